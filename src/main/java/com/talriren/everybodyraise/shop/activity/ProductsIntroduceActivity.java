/*
 * Shows a gift's detail images and a bottom dialog where the user picks a unit, a style and a
 * quantity before spending points on it. initData reads the gift's fields from the launching
 * Intent, then initView builds the image list and the dialog, and initDialog wires the tags, the
 * minus and plus buttons and the exchange button. The quantity goodsNum is shared by those
 * listeners and sets the points total shown, score times goodsNum. Pressing exchange opens login
 * when the token is empty; otherwise it reaches next(), either directly or after getPersionInfo
 * refreshes SessionInfo.persioninfo, and next() checks the choices and the points before opening
 * ExchangeInfoActivity.
 */
package com.talriren.everybodyraise.shop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.SessionInfo;
import com.talriren.everybodyraise.base.IntroduceImageAdapter;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.base.ViewPagerActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.PersonResult;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.utils.netutils.NetUtil;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.tagGroup.Tag;
import com.talriren.everybodyraise.view.tagGroup.TagListView;
import com.talriren.everybodyraise.view.tagGroup.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 商品详情介绍页面
 *
 */
public class ProductsIntroduceActivity extends TitleBarActivity {

    /**
     * Static handle to the live instance, set in initData and cleared in onDestroy; the network
     * callbacks test it for null so a reply that arrives after the page is gone does nothing.
     */
    public static ProductsIntroduceActivity mContext;
    private ImageView backIv;
    private TextView titleTv;


    private ListView lv_img;
    /**
     * Image URLs from the "detailImage" extra; urls holds the copy that both the list adapter and
     * the gallery Intent use.
     */
    private ArrayList<String> imageInfoBeans;
    private IntroduceImageAdapter imgAdapter;
    private ArrayList<String> urls = new ArrayList<String>();

    private CustomProgress mCustomProgress;

    /**
     * Both are "#"-separated option lists, e.g. "S#M#L" becomes three tags; an empty or null value
     * hides that row and skips its check in next().
     */
    private String unitStr;
    private String styleStr;
    /**
     * Points cost of one item, -1 when the extra is absent; kcNum below is the stock, also -1 when
     * absent.
     */
    private int score;
    private int kcNum;
    private String goodsId;
    /**
     * Chosen quantity, kept between 0 and kcNum by the minus and plus listeners; the exchange
     * total is score * goodsNum, e.g. 50 points times 3 gives 150.
     */
    private int goodsNum = 0;

    private String name;
    private String img;
    private String[] unit = new String[0];
    private String[] style = new String[0];
    /**
     * Titles of the last tapped tags, passed on to ExchangeInfoActivity; they stay null until a
     * tag is tapped.
     */
    private String checkUnit;
    private String checkStyle;

    private TextView tv_inExchange;
    private TagListView tagListViewUnit;
    private TagListView tagListViewStyle;
    private View dialogView;
    private Dialog dialog;
    private  TextView tv_popNum;
    private  TextView tv_popExchange;
    private  TextView tv_popKc;
    private ImageView img_numCut;
    private ImageView img_numAdd;
    private TextView tv_unit;
    private TextView tv_style;
    /**
     * Request parameters for getPersionInfo, rebuilt empty on each call.
     */
    private Map<String, String> map;

    @Override
    public void setRootView() {
        setContentView(R.layout.shop_products_introduce);

    }

    @Override
    public void initData() {
        super.initData();
        // Set before initView, because the adapter and the progress dialog are built with
        // mContext.
        mContext = this;
        // The launching Intent must carry "detailImage", since the loop calls size() on the
        // result.
        imageInfoBeans = (ArrayList<String>) getIntent().getSerializableExtra("detailImage");
        for(int i= 0; i<imageInfoBeans.size(); i++){
            urls.add(imageInfoBeans.get(i));
        }

        unitStr = getIntent().getStringExtra("unitStr");//单位
        styleStr = getIntent().getStringExtra("styleStr");//样式

        score = getIntent().getIntExtra("score",-1);
        kcNum = getIntent().getIntExtra("kcNum",-1);
        goodsId = getIntent().getStringExtra("goodsId");

        name = getIntent().getStringExtra("name");
        img = getIntent().getStringExtra("img");
        // initView must come first: bindView sets listeners on backIv and tv_inExchange, which
        // initView looks up.
        initView();
        bindView();

    }


