/*
 * Shows one project's images in a WebView placed as the header of a paged comment list. initData
 * sets up an HTTP client with caching turned off, reads the project id from the intent, shows a
 * progress dialog and posts the project-info request. It then calls initView, which builds picWv
 * and xListView; the response callback uses both views. A successful response picks report or mode
 * image URLs and renders them as HTML in picWv. It then installs ProjectCommentAdapter, whose Load
 * override sends each page request to setDiscussData. Each comment page is flattened into
 * discussions and their replies before being appended to the adapter.
 */
package com.talriren.everybodyraise.raise.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.SessionInfo;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.DetailResult;
import com.talriren.everybodyraise.net.bean.DiscussBean;
import com.talriren.everybodyraise.net.bean.DiscussDataBean;
import com.talriren.everybodyraise.net.bean.DiscussReplyBean;
import com.talriren.everybodyraise.net.bean.DiscussResultBean;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.raise.adapter.CommentAdapter;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.xlistview.XListView;
import com.talriren.everybodyraise.view.xlistview.XListViewFooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class UnKnownProjectActivity extends TitleBarActivity implements
        View.OnClickListener {
    private View view;
    private KJHttp kjh;
    private KJBitmap kjb;
    private ImageView backIv;
    private CustomProgress mCustomProgress;
    public XListView xListView;
    private WebView picWv;
    private ProjectInfoBean data;
    /**
     * Image URLs from the latest project response; null when that response carried none, in which
     * case setUnknownPics loads nothing into picWv.
     */
    private String[] unKnownImgsUrl = null;
    private int projectId;
    /**
     * Flattened comment page: each DiscussBean is followed by its reply when it has one, so the
     * list holds two element types.
     */
    private List<Object> discussList;
    /**
     * Total pages reported by the latest comment response; setDiscussData treats 0 as unknown
     * rather than as the end.
     */
    private int discussTotalPage;
    private ProjectCommentAdapter commentAdapter;
    private int currDiscussPage = 1;
    /**
     * Page size handed to appendData; the request itself sends a literal "10", which matches this
     * value.
     */
    private int pageSize = 10;
    /**
     * Code of the latest comment response; the project callback compares its own local string of
     * the same name instead.
     */
    private int retCode;

    @Override
    public void setRootView() {
        // The inflated root is kept so initView can look up the list inside it.
        view = getLayoutInflater().inflate(R.layout.activity_raisedetail_unknown, null);
        setContentView(view);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void initData() {
        super.initData();
        // Caching is off, so every project or comment request goes to the server rather than being
        // answered from stored data.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        config.useDelayCache = false;
        kjh = new KJHttp(config);
        kjb = new KJBitmap();

        // Falls back to -1 when the intent has no extra; that value is still sent as the id.
        projectId = getIntent().getIntExtra("projectId", -1);
        mCustomProgress = new CustomProgress(this);
        discussList = new ArrayList<Object>();
        // Both callbacks of the project request close this dialog.
        mCustomProgress.show(this, "加载中...", false, null);
        getRaiseDataById();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts the project id; on success it stores the bean, builds unKnownImgsUrl and calls
     * setUnknownPics, while login-related codes send the user to LoginActivity.
     */
    private void getRaiseDataById() {
        HttpParams params = getBaseHttpParms();
        params.put("id", "" + projectId);
        kjh.post(HttpUrls.GETPROJECTINFO, params, new ZcfHttpCallBack(aty) {
            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                mCustomProgress.close();
                if (t != null) {
                    String str = new String(t);
                    KJLoger.debug("getRaiseDataById==" + str);
                    DetailResult detailResult = JSON.parseObject(str, DetailResult.class);
                    // The code is compared as a string: HTTP_CODE means success, the two login
                    // codes clear the session, and any other code only shows a failure toast.
                    String retCode = "" + detailResult.getCode();
                    if (retCode.equals(Constant.HTTP_CODE)) {
                        data = detailResult.getData();
                        if (data != null) {

                            String imgUrls = "";
                            // Report images win: if reportShow and modeShow are both 1, only
                            // report URLs are used, and if neither is 1, imgUrls stays empty and
                            // no images load.
                            if (data.getReportShow() == 1) {
                                imgUrls = data.getReportImageUrls();
                            } else if (data.getModeShow() == 1) {
                                imgUrls = data.getModeImageUrls();
                            }


                            // Cleared so a later response with no URLs does not reuse the previous
                            // images.
                            if (unKnownImgsUrl != null) {
                                unKnownImgsUrl = null;
                            }
                            if (imgUrls != null) {
                                if (!TextUtils.isEmpty(imgUrls)) {
                                    // For example, "a.jpg,b.jpg" gives two entries and a lone
                                    // "a.jpg" gives one; split drops trailing empty strings, so
                                    // "a.jpg," also gives one.
                                    if (imgUrls.contains(",")) {
                                        unKnownImgsUrl = imgUrls.split(",");
                                    } else {
                                        unKnownImgsUrl = new String[]{imgUrls};
                                    }
                                }
                                if (unKnownImgsUrl != null && unKnownImgsUrl.length > 0) {
                                    picWv.clearFormData();
                                }
                                if (data.getDiscussShow() == 1) {
                                }
                            }
                            // Runs whenever data is present, even with no images, because it also
                            // sets up the comment list.
                            setUnknownPics();
                        }

                    } else if (retCode.equals(Constant.HTTP_UNLOGIN)) {
                        ViewInject.longToast(UnKnownProjectActivity.this, getString(R.string.token_text));
                        // The session globals are cleared before LoginActivity starts; this
                        // activity is not finished and stays behind it.
                        SessionInfo.persioninfo = null;
                        Constant.USERID = null;
                        Constant.TOKEN = null;
                        Intent login_intent = new Intent(UnKnownProjectActivity.this,
                                LoginActivity.class);
                        startActivity(login_intent);
                    } else if (retCode.equals(Constant.HTTP_TOKENERROR)) {
                        ViewInject.longToast(UnKnownProjectActivity.this, getString(R.string.login_text));
                        SessionInfo.persioninfo = null;
                        Constant.USERID = null;
                        Constant.TOKEN = null;
                        Intent login_intent = new Intent(UnKnownProjectActivity.this,
                                LoginActivity.class);
                        startActivity(login_intent);
                    } else {
                        ViewInject.longToast(UnKnownProjectActivity.this, "获取项目信息失败");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mCustomProgress.close();
                ViewInject.toast(UnKnownProjectActivity.this, getString(R.string.net_error));
            }
        });
    }

    /**
     * Joins one full-width img tag per URL into a single HTML string and loads it into picWv. It
     * then attaches picWv as the list header, sets a new ProjectCommentAdapter and calls its
     * onRefresh to start the comment load.
     */
    public void setUnknownPics() {
        List<String> imgList = unKnownImgsUrl != null ? Arrays.asList(unKnownImgsUrl) : new ArrayList<String>();
        //加入到WebView
        if (imgList.size() > 0) {
            String img = "";
            for (int i = 0; i < imgList.size(); i++) {
                // Each URL is escaped for a double-quoted attribute so that a quote or angle
                // bracket cannot close the tag early; two URLs produce two consecutive img tags.
                img += "<img src=\"" + escapeAttribute(imgList.get(i)) + " \" alt=\"\" width=\"100%\" />";
            }
            // The encoding argument is null, and the charset is given in the MIME type instead.
            picWv.loadData(img, "text/html;charset=UTF-8", null);
            picWv.reload();
        }

        KJLoger.debug("getRaiseDataById==@@" + data.getId());
        commentAdapter = new ProjectCommentAdapter(xListView, aty, options, "project");
        // The header is not selectable (false) and scrolls with the comments as the list's first
        // row.
        xListView.addHeaderView(picWv, null, false);
        xListView.setAdapter(commentAdapter);
        commentAdapter.onRefresh();
    }

    /**
     * The ampersand is replaced first so the entities added by the later replacements are not
     * escaped twice; for example, a"b&c becomes a&quot;b&amp;c, and null becomes an empty string.
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }


    private void initView() {
        // Built in code rather than taken from the layout so it can be added to the list as a
        // header.
        picWv = new WebView(UnKnownProjectActivity.this.aty);
        picWv.setVerticalScrollBarEnabled(false);
        picWv.setHorizontalScrollBarEnabled(false);
        backIv = (ImageView) findViewById(R.id.img_xmBack);
        backIv.setOnClickListener(this);
        //支持JS
        WebSettings webSettings = picWv.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // No WebView cache, in line with the HTTP config.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        picWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shown only once it has rendered content, after onPageStarted hid it;
                // onProgressChanged also shows it once progress reaches 100.
                if (picWv.getContentHeight() != 0) {
                    picWv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links opened from the image page load in this same WebView rather than being
                // handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                picWv.setVisibility(View.GONE);
            }

        });
        picWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    picWv.setVisibility(View.VISIBLE);
                }

            }

            // 配置权限
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Grants geolocation to every origin without prompting, and the grant is not
                // retained (third argument false).
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });
        picWv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        xListView = (XListView) view.findViewById(R.id.lv_bbss);
        // Pull-to-refresh and load-more gestures are disabled; comments load through the adapter's
        // onRefresh instead.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
    }

    /**
     * 设置评论获取的数据
     */
    private void setDiscussData(final int page) {
        // Needs data to be set, because data.getId() is sent as projectId; that holds because the
        // adapter is only created after the project response.
        HttpParams params = getBaseHttpParms();
        params.put("id", "" + projectId);
        params.put("projectId", "" + data.getId());
        params.put("page", "" + page);
        params.put("pageSize", "10");
        kjh.post(HttpUrls.PROJECT_DISCUSS, params, new ZcfHttpCallBack(aty) {
            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                mCustomProgress.close();
                if (t != null) {
                    // Only a first-page response ends the refresh animation.
                    if (page == 1) {
                        xListView.stopRefresh();
                    }
                    String str = new String(t);
                    DiscussResultBean discussResult = JSON.parseObject(str, DiscussResultBean.class);
                    retCode = discussResult.getCode();
                    String message = discussResult.getMessage();
                    mCustomProgress.close();
                    if (retCode == Constant.HTTP_CODE_INT) {
                        DiscussDataBean discussData = discussResult.getData();
                        List<DiscussBean> list = discussData.getList();
                        if (list != null && list.size() > 0) {
                            int totalNumber = discussData.getTotalNumber();
                            discussTotalPage = discussData.getTotalPage();
                            int currentPage = discussData.getCurrentPage();
                            // A fresh list is built per response, so appendData receives only this
                            // page; two discussions where only the first has a reply give three
                            // entries: discussion, reply, discussion.
                            discussList = new ArrayList<Object>();
                            for (int i = 0; i < list.size(); i++) {
                                DiscussBean discuss = list.get(i);
                                discussList.add(discuss);

                                DiscussReplyBean result = discuss.getProjectDiscussReply();
                                if (result != null) {
                                    // The reply is tagged with the discussion author's nickname
                                    // and placed right after that discussion.
                                    result.setDiscussName(discuss.getUserNickname());
                                    discussList.add(result);
                                }
                            }
                            // For example, page 4 with totalPage 3 shows the no-more footer
                            // instead of appending, while totalPage 0 always appends.
                            if (page > discussTotalPage && discussTotalPage != 0) {
                                // 已经加载完所有
                                ViewInject.toast("已经加载到最后一页");
                                xListView.stopLoadMore();
                                xListView.getFooter()
                                        .setState(XListViewFooter.STATE_NOMORE, "没有更多数据了");
                            } else {
                                commentAdapter.appendData(discussList, page, pageSize, "暂无帖子回复");
                            }
                        } else if (list != null && list.size() == 0) {
                            // An empty page still reaches the adapter along with the empty-state
                            // text; a null list changes nothing.
                            commentAdapter.appendData(new ArrayList<Object>(), page, pageSize, "暂无帖子回复");
                        }
                    } else {
                        xListView.stopLoadMore();
                        ViewInject.longToast(message);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mCustomProgress.close();
                // Both are stopped because a failure may come during either a refresh or a
                // load-more.
                xListView.stopRefresh();
                xListView.stopLoadMore();
                ViewInject.toast(getString(R.string.net_error));
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_xmBack:
                UnKnownProjectActivity.this.finish();
                break;
        }

    }

    /**
     * Adapter subclass whose only change is routing page loads to the enclosing activity's
     * setDiscussData.
     */
    public class ProjectCommentAdapter<T> extends CommentAdapter {
        /**
         * @param listview 展现视图列表
         * @param body     上下文对象
         * @param options  图片设置对象
         * @param noteTag  帖子所属模块标识
         */
        public ProjectCommentAdapter(XListView listview, Context body, DisplayImageOptions options, String noteTag) {
            super(listview, body, options, noteTag);
        }

        @Override
        public void Load(int pageindex) {
            // pageindex is sent to the server unchanged as the page number.
            setDiscussData(pageindex);
        }
    }
}
