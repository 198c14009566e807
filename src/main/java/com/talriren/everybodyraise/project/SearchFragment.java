/*
 * Lets the user search fundraising projects by name and narrow them by status, type and region,
 * showing the results as a paged pull-to-refresh list. Each filter pick or search tap calls
 * raiseAdapter.onRefresh(). The adapter asks for pages through RaiseListAdapter.Load, which
 * records the page and calls doSearching. That sends the current filter fields and search text to
 * the server. A successful search also reloads the type list and the province/city data, which
 * fill the type drop-down and the two-column region popup that the next filter choices read from.
 */
package com.talriren.everybodyraise.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarFragment;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.bean.ProjectDataBean;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.net.bean.ProjectResult;
import com.talriren.everybodyraise.net.bean.SearchCityBean;
import com.talriren.everybodyraise.net.bean.TypeDataBean;
import com.talriren.everybodyraise.net.bean.TypeResult;
import com.talriren.everybodyraise.project.adapter.CityInfoListviewAdapter;
import com.talriren.everybodyraise.project.adapter.CityListviewAdapter;
import com.talriren.everybodyraise.project.adapter.TypeListAdapter;
import com.talriren.everybodyraise.raise.activity.RaiseDetailActivity;
import com.talriren.everybodyraise.raise.activity.UnKnownProjectActivity;
import com.talriren.everybodyraise.raise.adapter.RaiseAdapter;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 搜索模块
 * <p/>
 */
