/*
 * Shows a beginner's guide as a vertical stack of images in a WebView. fillUI first sets up the
 * WebView and its client, then getIntroductImgs posts for the "novice_guide" picture list. An img
 * tag for each URL is concatenated into an HTML string and loaded with loadData. The WebViewClient
 * ties a progress dialog to page loading, showing it on page start and closing it when the page
 * finishes.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.UserIntroductBean;
import com.talriren.everybodyraise.net.bean.UserIntroductData;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.view.NoScrollListview;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class UserIntroductionActivity extends TitleBarActivity {

    @BindView(id = R.id.webview)
    private WebView webview;

    @BindView(click = true, id = R.id.backIv)
    private ImageView backIv;
    private Context mContxt;
    private KJHttp kjh;
    /**
     * Accumulates the generated HTML; it is only appended to, so the string grows with every
     * successful request in this activity's life.
     */
    private String picImgUrls="";

    private NoScrollListview introductNSlv;
    @BindView(id = R.id.titleTv)
    private TextView titleTv;
    private CustomProgress mCustomProgress;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_introduction);
    }

    @Override
    public void initData() {
        super.initData();
        HttpConfig config = new HttpConfig();
        config.cacheTime=0;//不缓存
        config.useDelayCache=false;
        // A no-cache config makes each opening fetch the current picture list from the server.
        kjh = new KJHttp(config);
        mContxt = this;
        mCustomProgress = new CustomProgress(mContxt);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleTv.setText("新手指南");
        fillUI();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()){
            case R.id.backIv:
                finish();
                break;
        }
    }

    public void fillUI() {
    	UIHelper.initWebView(webview);
    	webview.setWebViewClient(new WebViewClient(){
    		@Override
    		public void onPageFinished(WebView view, String url) {
    			super.onPageFinished(view, url);
    			mCustomProgress.close();
    			// The WebView is only made visible once the page has real content, so a page of
    			// zero height leaves it as it was.
    			if (webview.getContentHeight()!=0) {
    				webview.setVisibility(View.VISIBLE);
				}
    		}

    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			// Links open inside this WebView; returning true stops the default handling from
    			// also acting on the URL.
    			view.loadUrl(url);
    			return true;
    		}

    		@Override
    		public void onPageStarted(WebView view, String url, Bitmap favicon) {
    			super.onPageStarted(view, url, favicon);
    			mCustomProgress.show(mContxt, getResources().getString(R.string.loading), true, null);
    		}
    	});
        getIntroductImgs();
     
    }

    private void getIntroductImgs(){
        HttpParams httpParams = getBaseHttpParms();
        httpParams.put("type", "novice_guide");
        kjh.post(HttpUrls.GET_PIC_IMGS, httpParams, new ZcfHttpCallBack(mContxt) {
            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                if(t != null){
                    String str = new String(t);
                    UserIntroductBean introductResult = JSON.parseObject(str, UserIntroductBean.class);
                    // Concatenating with "" turns the code into a String for comparison with
                    // Constant.HTTP_CODE, whatever type getCode returns.
                    String retCode=introductResult.getCode()+"";
                    introductResult.getMessage();
                    if(retCode.equals(Constant.HTTP_CODE)){
                        List<UserIntroductData> picsList = introductResult.getData();
                        // A null or empty list, or a non-success code, loads nothing and shows no
                        // message, so the screen stays blank after the progress dialog.
                        if(picsList != null&&picsList.size()>0){
                            for(int i=0;i<picsList.size();i++){
                                // Each URL is HTML-encoded so quotes or angle brackets in it can't
                                // break out of the src attribute. Two entries yield two img tags
                                // in list order, each full width.
                                picImgUrls+="<img src=\""+TextUtils.htmlEncode(String.valueOf(picsList.get(i).getUrl()))+" \" alt=\"\" width=\"100%\" />";
                            }
                            // Passing null as the encoding makes loadData treat the markup as
                            // plain text rather than base64.
                            webview.loadData(picImgUrls, "text/html;charset=UTF-8", null);
                            KJLoger.debug("picImgUrls"+picImgUrls);
                        }
                    }

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(mContxt, getResources().getString(R.string.net_error));
            }
        });

    }

    /**
     * Registers this activity itself as the back button's listener, which sends clicks to onClick
     * below instead of widgetClick.
     */
    private void bindview(){
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backIv:
                finish();
                break;
        }
    }
}
