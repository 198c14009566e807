/*
 * Shows one project's location on a map. onCreate reads longitude, latitude, name and address from
 * the intent extras and puts the name and address in two text views. It then adds a marker at that
 * point with the location icon and moves the map there at zoom 18. The back image closes the
 * screen.
 */
package com.talriren.everybodyraise.raise.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.talriren.everybodyraise.R;

import org.kymjs.kjframe.utils.KJLoger;

public class MapLocationActivity extends Activity {
    private MapView mapView = null;       // 百度控件
    private BaiduMap baiduMap = null;     // 百度地图
    private boolean isFirstLoc = true;     // 是否首次定位
    private LocationClient locClient;      // 定位用
    private ImageView imgBack;             // 返回

    private TextView tv_name;       // 项目名称
    private TextView tv_address;    // 地图地址
    private double lon;       // 经度
    private double lat;       // 纬度
    private String address;
    private String name;

    private double longitude;     // 获取到的经度
    private double latitude;      // 获取到的纬度


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        mapView = (MapView) findViewById(R.id.activity_location_bmapView);
        tv_name = (TextView) findViewById(R.id.activity_location_projetc);
        tv_address = (TextView) findViewById(R.id.activity_location_address);
        imgBack = (ImageView) findViewById(R.id.activity_location_return);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The map object comes from the view and must exist before the marker and status below are
        // applied.
        baiduMap = mapView.getMap();

        // The launching intent must carry extras; getDouble returns 0.0 for a missing key, so a
        // missing coordinate places the marker at 0.
        Bundle bundle = this.getIntent().getExtras();
        lon = bundle.getDouble("lon");
        lat = bundle.getDouble("lat");
        name = bundle.getString("name");
        address = bundle.getString("address");
        tv_name.setText(name);
        tv_address.setText(address);
        // Logs the coordinates in the order longitude, then latitude.
        KJLoger.debug(lon + "-baiduMap-" + lat);

        //构建Marker图标
        LatLng point = new LatLng(lat, lon);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map_location);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(point)
                .zoom(18)
                .build();
        // Draws the marker built from the point and icon above.
        baiduMap.addOverlay(option);
        // Wraps the target point and zoom in an update the map can apply.
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        // Centres the view on the same point as the marker, so the marker opens in the middle of
        // the screen.
        baiduMap.setMapStatus(mMapStatusUpdate);


        if (this.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "com.talriren.everybodyraise") == PackageManager.PERMISSION_GRANTED) {



        }
    }


}
