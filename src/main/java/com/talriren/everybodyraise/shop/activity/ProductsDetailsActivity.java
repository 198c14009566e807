package com.talriren.everybodyraise.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.base.ViewPagerActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.ProductsDetailResult;
import com.talriren.everybodyraise.net.bean.ProductsInfoBean;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.tagGroup.Tag;
import com.talriren.everybodyraise.view.tagGroup.TagListView;
import com.talriren.everybodyraise.view.tagGroup.TagView;

import java.util.ArrayList;
import java.util.Map;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public class ProductsDetailsActivity extends TitleBarActivity {
    private CustomProgress progress;
    /**
     * Initial id value; initWidget always replaces it with the "goodsId" intent extra before the
     * detail request is sent.
     */
    private String goodsId = "4";
    private Context context;
    private KJHttp kjh;
    private ProductsInfoBean data;
    private KJBitmap kjb;
    /**
     * Holds the spec options after data.getStandard() is split on "#" in initUnitStyle; empty
     * until then.
     */
    private String[] unit = new String[]{};
    @BindView(click = true, id = R.id.tagview_unit)
    private TagListView tagListViewUnit;
    private String[] style = new String[]{};
    /**
     * Quantity chosen by the user. The counter buttons keep it from 0 up to kcNum, and next()
     * refuses to continue while it is 0.
     */
    private int goodsNum = 0;
    @BindView(click = true, id = R.id.tagview_style)
    private TagListView tagListViewStyle;
    @BindView(click = true, id = R.id.img_numCut)
    private ImageView mImgCutNum;
    @BindView(click = true, id = R.id.img_numAdd)
    private ImageView mImgAddNum;
    @BindView(id = R.id.tv_pdNum)
    private TextView mTvNum;
    @BindView(id = R.id.tv_pdName)
    private TextView mTvName;
    @BindView(id = R.id.tv_pdPrice)
    private TextView mTvPrice;
    @BindView(id = R.id.tv_pdScore)
    private TextView mTvScore;
    @BindView(id = R.id.tv_kc)
    private TextView mTvKc;
    @BindView(id = R.id.tv_unit)
    private TextView mTvUnit;
    @BindView(id = R.id.tv_style)
    private TextView mTvStyle;
    @BindView(click = true, id = R.id.tv_pdExchange)
    private TextView mTvExchange;
    @BindView(click = true, id = R.id.img_pdImg)
    private ImageView mImgPicture;
    @BindView(click = true, id = R.id.img_pdBack)
    private ImageView backIv;
    @BindView(click = true, id = R.id.ll_detail)
    private LinearLayout mLlDetail;
    /**
     * Points per unit, parsed from the detail response; next() multiplies it by goodsNum to get
     * the total cost.
     */
    private int score;
    private String img;
    private String name;
    /**
     * Title of the last tapped spec tag; stays null if the goods has no specs or no tag was
     * tapped.
     */
    private String checkUnit;
    private String checkStyle;
    /**
     * Stock count from the detail response. It is 0 until that response arrives, so the add button
     * does nothing before the data has loaded.
     */
    private int kcNum;
    /**
     * Static handle to the most recent instance, assigned in initData.
     */
    public static ProductsDetailsActivity detail=null;
    @Override
    public void setRootView() {
        setContentView(R.layout.shop_products_details);
    }

    @Override
    public void initData() {
        // Runs after setRootView. kjh must exist here because initWidget calls getDetailById,
        // which posts through it.
        super.initData();
        context = this;
        detail=this;
        kjb = new KJBitmap();
        // A fresh client with caching turned off, so each screen open fetches current stock and
        // price.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;  //缓存失效时间
        config.useDelayCache = false;   //不使用延迟缓存
        kjh = new KJHttp(config);
    }

    @Override
    public void initWidget() {
        // The BindView fields are injected by the framework before this point, so they can be used
        // directly here.
        super.initWidget();
        progress = new CustomProgress(this);
        // Returns null if the launching intent has no "goodsId" extra, and that value then goes
        // into the request as-is.
        goodsId = getIntent().getStringExtra("goodsId");
        mTvNum.setText("" + goodsNum);
        getDetailById();


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.img_numCut://减

                // At 0 the cut button greys out and stops taking clicks rather than letting the
                // count go negative.
                if (goodsNum == 0) {
                    mImgCutNum.setBackgroundResource(R.drawable.img_uncut);
                    mImgCutNum.setClickable(false);
                } else {
                    mImgCutNum.setClickable(true);
                    mImgCutNum.setBackgroundResource(R.drawable.img_cut);
                    goodsNum--;
                    mTvNum.setText("" + goodsNum);
                    mImgAddNum.setClickable(true);
                    mImgAddNum.setBackgroundResource(R.drawable.img_add);

                    // Grey out cut again once the decrement reaches 0. Example: at 1, a tap gives
                    // 0 and disables the button.
                    if (goodsNum == 0) {
                        mImgCutNum.setBackgroundResource(R.drawable.img_uncut);
                        mImgCutNum.setClickable(false);
                    }
                }
                break;
            case R.id.img_numAdd://加
                // Stops at stock. Example: kcNum 3, goodsNum 2; a tap gives 3, which equals kcNum,
                // so the add button is disabled below. With kcNum 0 this returns at once.
                if (goodsNum >= kcNum) {
                    break;
                }
                // Any increment makes a decrement possible again, so the cut button is re-enabled
                // here.
                mImgCutNum.setClickable(true);
                mImgCutNum.setBackgroundResource(R.drawable.img_cut);
                goodsNum++;
                mTvNum.setText("" + goodsNum);
                if (goodsNum == kcNum) {
                    mImgAddNum.setClickable(false);
                    mImgAddNum.setBackgroundResource(R.drawable.img_unadd);

                }
                break;
            // Opens the gallery at the first picture with every goods image URL. Nothing happens
            // before the details have loaded, while data is null.
            case R.id.img_pdImg:
                if (data != null) {
                    if (data.getGoodsImageList() != null && data.getGoodsImageList().size() > 0) {
                        ArrayList<String> smallLogo = new ArrayList<String>();
                        for (int i = 0; i < data.getGoodsImageList().size(); i++) {
                            String s = data.getGoodsImageList().get(i).getUrl();
                            smallLogo.add(s);

                        }
                        Intent intent_gallery = new Intent(context, ViewPagerActivity.class);
                        intent_gallery.putExtra("ProjectImg", smallLogo);
                        intent_gallery.putExtra("position", 0);
                        startActivity(intent_gallery);
                    } else {
                        ViewInject.toast("该礼品暂无图集");
                    }
                }
                break;
            case R.id.img_pdBack:
                finish();
                break;
            // Opens the introduction screen. It passes the raw "#"-joined spec and style strings
            // plus score, stock, id, name and cover image, so that screen can work without a
            // second request.
            case R.id.ll_detail:
                if (data != null) {
                    if (data.getGoodsDetailImageList() != null && data.getGoodsDetailImageList().size() > 0) {
                        ArrayList<String> detailImage = new ArrayList<String>();
                        for (int i = 0; i < data.getGoodsDetailImageList().size(); i++) {
                            String s = data.getGoodsDetailImageList().get(i).getUrl();
                            detailImage.add(s);

                        }
                        Intent intent_de = new Intent(context, ProductsIntroduceActivity.class);
                        intent_de.putExtra("detailImage", detailImage);
                        intent_de.putExtra("unitStr", data.getStandard());
                        intent_de.putExtra("styleStr", data.getStyle());
                        intent_de.putExtra("score", score);
                        intent_de.putExtra("kcNum", kcNum);
                        intent_de.putExtra("goodsId", goodsId);
                        intent_de.putExtra("name", name);
                        intent_de.putExtra("img", img);

                        startActivity(intent_de);
                    } else {
                        ViewInject.toast("该礼品暂无详情");
                    }
                }
                break;
            case R.id.tv_pdExchange://兑换
                // Users without a token are sent to login. The exchange itself is only reached
                // through next().
                if(StringUtils.isEmpty(getToken())) {
                    showActivity(this, LoginActivity.class);
                }else{
                    next();
                }
                break;
        }
    }

    /**
     * Checks run in order: a spec is required only when the goods has specs, a style only when it
     * has styles, then a non-zero quantity, then enough points. The first check that fails shows a
     * toast and stops.
     */
    private void next() {
        if (data == null) {
            return;
        }
        if (!StringUtils.isEmpty(data.getStandard())) {
            if (tagListViewUnit.getCheckedTag() == null) {
                ViewInject.toast("请选择礼品规格");
                return;
            }
        }
        if (!StringUtils.isEmpty(data.getStyle())) {
            if (tagListViewStyle.getCheckedTag() == null) {
                ViewInject.toast("请选择礼品样式");
                return;
            }
        }
        if (goodsNum == 0) {
            ViewInject.toast("请选择兑换数量");
            return;
        }
        // The user's points come from the stored profile as a string and are parsed to an int.
        PersionInfo info= UIHelper.getPersonInfo(aty);
        int myScore=Integer.parseInt(info.getScore());
        // Example: score 50 and goodsNum 3 need 150 points; a user with 120 gets the
        // insufficient-points toast.
        if(myScore<score*goodsNum){
            ViewInject.toast("您的积分不足，无法兑换该礼品");
            return;
        }
        Intent intentEx = new Intent(context, ExchangeInfoActivity.class);
        intentEx.putExtra("goodsId", goodsId);
        intentEx.putExtra("checkUnit", checkUnit);
        intentEx.putExtra("checkStyle", checkStyle);
        intentEx.putExtra("goodsNum", goodsNum);
        intentEx.putExtra("score", score);
        intentEx.putExtra("name", name);
        intentEx.putExtra("img", img);
        startActivity(intentEx);
    }

    //获取礼品详情
    private void getDetailById() {
        // The progress dialog is modal until one of the two callbacks closes it.
        progress.show(this, "加载中....", false, null);
        HttpParams params = getBaseHttpParms();
        // Concatenating with "" turns a null goodsId into the text "null".
        params.put("id", "" + goodsId);
        KJLoger.debug(goodsId + "getDetailById==");
        kjh.post("http://203.0.113.1:8080/zcfservice/shop/goods/get", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progress.close();
                ViewInject.toast(getString(R.string.net_error));
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                progress.close();
                if (t != null) {
                    String str = new String(t);
                    KJLoger.debug(goodsId + "getDetailById==" + str.toString());

                    ProductsDetailResult result = JSON.parseObject(str, ProductsDetailResult.class);
                    // Only a response whose code equals Constant.HTTP_CODE fills the screen. Any
                    // other code shows a failure toast.
                    if (result.getCode().equals(Constant.HTTP_CODE)) {
                        data = result.getData();
                        // The placeholder is set first and is also the fallback for display, so
                        // goods with no images still show it.
                        mImgPicture.setImageResource(R.drawable.img_pdempty);
                        if (data.getGoodsImageList() != null && data.getGoodsImageList().size() > 0) {
                            String imageUrl = data.getGoodsImageList().get(0).getUrl();
                            kjb.display(mImgPicture, imageUrl, 0, 0, R.drawable.img_pdempty);
                            // The first image doubles as the cover passed to the introduction and
                            // exchange screens.
                            img=data.getGoodsImageList().get(0).getUrl();
                        }
                        mTvName.setText("" + data.getName());
                        name=data.getName();
                        mTvScore.setText("" + data.getScore());
                        mTvPrice.setText("市场价：￥" + data.getPrice());
                        mTvKc.setText("库存：" + data.getNum());
                        kcNum = data.getNum();
                        // With no stock the add button is disabled right away, matching the stock
                        // check in widgetClick.
                        if (kcNum == 0) {
                            mImgAddNum.setClickable(false);
                            mImgAddNum.setBackgroundResource(R.drawable.img_unadd);
                        }
                        score = Integer.parseInt(data.getScore());
                        // Called last because it reads data, which was just assigned.
                        initUnitStyle();


                    } else {
                        ViewInject.toast("获取礼品详情失败");
                    }
                }
            }


        });
    }

    /**
     * Builds one tag list for specs and one for styles from data. An empty string hides the list
     * and its label.
     */
    protected void initUnitStyle() {
        if (StringUtils.isEmpty(data.getStandard())) {
            tagListViewUnit.setVisibility(View.GONE);
            mTvUnit.setVisibility(View.GONE);
        } else {
            // Example: "S#M#L" yields three tags with ids 0, 1, 2, all unchecked.
            unit = data.getStandard().split("#");
            tagListViewUnit.initStyle(R.layout.tag_unit, R.drawable.tag_shop);
            // Clears existing tags so that running this again does not duplicate them.
            tagListViewUnit.clearAllTag();
            for (int i = 0; i < unit.length; i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setTitle(unit[i]);
                tag.setChecked(false);
                tagListViewUnit.addTag(tag);
            }
        }
        // The listener is attached even when the list is hidden. It marks the tapped tag with the
        // selected drawable and white text, and stores its title for next().
        tagListViewUnit.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                tagListViewUnit.setCheckedTag(tagView, tag, R.drawable.tag_shop, R.drawable.tag_shop_selector,
                        getResources().getColor(R.color.gray), getResources().getColor(R.color.white));

                checkUnit = tag.getTitle();
            }
        });
        if (StringUtils.isEmpty(data.getStyle())) {
            tagListViewStyle.setVisibility(View.GONE);
            mTvStyle.setVisibility(View.GONE);
        } else {
            style = data.getStyle().split("#");

            tagListViewStyle.initStyle(R.layout.tag_unit, R.drawable.tag_shop);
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
            public void onTagClick(TagView tagView, Tag tag) {
                tagListViewStyle.setCheckedTag(tagView, tag, R.drawable.tag_shop, R.drawable.tag_shop_selector,
                        getResources().getColor(R.color.gray), getResources().getColor(R.color.white));
                checkStyle = tag.getTitle();
            }
        });
    }

}