public class SearchFragment extends TitleBarFragment {
    public static SearchFragment context;
    @BindView(id = R.id.ed_searchName)  //搜索栏
    public EditText ed_searchName;
    @BindView(id = R.id.tv_status, click = false)  //状态
    private TextView tv_status;
    @BindView(id = R.id.tv_city, click = false)  //地区
    private TextView tv_city;
    @BindView(id = R.id.tv_type, click = false)  //类型
    private TextView tv_type;
    @BindView(id = R.id.tv_transla, click = false)
    private TextView tv_transla;  //半透明遮罩层
    @BindView(click = true, id = R.id.typeLayout)
    private LinearLayout typeLayout;
    @BindView(click = true, id = R.id.statusLayout)
    private LinearLayout statusLayout;
    @BindView(click = true, id = R.id.cityLayout)
    private LinearLayout cityLayout;
    @BindView(id = R.id.ly_search, click = false)  //搜索主界面
    private LinearLayout ly_search;
    @BindView(click = true, id = R.id.img_del)  // 清除文字
    private ImageView img_del;
    @BindView(click = true, id = R.id.btn_search)  // 搜索按钮
    private Button btn_search;
    private View parentView; // 填充主布局
    public XListView xListView;// 显示列表
    /**
     * Status filter sent as "status"; -1 means no filter. It is set to the chosen drop-down
     * position minus one, so "全部状态" gives -1, "预热期" 0, "众筹中" 1 and "已结束" 2.
     */
    private int statusIndex = -1;//标识状态
    /**
     * typeId string of the chosen type, taken from typeList; null means "全部类型", and then no typeId
     * parameter is sent.
     */
    private String typeIndex; // 标识当前类型
    /**
     * Region filter sent as "cityId"; -1 means "全部地区". It may hold a city id, or a province id
     * when the province has no cities.
     */
    private int cityId = -1; //城市ID
    private PopupWindow popupWindow;
    private ListView lv_city;
    private ListView lv_cityInfo;
    private List<SearchCityBean.CityEntity> cityList;
    private CityListviewAdapter cityAda;
    private CityInfoListviewAdapter cityInfoAda;
    public SearchCityBean searchCityBean;
    private CustomProgress mCustomProgress; //显示动画
    /**
     * curPageIndex and totalPages are overwritten from every successful search response.
     */
    private int curPageIndex = 1;
    private int totalPages = 0;
    /**
     * Each entry holds the keys "type" (label) and "typeId", rebuilt by getType; drop-down
     * position p maps to entry p - 1 because position 0 is the "all types" row.
     */
    private List<Map<String, String>> typeList = new ArrayList<Map<String, String>>();
    private Map<String, String> typeMap = new HashMap<String, String>();
    private RaiseListAdapter raiseAdapter;
    /**
     * Last page number requested through Load, passed on to doSearching.
     */
    private int page = 1;
    private int pageSize = 10;
    private KJHttp kjh;
    /**
     * Every project received for the current search across all pages; emptied when a page-1
     * response succeeds, and used to rebuild the list when a request fails.
     */
    private List<ProjectInfoBean> infoLists = new ArrayList<ProjectInfoBean>();
    private MainActivity aty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // The cast assumes the host activity is MainActivity; a different host would throw
        // ClassCastException here.
        aty = (MainActivity) getActivity();
        parentView = inflater.inflate(R.layout.search_activity, container, false);

        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
        // No cache time and no delayed cache, so each search with the same parameters is requested
        // again rather than served from the library's cache.
        HttpConfig cfg = new HttpConfig();
        cfg.useDelayCache = false;
        cfg.cacheTime = 0;
        kjh = new KJHttp(cfg);
        // initWidget calls show() on this dialog, so it must be created before initWidget runs.
        mCustomProgress = new CustomProgress(getActivity());
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        xListView = (XListView) parentView.findViewById(R.id.lv_bbss);
        // 设置可加载更多与刷新
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        // The adapter drives paging through the Load override below, so refreshing it is what
        // triggers doSearching.
        raiseAdapter = new RaiseListAdapter(xListView, aty, "progress", options);
        xListView.setAdapter(raiseAdapter);
        // Starts the first search with empty filters and whatever name is prefilled below.
        raiseAdapter.onRefresh();
        xListView.setOnItemClickListener(new raisOtemClick());
        // MainActivity.projectName carries a name set elsewhere in the app into the search box; it
        // is cleared again when this fragment is hidden.
        ed_searchName.setText(MainActivity.projectName);
        InitPopCity();
        bindView();
        mCustomProgress.show(getActivity(), "加载中...", true, null);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the box is refilled from MainActivity.projectName and the
        // list is refreshed with the current filters. On hiding, the shared name is set to null so
        // a stale name is not carried into the next visit.
        if (!(hidden)) {
            ed_searchName = (EditText) parentView.findViewById(R.id.ed_searchName);
            ed_searchName.setText(MainActivity.projectName);
            raiseAdapter.onRefresh();
        } else {
            MainActivity.projectName = null;
        }

    }

    /**
     * 初始化城市选择弹框
     */
    private void InitPopCity() {
        // Builds the region popup once; its two lists are lv_city (provinces) and lv_cityInfo
        // (cities of the chosen province), and bindView attaches their click handlers.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_city_layout, null);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1920 px tall screen gives a 640 px popup.
        int height = dm.heightPixels / 3; // 弹出Popupwindow框为1/3
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                height, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets the popup close when touched outside on older Android
        // versions; with outside touch enabled it can be dismissed without picking.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        lv_city = (ListView) view.findViewById(R.id.listview1);
        lv_cityInfo = (ListView) view.findViewById(R.id.listview2);
        // Any dismissal, by pick or by outside touch, puts the region label back to its idle
        // colour and down arrow and hides the dim overlay.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv_city.setTextColor(getResources().getColor(R.color.somber));
                Drawable drawable = getResources().getDrawable(R.drawable.search_down_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_city.setCompoundDrawables(null, null, drawable, null);
                tv_transla.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 弹出筛选条件选择框
     */
    private void handleSearch(final View v, final TextView textView, final String[] dataItems) {
        // Builds a fresh drop-down on every call. With null items nothing is shown and no state
        // changes.
        if (dataItems != null) {
            View contentView = View.inflate(getActivity(), R.layout.pop_status_layout, null);
            ListView typeListView = (ListView) contentView.findViewById(R.id.typeListv);
            typeListView.setPadding(0, 0, 0, 0);


            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Same one-third-of-screen height as the region popup.
            int height = dm.heightPixels / 3; // 弹出Popupwindow框为1/3
            final PopupWindow dropPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.FILL_PARENT, height, false);
            //弹出TextView的弹框
            TypeListAdapter tmpAdapter = new TypeListAdapter(getActivity(), 1);
            tmpAdapter.setNeedCenter(true);
            tmpAdapter.setTypeArys(dataItems);
            tmpAdapter.setTextColor(getResources().getColor(R.color.somber));
            typeListView.setAdapter(tmpAdapter);

            //选择条件后刷新列表
            typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The popup closes first, so its dismiss listener resets the label style; the
                    // label then takes the chosen text.
                    dropPopup.dismiss();
                    textView.setText(dataItems[position]);

                    // The label view passed in, compared by reference, tells which filter is being
                    // chosen.
                    if (textView == tv_type) {
                        if (position == 0) {
                            typeIndex = null;
                        } else {
                            // Position 0 is "全部类型", so position 2 reads typeList entry 1.
                            Map<String, String> map = typeList.get(position -1);
                            typeIndex = map.get("typeId");
                        }
                        L.e(typeIndex + "==33");

                    } else if (textView == tv_status) {
                        statusIndex = position - 1;
                    }
                    // Any choice, including picking the one already set, restarts the search from
                    // the first page.
                    raiseAdapter.onRefresh();
                }
            });

            dropPopup.setBackgroundDrawable(new BitmapDrawable());
            dropPopup.setOutsideTouchable(true);
            dropPopup.setFocusable(true);

            // A popup built in this call is not yet showing, so the else branch runs and shows it.
            if (dropPopup.isShowing()) {
                dropPopup.dismiss();
            } else {
                // The popup width is FILL_PARENT (-1), so -(-1)/2 is 0 in integer division and the
                // offset is half the anchor width; a 360 px anchor gives 180.
                int xPos = -dropPopup.getWidth() / 2 + v.getWidth() / 2;
                dropPopup.showAsDropDown(v, xPos, 0);
                textView.setTextColor(getResources().getColor(R.color.main_title_background));
                Drawable drawable = getResources().getDrawable(R.drawable.search_up_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            }
            // The semi-transparent mask stays visible until the dismiss listener below hides it.
            tv_transla.setVisibility(View.VISIBLE);

            dropPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textView.setTextColor(getResources().getColor(R.color.somber));
                    Drawable drawable = getResources().getDrawable(R.drawable.search_down_arrow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, drawable, null);
                    tv_transla.setVisibility(View.GONE);
                }
            });

        }
    }

    private void bindView() {
        //提示消息清除
        ed_searchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the box holds text.
                if (s.length() > 0) {
                    img_del.setVisibility(View.VISIBLE);
                } else {
                    img_del.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //清空搜索内容
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_searchName.setText("");
            }
        });
        //类型
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // typeList is empty until getType succeeds, so before the first successful search,
                // tapping the type filter does nothing.
                if (typeList.size() > 0) {
                    // One extra slot for "全部类型" at index 0; with 3 types the array holds 4 labels,
                    // with type i in slot i + 1.
                    String[] datas = new String[typeList.size() + 1];
                    datas[0] = "全部类型";
                    for (int i = 1; i < typeList.size() + 1; i++) {
                        datas[i] = typeList.get(i - 1).get("type");
                    }
                    handleSearch(v, tv_type, datas);
                }
            }
        });

        //状态监听
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label order fixes the status values, because statusIndex becomes position minus
                // one.
                String[] datas = {"全部状态", "预热期", "众筹中", "已结束"};
                handleSearch(v, tv_status, datas);
            }
        });

        //城市点击事件
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dims the list and shows the label as active before opening the shared region
                // popup; its dismiss listener undoes this.
                tv_transla.setVisibility(View.VISIBLE);
                tv_city.setTextColor(getResources().getColor(R.color.main_title_background));
                Drawable drawable = getResources().getDrawable(R.drawable.search_up_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_city.setCompoundDrawables(null, null, drawable, null);
                popupWindow.showAsDropDown(v);
            }
        });
        //城市列表
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row 0 is "全部地区"; choosing it clears the region filter, closes the popup and
                // searches again.
                if (position == 0) {//全部地区
                    cityId = -1;
                    tv_city.setText("全部地区");
                    tv_city.setTextColor(getResources().getColor(R.color.somber));
                    Drawable drawable = getResources().getDrawable(R.drawable.search_down_arrow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_city.setCompoundDrawables(null, null, drawable, null);
                    raiseAdapter.onRefresh();
                    popupWindow.dismiss();
                } else {
                    //第二个lisview的数据
                    cityList = new ArrayList<SearchCityBean.CityEntity>();
                    // A province with no cities is offered as a single entry that carries the
                    // province's own id and name, so picking it filters by that id.
                    if (searchCityBean.getData().get(position - 1).getCityList().size() == 0) {
                        SearchCityBean.CityEntity city = new SearchCityBean.CityEntity();
                        city.setId(searchCityBean.getData().get(position - 1).getId());
                        city.setName(searchCityBean.getData().get(position - 1).getName());
                        cityList.add(city);
                    } else {
                        // Copied into a new list so that clearing cityList after a pick does not
                        // empty the city list held in searchCityBean.
                        cityList = new ArrayList<SearchCityBean.CityEntity>(searchCityBean.getData().get(position - 1).getCityList());
                    }

                    // Row taps only fill the second column; the filter changes when a city is
                    // picked there.
                    cityInfoAda = new CityInfoListviewAdapter(getActivity(), cityList);
                    lv_cityInfo.setAdapter(cityInfoAda);
                }

            }
        });
        //第2个lisview城市
        lv_cityInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // cityList is the list built by the province click, so positions here index it
                // directly.
                tv_city.setText(cityList.get(position).getName());
                tv_city.setTextColor(getResources().getColor(R.color.somber));
                Drawable drawable = getResources().getDrawable(R.drawable.search_down_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_city.setCompoundDrawables(null, null, drawable, null);
                cityId = cityList.get(position).getId();
                popupWindow.dismiss();
                // Empties the second column so the popup reopens with no stale cities.
                cityList.clear();
                cityInfoAda = new CityInfoListviewAdapter(getActivity(), cityList);
                lv_cityInfo.setAdapter(cityInfoAda);
                raiseAdapter.onRefresh();
            }

        });
        //搜索按钮
        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty name only shows a toast and no request is sent. The filter drop-downs
                // refresh without this check and search with an empty name.
                if (TextUtils.isEmpty(ed_searchName.getText().toString())) {
                    ViewInject.toast("请输入要搜索的项目名称");
                } else {
                    mCustomProgress.show(getActivity(), "加载中...", true, null);
                    raiseAdapter.onRefresh();
                }
            }
        });
    }

    //搜索项目
    private void doSearching(boolean isRefresh, final int page) {
        // Optional filters are added only when set, so the server sees no parameter for "all".
        // name, page and pageSize are always sent, with name possibly empty.
        HttpParams params = getBaseHttpParms(false);
        if (statusIndex != -1) {
            params.put("status", "" + statusIndex);
        }
        if (typeIndex != null) {
            params.put("typeId", "" + typeIndex);
        }
        if (cityId != -1) {
            params.put("cityId", "" + cityId);
        }
        params.put("name", "" + ed_searchName.getText().toString());
        params.put("page", "" + page);
        params.put("pageSize", "10");
        kjh.post(HttpUrls.GET_USER_PROJECT_LIST, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(aty.getString(R.string.net_error));
                // On failure the list is rebuilt from the pages of this search received so far.
                // This keeps earlier results on screen instead of leaving the list empty.
                mCustomProgress.close();
                raiseAdapter.clearData();
                raiseAdapter.appendData(infoLists, page, pageSize, "暂无更多项目");

            }


            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                mCustomProgress.close();
                if (t != null) {
                    String jsonStr = new String(t);
                    // Only a page-1 response ends the pull-to-refresh animation; later pages come
                    // from loading more.
                    if (page == 1) {
                        xListView.stopRefresh();
                    }
                    // A response body that is not valid project JSON throws from parseObject
                    // inside this callback.
                    ProjectResult projectResult = JSON.parseObject(jsonStr, ProjectResult.class);
                    if (projectResult.getCode().equals(Constant.HTTP_CODE)) {
                        ProjectDataBean data = new ProjectDataBean();
                        data = projectResult.getData();
                        totalPages = data.getTotalPage();
                        curPageIndex = data.getCurrentPage();
                        if (totalPages != curPageIndex) {
                        }
                        ProjectInfoBean projectInfo = new ProjectInfoBean();
                        List<ProjectInfoBean> infoList = new ArrayList<ProjectInfoBean>();
                        // The running list is reset only once the first page arrives, so a failed
                        // refresh keeps the previous results in infoLists.
                        if (page == 1) {
                            infoLists.clear();
                        }
                        for (int i = 0; i < data.getList().size(); i++) {
                            projectInfo = data.getList().get(i);
                            String imgTmp = data.getList().get(i).getListImageUrl();
                            if (!TextUtils.isEmpty(imgTmp)) {
                                // listImageUrl is a comma-separated list: "a.jpg,b.jpg" becomes a
                                // two-entry smallLogo list. An empty value leaves smallLogo
                                // untouched.
                                String[] imgs = imgTmp.split(",");
                                ArrayList<String> imgList = new ArrayList<String>(Arrays.asList(imgs));
                                projectInfo.setSmallLogo(imgList);
                            }
                            infoList.add(projectInfo);
                            infoLists.add(projectInfo);
                        }
                        // A page beyond the reported total stops load-more without appending. When
                        // the total is 0 the else branch still runs, handing the adapter an empty
                        // page.
                        if (page > data.getTotalPage() && data.getTotalPage() != 0) {
                            xListView.stopLoadMore();
                        } else {
                            raiseAdapter.appendData(infoList, page, pageSize, "暂无更多项目");
                        }
                        // Types and regions are refetched after every successful search page, so
                        // the filter choices follow server data.
                        getType();
                        getCity();
                    } else {
                        ViewInject.longToast(getActivity(), "获取项目失败");
                    }

                }
            }

        });
    }

    //获取项目类型
    private void getType() {
        // Uses the no-argument overload, unlike doSearching's getBaseHttpParms(false).
        HttpParams params = getBaseHttpParms();
        kjh.post(HttpUrls.GET_PROJECT_TYPE, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(aty.getString(R.string.net_error));
                mCustomProgress.close();

            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                mCustomProgress.close();

                if (t != null) {
                    String jsonStr = new String(t);
                    TypeResult typeResult = JSON.parseObject(jsonStr, TypeResult.class);
                    // Cleared before the code is checked, so an error response leaves typeList
                    // empty and the type filter inert until a later success.
                    typeList.clear();
                    // Prefixing "" turns a missing code into the string "null", so the comparisons
                    // below do not throw and the result falls to the generic failure toast.
                    String retCode = "" + typeResult.getCode();
                    if (retCode.equals(Constant.HTTP_CODE)) {
                        for (int i = 0; i < typeResult.getData().size(); i++) {
                            // A fresh map per type is required: reusing one map would make every
                            // typeList entry show the last type.
                            typeMap = new HashMap<String, String>();
                            typeMap.put("type", typeResult.getData().get(i).getType());
                            typeMap.put("typeId", typeResult.getData().get(i).getTypeId() + "");
                            typeList.add(typeMap);
                        }
                    } else if (retCode.equals(Constant.HTTP_UNLOGIN)) {
                        ViewInject.longToast(getActivity(), getString(R.string.token_text));
                    } else if (retCode.equals(Constant.HTTP_TOKENERROR)) {
                        ViewInject.longToast(getActivity(), getString(R.string.login_text));
                    } else {
                        ViewInject.longToast(getActivity(), "获取项目类型失败");
                    }
                }

            }
        });
    }

    //获取省市
    private void getCity() {
        HttpParams params = getBaseHttpParms();
        kjh.post("http://203.0.113.10:8080/zcfservice/project/city/get", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(aty.getString(R.string.net_error));
                mCustomProgress.close();

            }


            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                mCustomProgress.close();
                if (t != null) {
                    String jsonStr = new String(t);
                    // Replaced on every response, even an error one; the province click handler
                    // reads whichever bean is stored last.
                    searchCityBean = JSON.parseObject(jsonStr.toString(), SearchCityBean.class);
                    String retCode = "" + searchCityBean.getCode();
                    if (retCode.equals(Constant.HTTP_CODE)) {
                        // Only a success code rebinds the province list, so after an error the
                        // popup keeps its previous rows while searchCityBean holds the error
                        // response.
                        InitCityAdapter();
                    } else if (retCode.equals(Constant.HTTP_UNLOGIN)) {
                        ViewInject.longToast(getActivity(), getString(R.string.token_text));
                    } else if (retCode.equals(Constant.HTTP_TOKENERROR)) {
                        ViewInject.longToast(getActivity(), getString(R.string.login_text));
                    } else {
                        ViewInject.longToast(getActivity(), "省市查询失败");
                    }
                }
            }

        });

    }

    //初始化省市
    private void InitCityAdapter() {
        // The province click handler reads searchCityBean.getData() at position - 1, so rows after
        // the first line up with this same list.
        cityAda = new CityListviewAdapter(getActivity(), searchCityBean.getData());
        lv_city.setAdapter(cityAda);
    }

    //点击事件跳转
    public class raisOtemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long position) {
            // pos is shifted down by one before the lookup, matching the list's leading row ahead
            // of the first project.
            ProjectInfoBean bean = (ProjectInfoBean) raiseAdapter.getItem(pos - 1);
            // Projects with typeId 8 open UnKnownProjectActivity; all others open
            // RaiseDetailActivity, both keyed by the project id extra.
            if (bean.getTypeId() == 8) {
                Intent intent = new Intent(getActivity(), UnKnownProjectActivity.class);
                intent.putExtra("projectId", bean.getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), RaiseDetailActivity.class);
                intent.putExtra("projectId", bean.getId());
                startActivity(intent);
            }
        }
    }

    /**
     * Connects the shared list adapter to this fragment: the adapter's page requests arrive in
     * Load, and results come back through appendData in doSearching.
     */
    public class RaiseListAdapter extends RaiseAdapter {

        public RaiseListAdapter(XListView xListView, Activity aty, String type,
                                DisplayImageOptions options) {
            super(xListView, aty, type, options);
        }

        @Override
        public void Load(int pageindex) {
            // Stores the requested page in the fragment field before searching.
            page = pageindex;
            doSearching(true, page);
        }
    }

}
