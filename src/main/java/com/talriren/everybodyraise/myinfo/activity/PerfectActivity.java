/*
 * Shows and edits the signed-in user's profile: avatar, nickname, real-name verification state,
 * sex, email, address and invite code. initWidget builds the province/city wheel popup first and
 * then starts two POSTs: one loads the profile into the text views and the local cache through
 * UIHelper, the other fills the parallel lists pList, mProvinceData and mCitisData that back the
 * wheels. Choosing a sex or confirming a wheel pick stores the value in a field and calls save,
 * which posts only the non-null fields and copies them into the cached profile on success. An
 * avatar change goes from camera or gallery to the system crop activity and then to
 * onActivityResult, which shows the cropped image and uploads it through uploadhead.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.entity.ImageItem;
import com.talriren.everybodyraise.net.bean.DataEntity;
import com.talriren.everybodyraise.net.bean.HeadResult;
import com.talriren.everybodyraise.net.bean.LoginResult;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.PersonResult;
import com.talriren.everybodyraise.utils.BitmapUtils;
import com.talriren.everybodyraise.utils.CommonUtil;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.utils.netutils.NetUtil;
import com.talriren.everybodyraise.view.CircleImageView;
import com.talriren.everybodyraise.view.dialog.ActionSheetDialog;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.wheel.OnWheelChangedListener;
import com.talriren.everybodyraise.view.wheel.WheelView;
import com.talriren.everybodyraise.view.wheel.adapters.ArrayWheelAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 完善资料
 **/

public class PerfectActivity extends TitleBarActivity implements OnWheelChangedListener {
    /**
     * Set to this activity in initData; save's callback uses it where this would mean the
     * anonymous callback.
     */
    private Context context;


    /**
     * Set by photo() to the path of the file the camera is told to write.
     */
    private String path;// 拍照保存路径
    /**
     * Pixel size of R.dimen.dp as returned by getDimension; it scales the frame width after
     * cropping.
     */
    private float dp; //像素密度
    /**
     * Province name followed directly by city name, set when the picker is confirmed; once set,
     * every later save sends it again.
     */
    private String selectedAddress;//选中的地址
    private CustomProgress progress;//加载框
    /**
     * Scratch array created anew for each province while parsing; each finished array is added to
     * mCitisData, so reusing the field does not overwrite earlier entries.
     */
    private String[] cityNames; //某个省所属的市
    private String[] mProvinceData;//省
    private DataEntity dataEntity;//省实体
    /**
     * "0" for male, "1" for female, null until chosen; while it is null, save leaves it out.
     */
    private String sex;//修改性别属性
    /**
     * pList, mProvinceData and mCitisData share indexes: entry i of each describes the same
     * province, which lets wheel positions index straight into pList.
     */
    private List<DataEntity> pList = new ArrayList<>();//省集合
    private List<DataEntity.CityListEntity> clist = new ArrayList<>();//市集合
    private List<String[]> mCitisData = new ArrayList<>(); //城市信息
    private DataEntity.CityListEntity cityEntity;//市实体
    private Uri photoUri;//拍照uri
    /**
     * After a crop starts it holds exactly one item, because startPhotoZoom replaces the list;
     * that item's thumbnail path is where the cropped image is read from.
     */
    private ArrayList<ImageItem> userImgBitmap = new ArrayList<ImageItem>(0);//用户需要传的图片
    private String imgName = "";

    /**
     * Created once in initPopWindowForCitys and reused each time the address row is tapped.
     */
    private PopupWindow citypopupWindow;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the camera
     * permission request uses the separate code 222.
     */
    private static final int TAKE_PICTURE = 0;  //请求相机图片路径
    private static final int RESULT_LOAD_IMAGE = 101;//从相册读取
    private static final int CUT_PHOTO_REQUEST_CODE = 102;//切图



    /**
     * The two picker wheels; onChanged swaps the city wheel's adapter when the province wheel
     * moves.
     */
    private WheelView mViewProvince;
    private WheelView mViewCity;

    /**
     * Shared HTTP client built in initData with caching off; getData, getCity and save all post
     * through it.
     */
    private KJHttp kjh;
    private KJBitmap kjb;