    private void initView() {
        mCustomProgress = new CustomProgress(this);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("商品详情");

        backIv = (ImageView) findViewById(R.id.backIv);
        lv_img = (ListView) findViewById(R.id.lv_inDetailImage);
        imgAdapter = new IntroduceImageAdapter(mContext, urls);
        mCustomProgress.show(mContext, "加载中...", true, null);
        lv_img.setAdapter(imgAdapter);
        lv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开图片浏览页，定位到点击的图片
                Intent intent_gallery = new Intent(
                        getApplicationContext(), ViewPagerActivity.class);
                // Sends the whole URL list plus the tapped row so the gallery opens on that image.
                intent_gallery.putExtra("ProjectImg", urls);
                intent_gallery.putExtra("position", position);
                startActivity(intent_gallery);
            }
        });
        imgAdapter.notifyDataSetChanged();
        mCustomProgress.close();

        tv_inExchange = (TextView) findViewById(R.id.tv_inExchange);
        // The dialog is built once and reused by every showDialog call, so the chosen quantity and
        // tags stay set between openings.
        dialogView = (getLayoutInflater().inflate(R.layout.shop_pop_city, null));
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(dialogView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        initDialog(dialogView);
    }

    /**
     * 初始化Dialog
     */
    private void initDialog(View dialogView2) {
        img_numCut = (ImageView) dialogView2.findViewById(R.id.img_numCut);
        img_numAdd = (ImageView) dialogView2.findViewById(R.id.img_numAdd);
        tv_popNum = (TextView) dialogView2.findViewById(R.id.tv_popNum);
        tagListViewUnit = (TagListView) dialogView2.findViewById(R.id.tagview_unit);
        tagListViewStyle = (TagListView) dialogView2.findViewById(R.id.tagview_style);
        tv_popExchange = (TextView) dialogView2.findViewById(R.id.tv_popExchange);
        tv_popKc = (TextView) dialogView2.findViewById(R.id.tv_popKc);
        tv_unit = (TextView) dialogView2.findViewById(R.id.tv_unit);
        tv_style = (TextView) dialogView2.findViewById(R.id.tv_style);

        // The count starts at goodsNum, 0, and the stock line shows kcNum as passed in.
        tv_popNum.setText(goodsNum+"");
        tv_popKc.setText("库存："+kcNum);
        // With zero stock the plus button is greyed and made unclickable from the start.
        if(kcNum==0){
            img_numAdd.setClickable(false);
            img_numAdd.setBackgroundResource(R.drawable.img_unadd);
        }

        if(TextUtils.isEmpty(unitStr)){
            tagListViewUnit.setVisibility(View.GONE);
            tv_unit.setVisibility(View.GONE);
        }else{
            // Each piece becomes a tag whose id is its index, e.g. "S#M" gives ids 0 and 1, all
            // unchecked at first.
            unit = unitStr.split("#");
            tagListViewUnit.initStyle(R.layout.tag_unit, R.drawable.tag_shop);
            tagListViewUnit.clearAllTag();
            for (int i = 0; i < unit.length; i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setTitle(unit[i]);
                tag.setChecked(false);
                tagListViewUnit.addTag(tag);
            }
        }

        tagListViewUnit.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag tag) {
                //设置Tag点击效果
                tagListViewUnit.setCheckedTag(view, tag, R.drawable.tag_shop,
                        R.drawable.tag_shop_selector, getResources().getColor(R.color.gray), getResources().getColor(R.color.white));

                // Only the title is kept; next() checks the list's own checked tag, not this
                // field.
                checkUnit = tag.getTitle();
            }
        });

        if(TextUtils.isEmpty(styleStr)){
            tagListViewStyle.setVisibility(View.GONE);
            tv_style.setVisibility(View.GONE);
        }else{
            style = styleStr.split("#");
            tagListViewStyle.initStyle(R.layout.tag_unit,R.drawable.tag_shop);
            tagListViewStyle.clearAllTag();
            for (int i = 0; i < style.length; i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setTitle(style[i]);
                tag.setChecked(false);
                tagListViewStyle.addTag(tag);
            }
        }

        tagListViewStyle.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag tag) {
                //设置Tag点击效果
                tagListViewStyle.setCheckedTag(view, tag, R.drawable.tag_shop,
                        R.drawable.tag_shop_selector, getResources().getColor(R.color.gray), getResources().getColor(R.color.white));
                checkStyle = tag.getTitle();
                // A style tap also refreshes the points line with the current quantity.
                tv_popExchange.setText("积分：" + (score * goodsNum) + "         点此兑换");
            }
        });

        img_numCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At zero it only greys and disables minus; otherwise it decrements, updates count
                // and total, re-enables plus, and greys minus again on reaching zero. E.g. from 1:
                // goodsNum becomes 0, the total shows 0 and minus is disabled.
                if(goodsNum==0){
                    img_numCut.setBackgroundResource(R.drawable.img_uncut);
                    img_numCut.setClickable(false);
                }else{
                    img_numCut.setClickable(true);
                    img_numCut.setBackgroundResource(R.drawable.img_cut);
                    goodsNum = goodsNum-1;
                    tv_popNum.setText(goodsNum+"");
                    tv_popExchange.setText("积分：" + (score * goodsNum) + "         点此兑换");
                    img_numAdd.setClickable(true);
                    img_numAdd.setBackgroundResource(R.drawable.img_add);
                    if(goodsNum==0){
                        img_numCut.setBackgroundResource(R.drawable.img_uncut);
                        img_numCut.setClickable(false);
                    }
                }
            }
        });

        img_numAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guard keeps goodsNum at or below kcNum even while the button is clickable; when
                // kcNum is 0 or -1 nothing is ever added.
                if (goodsNum >= kcNum) {
                    return;
                }
                img_numCut.setClickable(true);
                img_numCut.setBackgroundResource(R.drawable.img_cut);
                goodsNum++;
                tv_popNum.setText(goodsNum+"");
                tv_popExchange.setText("积分：" + (score * goodsNum) + "         点此兑换");
                // Reaching the stock greys plus; e.g. with kcNum 2, taps take goodsNum from 0 to 1
                // to 2, and then plus is disabled.
                if(goodsNum==kcNum){
                    img_numAdd.setClickable(false);
                    img_numAdd.setBackgroundResource(R.drawable.img_unadd);
                }
            }
        });

        tv_popExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty token means no login, so the login page opens instead of the exchange
                // flow.
                if(app.token.equals("")){
                    Intent login_intent = new Intent(mContext,LoginActivity.class);
                    startActivity(login_intent);
                }else{
                    // With a stored person record the profile is fetched again and next() runs in
                    // its callback; with none, next() runs at once on whatever
                    // SessionInfo.persioninfo holds.
                    PersionInfo pInfo = UIHelper.getPersonInfo(mContext);
                    if(pInfo!=null){
                        getPersionInfo();
                    }else{
                        next();
                    }
                }
            }
        });


    }
    /**
     * Checks run in the order unit, style, quantity, points, and the first that fails shows a
     * toast and returns.
     */
    private void next() {
        if(!TextUtils.isEmpty(unitStr)){
            if(tagListViewUnit.getCheckedTag()==null){
                ViewInject.longToast("请选择礼品规格");
                return;
            }

        }
        if(!TextUtils.isEmpty(styleStr)){
            if(tagListViewStyle.getCheckedTag()==null){
                ViewInject.longToast(mContext, "请选择礼品样式");
                return;
            }

        }
        if(goodsNum==0){
            ViewInject.longToast(mContext, "请选择兑换数量");
            return;
        }

        // The session's score string is parsed as an int, and a non-numeric value throws
        // NumberFormatException. E.g. 120 points against score 50 and goodsNum 3 needs 150, so the
        // shortage toast shows.
        int myScore = Integer.parseInt(SessionInfo.persioninfo.getScore());
        if(myScore<(score*goodsNum)){
            ViewInject.longToast(mContext, "您的积分不足，无法兑换该礼品");
        }else{
            // Hands every chosen value plus the gift's name, image, price and stock to the next
            // step.
            Intent intentEx = new Intent(mContext, ExchangeInfoActivity.class);
            intentEx.putExtra("goodsId",goodsId);
            intentEx.putExtra("checkUnit",checkUnit);
            intentEx.putExtra("checkStyle",checkStyle);
            intentEx.putExtra("goodsNum",goodsNum);
            intentEx.putExtra("score",score);
            intentEx.putExtra("kcNum",kcNum);
            intentEx.putExtra("name",name);
            intentEx.putExtra("img",img);
            startActivity(intentEx);
        }
    }

    private void bindView() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_inExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
    }

    /**
     * Places the dialog at x 0 and y equal to the screen height, full width and content height, so
     * it sits at the bottom; touching outside dismisses it.
     */
    private void showDialog() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle is cleared only if it still points here, so a newer instance that already
        // replaced it keeps its reference.
        if (mContext == this) {
            mContext = null;
        }
    }

    /**
     * 获取个人信息
     */
    public void getPersionInfo() {
        map = new HashMap<String, String>();

        NetUtil.sendJsonObjectRequest(mContext,
                "http://203.0.113.10:8080/zcfservice/person/get",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Replies after onDestroy are dropped.
                        if (mContext == null) {
                            return;
                        }
                        PersonResult personResult = JSON
                                .parseObject(response.toString(),
                                        PersonResult.class);
                        // On the success code the person is cached in SessionInfo and next()
                        // reruns the checks with the fresh score.
                        if (personResult.getCode().equals(Constant.HTTP_CODE)) {
                            PersionInfo persioninfo = personResult.getData();
                            SessionInfo.persioninfo = persioninfo;
                            next();
                        }else{
                            ViewInject.longToast(mContext, "查询个人信息失败");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mContext != null) {
                            ViewInject.longToast(mContext, "查询个人信息失败");
                        }
                    }
                }, map);
    }


}