    /**
     * Request body for the avatar upload, rebuilt on each uploadhead call.
     */
    Map<String, String> map;
    @BindView(id = R.id.titleTv)
    private TextView tv_title;
    @BindView(id = R.id.tv_email)
    private TextView mTvEmail;
    @BindView(click = true, id = R.id.rel_address)
    private RelativeLayout mRelAddress;
    @BindView(click = true, id = R.id.rel_email)
    private RelativeLayout mRelEmail;
    @BindView(click = true, id = R.id.rel_sex)
    private RelativeLayout mRelSex;
    @BindView(click = true, id = R.id.rel_icon)
    private RelativeLayout mRelImgIcon;
    @BindView(click = true, id = R.id.rel_status)
    private RelativeLayout mRelStatus;
    @BindView(click = true, id = R.id.rel_name)
    private RelativeLayout mRelName;
    @BindView(id = R.id.tv_name)
    private TextView mTvName;
    @BindView(id = R.id.tv_status)
    private TextView mTvStatus;
    @BindView(id = R.id.tv_sex)
    private TextView mTvSex;
    @BindView(id = R.id.img_icon)
    private CircleImageView mCvImgIcon;
    @BindView(id = R.id.tv_address)
    private TextView mTvAddress;
    @BindView(click = true, id = R.id.backIv)
    private ImageView backIv;


    @Override
    public void setRootView() {
        setContentView(R.layout.perfect_activity);
    }

    //需要刷新时重新获取信息
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after the reload, so one set of the flag causes one refresh;
        // without the reset, every return to this screen would fetch again.
        if (PreferenceHelper.readBoolean(this, "personset", "refresh")) {
            getData();
            PreferenceHelper.write(this, "personset", "refresh", false);
        }
    }


    @BindView(id = R.id.tv_invite_code)
    private TextView inviteCodeTv;

    @Override
    public void initData() {
        super.initData();
        context = this;
        kjb = new KJBitmap();

        // A cacheTime of 0 and no delayed cache make each profile request go to the server instead
        // of returning a stored copy.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;   // 缓存过期时间 0不缓存
        config.useDelayCache = false;
        kjh = new KJHttp(config);


        // getDimension returns the resource in pixels, so dp already includes the screen density.
        dp = getResources().getDimension(R.dimen.dp);


        //配置图片加载信息
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noimage)
                .showImageOnFail(R.drawable.noimage)
                .showImageForEmptyUri(R.drawable.noimage)
                .showStubImage(R.drawable.noimage)
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_title.setText("完善资料");
        progress = new CustomProgress(this);
        // The popup and its wheels must exist before getCity runs, because getCity's success
        // callback sets adapters on the wheels created here.
        try {
            initPopWindowForCitys();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both requests show and close the same progress object, so whichever response arrives
        // first closes it.
        getData();
        getCity();
    }

    @Override
    public void widgetClick(View v) {
        // Handles the rows bound with click = true in the BindView annotations, plus the back
        // arrow.
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.rel_email:
                showActivity(this, ModifyEmailActivity.class);
                break;
            //修改头像
            case R.id.rel_icon:
                // An empty token means no signed-in user, so the login screen opens instead of the
                // photo source sheet.
                if (app.token.equals("")) {
                    Intent head_intent = new Intent(aty, LoginActivity.class);
                    startActivity(head_intent);
                } else {
                    new ActionSheetDialog(aty)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // From API 23 the camera permission is checked at
                                            // runtime; when it is missing, a request with code 222
                                            // is made and photo() runs later from
                                            // onRequestPermissionsResult if it is granted.
                                            if (Build.VERSION.SDK_INT >= 23) {
                                                int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                                                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 222);
                                                    return;
                                                } else {
                                                    photo();
                                                }
                                            } else {
                                                photo();
                                            }
                                        }
                                    })
                            .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // ACTION_PICK on the external images collection returns the
                                    // chosen image's URI as the result intent's data.
                                    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                                }
                            }).show();
                }
                break;
            case R.id.rel_name:
                showActivity(this, ModifyNameActivity.class);
                break;
            //实名认证状态
            case R.id.rel_status:

                // Verification needs a token; an empty token opens the login screen instead.
                String token = getToken();
                if (StringUtils.isEmpty(token)) {
                    showActivity(this, LoginActivity.class);
                    break;
                }
                showActivity(this, NameVerifyActivity.class);
                break;
            //编辑性别
            case R.id.rel_sex:

                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        mTvSex.setText("男");
                                        // The code is kept in the field and sent at once; "0"
                                        // matches the male check in getData.
                                        sex = "0";
                                        save();
                                    }
                                }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mTvSex.setText("女");
                                sex = "1";
                                save();
                            }
                        }).show();
                break;
            //编辑地址
            case R.id.rel_address:
                // Exceptions from showing the popup are caught and printed instead of ending the
                // activity.
                try {
                    citypopupWindow.setAnimationStyle(R.style.PopupAnimation);
                    citypopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    citypopupWindow.update();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 个人基本信息
     */
    public void getData() {
        progress.show(this, "加载中....", false, null);
        HttpParams params = getBaseHttpParms(true);
        kjh.post("http://203.0.113.10:8080/zcfservice/person/get", params, new HttpCallBack() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(getString(R.string.net_error));
                progress.close();
                // On network failure the verification row is made unclickable, and nothing in this
                // activity makes it clickable again.
                mRelStatus.setClickable(false);

            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] body) {
                progress.close();
                if (null != body) {
                    String text = new String(body);
                    KJLoger.debug("uploadhead==" + text);
                    // The body is parsed as PersonResult, and its code string decides between
                    // showing the data, forcing a new login, or a failure toast.
                    PersonResult result = JSON.parseObject(text, PersonResult.class);
                    if (result.getCode().equals(Constant.HTTP_CODE)) {
                        PersionInfo info = result.getData();
                        if (info != null) {
                            // The server's record is stamped with the locally stored user id
                            // before caching; parseInt throws NumberFormatException if that id is
                            // not numeric.
                            info.setId(Integer.parseInt(getUserId_2()));
                            //保存到本地
                            UIHelper.savePersonInfo(PerfectActivity.this, info);

                            if (!StringUtils.isEmpty(info.getHeaderImg())) {
                                ImageLoader.getInstance().displayImage(info.getHeaderImg(), mCvImgIcon, options);
                            }
                            mTvName.setText(info.getNickname());

                            String status = info.getVerifyStatus();
                            // Status "0" or "3" shows the red prompt and "2" the green verified
                            // label; any other value leaves the text from the layout unchanged.
                            if (status.equals("0") || status.equals("3")) {
                                mTvStatus.setText("立即验证");
                                mTvStatus.setTextColor(Color.parseColor("#ff3737"));
                            }
                            if (status.equals("2")) {
                                mTvStatus.setText("已认证");
                                mTvStatus.setTextColor(Color.parseColor("#3fb379"));
                            }

                            if (!StringUtils.isEmpty(info.getSex())) {
                                // Any non-empty sex other than "0" is shown as female.
                                if ("0".equals(info.getSex())) {
                                    mTvSex.setText("男");
                                } else {
                                    mTvSex.setText("女");
                                }
                            }
                            if (!StringUtils.isEmpty(info.getEmail())) {
                                mTvEmail.setText(info.getEmail());
                            }
                            if (!StringUtils.isEmpty(info.getAddress())) {
                                mTvAddress.setText(info.getAddress());
                            }
                            inviteCodeTv.setText(info.getInviteCode());
                        }
                    } else if (result.getCode().equals(Constant.HTTP_UNLOGIN)) {
                        // Both the not-logged-in code and the token error clear the saved token
                        // and open the login screen.
                        ViewInject.toast(getString(R.string.unlogin_text));
                        setToken("");
                        showActivity(PerfectActivity.this, LoginActivity.class);
                    } else if (result.getCode().equals(Constant.HTTP_TOKENERROR)) {
                        ViewInject.toast(getString(R.string.token_error_text));
                        setToken("");
                        showActivity(PerfectActivity.this, LoginActivity.class);
                    } else {
                        ViewInject.toast("获取个人信息失败");
                    }
                }
            }

        });

    }


    /**
     * 获取省市
     */
    private void getCity() {
        progress.show(this, "加载中....", false, null);
        HttpParams params = getBaseHttpParms();
        kjh.post("http://203.0.113.10:8080/zcfservice/city/linkage/get", params, new HttpCallBack() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(getString(R.string.net_error));
                progress.close();
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] body) {
                progress.close();
                if (null != body) {
                    try {
                        String text = new String(body);
                        JSONObject jsonObject = new JSONObject(text.toString());
                        int code = jsonObject.optInt("code");
                        // This response's code is compared as an int through optInt, which yields
                        // 0 when the field is missing, while the profile responses compare code
                        // strings.
                        if (code == Constant.HTTP_CODE_INT) {

                            JSONArray proData = jsonObject.getJSONArray("data");
                            // 省信息
                            mProvinceData = new String[proData.length()];
                            for (int i = 0; i < proData.length(); i++) {
                                JSONObject proItem = proData.getJSONObject(i);
                                dataEntity = new DataEntity();
                                dataEntity.setId(proItem.getInt("id"));
                                dataEntity.setGrade(proItem.getString("grade"));
                                dataEntity.setName(proItem.getString("name"));
                                dataEntity.setZipcode(proItem.getString("zipcode"));
                                //市信息
                                clist = new ArrayList<DataEntity.CityListEntity>();
                                // A province with an empty cityList gets one city built from its
                                // own fields, so the city wheel is never empty; confirming such a
                                // pick repeats the name, e.g. province "A" gives the address "AA".
                                JSONArray cityData = proItem.getJSONArray("cityList");
                                //没有下属市时以省本身作为市
                                if (cityData.length() == 0) {
                                    cityEntity = new DataEntity.CityListEntity();
                                    cityEntity.setId(proItem.getInt("id"));
                                    cityEntity.setGrade(proItem.getString("grade"));
                                    cityEntity.setName(proItem.getString("name"));
                                    cityEntity.setZipcode(proItem.getString("zipcode"));
                                    clist.add(cityEntity);
                                    cityNames = new String[1];
                                    cityNames[0] = cityEntity.getName();
                                } else {
                                    cityNames = new String[cityData.length()];
                                    for (int j = 0; j < cityData.length(); j++) {
                                        JSONObject cityItem = cityData.getJSONObject(j);
                                        cityEntity = new DataEntity.CityListEntity();
                                        cityEntity.setId(cityItem.getInt("id"));
                                        cityEntity.setName(cityItem.getString("name"));
                                        cityEntity.setGrade(cityItem.getString("grade"));
                                        cityEntity.setZipcode(cityItem.getString("zipcode"));
                                        clist.add(cityEntity);
                                        cityNames[j] = cityEntity.getName();
                                    }
                                }

                                // Writing index i into all three structures in the same pass keeps
                                // pList, mProvinceData and mCitisData aligned.
                                mProvinceData[i] = dataEntity.getName();
                                mCitisData.add(cityNames);
                                dataEntity.setCityList(clist);
                                pList.add(dataEntity);
                            }
                            mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(PerfectActivity.this, mProvinceData));
                            // The province wheel starts on index 3 and the city wheel gets that
                            // same province's cities; this needs at least four provinces in the
                            // response.
                            mViewProvince.setCurrentItem(3);
                            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(PerfectActivity.this, mCitisData.get(3)));

                        } else {
                            ViewInject.toast("获取省市信息失败");
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged; the lists then keep the provinces
                        // parsed before the error.
                        e.printStackTrace();
                    }
                }
            }

        });

    }


    public void save() {
        progress.show(this, "提交中....", false, null);
        HttpParams params = getBaseHttpParms();
        // Only chosen values are sent, and since the fields are never reset a later save also
        // resends an earlier choice, e.g. saving an address after picking a sex posts both.
        if (sex != null) {
            params.put("sex", sex);
        }
        if (selectedAddress != null) {
            params.put("address", selectedAddress);
        }
        kjh.post("http://203.0.113.10:8080/zcfservice/person/modify", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(getString(R.string.net_error));
                progress.close();
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] body) {
                progress.close();
                if (null != body) {
                    String text = new String(body);
                    // The reply is parsed as LoginResult and only its code is read.
                    LoginResult result = JSON.parseObject(text, LoginResult.class);
                    if (result.getCode().equals(Constant.HTTP_CODE)) {
                        ViewInject.toast("保存成功");
                        // On success the cached profile gets the same fields, so local data
                        // matches what was posted without a new fetch.
                        PersionInfo person = UIHelper.getPersonInfo(context);
                        if (PerfectActivity.this.sex != null) {
                            person.setSex(sex);
                        }
                        if (selectedAddress != null) {
                            person.setAddress(selectedAddress);
                        }
                        UIHelper.savePersonInfo(context, person);

                    } else if (result.getCode().equals(Constant.HTTP_UNLOGIN)) {
                        ViewInject.toast(getString(R.string.unlogin_text));
                        setToken("");
                        showActivity(PerfectActivity.this, LoginActivity.class);
                    } else if (result.getCode().equals(Constant.HTTP_TOKENERROR)) {
                        ViewInject.toast(getString(R.string.token_error_text));
                        setToken("");
                        showActivity(PerfectActivity.this, LoginActivity.class);
                    } else {
                        ViewInject.toast("修改失败！");
                    }
                }

            }

        });

    }


    /**
     * Inflates the picker layout and wires its buttons and wheel listeners; the popup is shown
     * later from widgetClick and filled by getCity.
     */
    public void initPopWindowForCitys() throws JSONException {
        // 获取布局文件
        View viewCity = LayoutInflater.from(this).inflate(
                R.layout.wheelpopupforcity, null);
        mViewProvince = (WheelView) viewCity.findViewById(R.id.id_province);
        mViewCity = (WheelView) viewCity.findViewById(R.id.id_city);
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        // An alpha of 130 out of 255 makes the picker background about half transparent.
        viewCity.getBackground().setAlpha(130);
        viewCity.invalidate();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // The popup spans the full width and a third of the screen height, e.g. a 1920 px tall
        // screen gives 640 px.
        citypopupWindow = new PopupWindow(viewCity, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 3);
        // 城市弹窗按钮
        Button btn_city_canle = (Button) viewCity.findViewById(R.id.pickcitycancle);
        Button pickcityconfirm = (Button) viewCity.findViewById(R.id.pickcityconfirm);

        btn_city_canle.getPaint().setFakeBoldText(true);

        citypopupWindow.setFocusable(true);
        citypopupWindow.setOutsideTouchable(true);
        // A background drawable is set so the outside-touch setting takes effect and a tap outside
        // the popup dismisses it.
        citypopupWindow.setBackgroundDrawable(new ColorDrawable());//设置背景透明

        // 城市弹窗按钮取消时监听
        btn_city_canle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 关闭城市选择
                citypopupWindow.dismiss();
                citypopupWindow.setFocusable(false);
            }
        });
        // 城市弹窗按钮确定时监听
        pickcityconfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //保存省名加市名
                citypopupWindow.dismiss();
                citypopupWindow.setFocusable(false);
                // If getCity has not filled pList yet, confirming only closes the popup and
                // nothing is saved.
                if (pList.isEmpty()) {
                    return;
                }
                // Wheel positions index directly into pList and its city list; with province 2 and
                // city 0 the address is province 2's name followed by its first city's name.
                selectedAddress = pList.get(mViewProvince.getCurrentItem()).getName() + pList.get(mViewProvince.getCurrentItem()).getCityList().get(mViewCity.getCurrentItem()).getName();
                // save runs asynchronously, so the label is updated at once whether or not the
                // post later succeeds.
                save();
                mTvAddress.setText(PerfectActivity.this.selectedAddress);

            }
        });
        //下面是启用wheelview监听
        mViewProvince.addChangingListener(this);
        // This activity's onChanged receives changes from both wheels.
        mViewCity.addChangingListener(this);
    }

    //省市二级联动：切换省时刷新市列表
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Switching province replaces the city adapter with that province's names and resets the
        // city wheel to 0, so the city index read at confirm always exists in the current list;
        // city wheel changes need no action.
        if (wheel == mViewProvince) {
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, mCitisData.get(newValue)));
            mViewCity.setCurrentItem(0);
        } else if (wheel == mViewCity) {
        }
    }


    /**
     * 调用照相机
     */
    public void photo() {
        try {
            //照相
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //定义存储图片文件夹路径
            String sdcardState = Environment.getExternalStorageState();
            // The tempImage folder sits under the external storage root and is created if absent.
            String sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            File file = null;
            // When external storage is not mounted, no file is made and the camera is not started,
            // with no message to the user.
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                // 有sd卡，是否有tempImage文件夹
                File fileDir = new File(sdcardPathDir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // The file is named by the current millisecond, e.g. 1700000000000.JPEG, so each
                // shot gets a new file.
                file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");
            }
            if (file != null) {
                // photoUri is kept in a field because the camera writes to it, and
                // onActivityResult passes it to the cropper instead of reading the camera's result
                // intent.
                path = file.getPath();
                photoUri = Uri.fromFile(file);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 图片裁剪
     *
     * @param uri 待裁剪的图片
     */

    private void startPhotoZoom(Uri uri) {
        try {

            SimpleDateFormat sDateFormat = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            // A 14-digit timestamp to the second, used as the file name of the cropped image.
            String address = sDateFormat.format(new java.util.Date());
            if (!CommonUtil.isFileExist("")) {
                CommonUtil.createSDDir("");
            }
            ImageItem item = new ImageItem();
            item.setThumbnailPath(CommonUtil.SDPATH + address + ".JPEG");
            // The list is replaced each time, so the item added next is both the only and the last
            // entry, which onActivityResult reads after the crop.
            userImgBitmap = new ArrayList<ImageItem>(0);
            userImgBitmap.add(item);
            // The crop activity writes its result to this Uri through the "output" extra.
            Uri imageUri = Uri.parse("file:///sdcard/DCIM/Photo_IMG/" + address
                    + ".JPEG");

            Intent intent = new Intent("com.android.camera.action.CROP");

            // 设置文件类型
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");

            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            // A 1:1 aspect ratio with a 300 by 300 output gives a square avatar.
            intent.putExtra("aspectY", 1);

            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("output", imageUri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            // With return-data false the cropped image is written to the output Uri instead of
            // being returned as a bitmap in the result intent.
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收图片路径
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KJLoger.debug("onActivityResult==onActivityResult");
        switch (requestCode) {
            // 调用相机
            case TAKE_PICTURE:
                // A cancelled camera returns a code other than RESULT_OK, so nothing is cropped.
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(photoUri);
                }
                break;

            // 调用相册
            case RESULT_LOAD_IMAGE:

                // userImgBitmap never holds more than one item, because startPhotoZoom replaces
                // it, so this size check passes.
                if (userImgBitmap.size() < 6) {
                    if (resultCode == RESULT_OK && null != data) { // RESULT_OK
                        Uri uri = data.getData();
                        if (uri != null) {
                            startPhotoZoom(uri);
                        }
                    }
                }
                break;
            // 相片裁剪.
            case CUT_PHOTO_REQUEST_CODE:
                // Only a non-null result intent leads to display and upload; the image itself is
                // read from the last item's thumbnail path, not from the intent.
                if (null != data) {
                    Bitmap bitmapCut = CommonUtil.getLoacalBitmap(userImgBitmap
                            .get(userImgBitmap.size() - 1).getThumbnailPath());
                    CommonUtil.bitmap.add(bitmapCut);
                    // The frame width is 1.6 times dp truncated to an int, e.g. dp 3.0 gives 4.8
                    // and then 4.
                    CommonUtil.createFramedPhoto(100, 100, bitmapCut, (int) (1.6f * dp));
                    // The shared CommonUtil.bitmap list is cut back to its newest entry by
                    // dropping the oldest whenever it holds more than one.
                    if (CommonUtil.bitmap.size() > 1) {
                        CommonUtil.bitmap.remove(0);
                    }
                    mCvImgIcon.setImageBitmap(userImgBitmap.get(
                            userImgBitmap.size() - 1).getBitmap());

                    // The string returned by BitmapUtils.Bitmap2Bytes becomes the base64Code field
                    // of the upload request.
                    String byteimg = BitmapUtils.Bitmap2Bytes(userImgBitmap.get(userImgBitmap.size() - 1).getBitmap());
                    uploadhead(byteimg);
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photo();
                } else {
                    ViewInject.longToast("相机权限禁用了!");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }


    public void uploadhead(String byteimg) {
        map = new HashMap<>();
        map.put("type", "jpg");
        map.put("base64Code", byteimg);
        // Posts the type and image string as a JSON object through NetUtil; on success the
        // returned header image URL replaces headerImg in the cached profile, and the avatar
        // already on screen stays as shown.
        NetUtil.sendJsonObjectRequest(aty, "http://203.0.113.10:8080/zcfservice/file/upload/user/header", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                progress.close();
                HeadResult headresult = JSON.parseObject(s.toString(), HeadResult.class);
                Log.i("PerfectActivity", "uploadhead==" + s.toString());
                if (headresult.getCode().equals(Constant.HTTP_CODE)) {
                    ViewInject.toast("头像上传成功");
                    PersionInfo info = UIHelper.getPersonInfo(aty);
                    info.setHeaderImg(headresult.getData().getHeaderImg());
                    UIHelper.savePersonInfo(aty, info);
                    Log.i("PerfectActivity", "uploadhead==" + s.toString());
                } else {
                    ViewInject.toast("头像上传失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress.close();
                ViewInject.toast("网络出现异常，请稍后再试");
            }
        }, map);


    }


}
