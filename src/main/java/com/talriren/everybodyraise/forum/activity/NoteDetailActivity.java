/*
 * Shows one forum thread: onResume posts the thread id, taken from the launching intent, and fills
 * a header view with the author, the HTML body, the reply, like and view counts, the like state
 * and an image grid. Below the header, a pull-to-refresh XListView pages through replies; its
 * adapter's Load hook calls showComments for each page index. Signed-in users can post a reply of
 * up to 140 characters, like the thread, or share a link built from the id. The reply, like and
 * view counts are kept as text in the header views, and back() hands them to the caller through
 * setResult.
 */
package com.talriren.everybodyraise.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.base.ViewPagerActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.forum.adapter.NoteDetailImageAdapter;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.DiscussBean;
import com.talriren.everybodyraise.net.bean.DiscussDataBean;
import com.talriren.everybodyraise.net.bean.DiscussReplyBean;
import com.talriren.everybodyraise.net.bean.DiscussResultBean;
import com.talriren.everybodyraise.net.bean.ForumInfoBean;
import com.talriren.everybodyraise.net.bean.ImageList;
import com.talriren.everybodyraise.net.bean.NoteDetailBean;
import com.talriren.everybodyraise.net.bean.SimpleResultBean;
import com.talriren.everybodyraise.raise.adapter.CommentAdapter;
import com.talriren.everybodyraise.view.CircleImageView;
import com.talriren.everybodyraise.view.NoScrollGridView;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.xlistview.XListView;
import com.talriren.everybodyraise.view.xlistview.XListViewFooter;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 帖子详情页
 */
public class NoteDetailActivity extends TitleBarActivity implements View.OnClickListener {

    @BindView(id = R.id.titleTv)
    private TextView titleTv;// 标题文本

    @BindView(id = R.id.et_comment)
    private EditText commentEt;

    /**
     * click = true makes the click on this bound view arrive at widgetClick, which dispatches on
     * the view id.
     */
    @BindView(click = true, id = R.id.iv_note_send)
    private ImageView noteSendIv;

    private CircleImageView headIv;
    private TextView dateTv, nameTv, contentTv, noteCommentTv, noteTitleTv, noDataTv;
    private NoScrollGridView detailGv;

    /**
     * Holds DiscussBean and DiscussReplyBean rows mixed together, hence the Object element type;
     * showComments rebuilds it for each page it receives.
     */
    private List<Object> commentList = new ArrayList<Object>(0);// 评论
    private XListView noteCommentNS;
    private NoteDetailImageAdapter imgAdapter;
    private TextView likeTv, lookTv;
    /**
     * Both paging fields are overwritten from each reply-list response and are not advanced
     * locally.
     */
    private int currDiscussPage = 1;
    private int discussTotalPage = 0;
    private ImageView noteLikeIv;
    private List<ImageList> imageList;
    /**
     * "1" means the current user has already liked the thread; it stays empty until the detail
     * response arrives, so likeTheNote lets a like through before then.
     */
    private String likeStatus = "";

    /**
     * Passed to appendData as the page size, while showComments sends the literal 10 to the
     * server, so the two must be changed together.
     */
    private int pageSize = 10;// 每页条数

    /**
     * Set from the "id" intent extra, or -1 when the extra is absent; detail loading, liking and
     * sharing all skip their request when it is -1.
     */
    private int noteId;

    private Context mContext;
    private KJHttp kjh;
    private CustomProgress mProgress;
    private KJBitmap kjb;
    /**
     * The field shares its name with the inner class, so a call such as
     * NoteCommentAdapter.onRefresh() resolves to this field.
     */
    private NoteCommentAdapter NoteCommentAdapter;

    private View topView;

    @BindView(click = true, id = R.id.backIv)
    private ImageView backIv;

    @BindView(click = true, id = R.id.iv_share)
    private ImageView shareIv;

    /**
     * Image URLs in the same order as the grid's adapter, so a grid position indexes straight into
     * this list; it is an ArrayList so it can go into an intent extra for the gallery.
     */
    ArrayList<String> imgList = new ArrayList<String>(0);// 帖子详情图片集合

    /*帖子详情返回结果码*/
    public static final int NOTE_DETAIL_RESULT = 3;

    @Override
    public void initData() {
        super.initData();
        // -1 is the sentinel that the id guards in this class compare against.
        noteId = getIntent().getIntExtra("id", -1);
        mContext = this;
        // A cache time of 0 and no delayed cache make every post go to the network, so counts
        // re-read after a reply or a like are current.
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        config.useDelayCache = false;
        kjh = new KJHttp(config);
        mProgress = new CustomProgress(this);
        imageList = new ArrayList<ImageList>();
        kjb = new KJBitmap();
        commentList = new ArrayList<Object>();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_note_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleTv.setText("帖子详情");
        noteCommentNS = (XListView) findViewById(R.id.lv_bbss);
        noteCommentNS.setPullLoadEnable(true);
        noteCommentNS.setPullRefreshEnable(true);
        shareIv.setVisibility(View.VISIBLE);

        // Inflating with the list as parent but attachToRoot false gives the header its layout
        // params; addHeaderView attaches it later.
        topView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.activity_note_detail_top, noteCommentNS, false);

        dateTv = (TextView) topView.findViewById(R.id.tv_note_date);// 时间
        nameTv = (TextView) topView.findViewById(R.id.tv_note_nickname);
        contentTv = (TextView) topView.findViewById(R.id.tv_note_content);// 内容
        noteCommentTv = (TextView) topView.findViewById(R.id.tv_note_comment);// 评论
        noteTitleTv = (TextView) topView.findViewById(R.id.tv_note_title);// 标题
        noDataTv = (TextView) topView.findViewById(R.id.tv_note_noData);
        likeTv = (TextView) topView.findViewById(R.id.tv_note_like);// 点赞
        lookTv = (TextView) topView.findViewById(R.id.tv_note_look);
        noteLikeIv = (ImageView) topView.findViewById(R.id.iv_note_like);// 点赞
        noteLikeIv.setOnClickListener(this);
        detailGv = (NoScrollGridView) topView.findViewById(R.id.gv_note_pics);// 图片
        headIv = (CircleImageView) topView.findViewById(R.id.iv_note_flag);// 头像

        NoteCommentAdapter = new NoteCommentAdapter<Object>(noteCommentNS, aty,
                options, "note");
        // The header is added before setAdapter, which is the order ListView requires on older
        // platforms; isSelectable false keeps taps on it from counting as list item clicks.
        noteCommentNS.addHeaderView(topView, null, false);
        noteCommentNS.setAdapter(NoteCommentAdapter);
        noteCommentNS.setPullRefreshEnable(true);
        noteCommentNS.setPullLoadEnable(true);
        // Starts the first load of replies; the adapter's page requests come back through Load
        // into showComments.
        NoteCommentAdapter.onRefresh();

        /**
         * 点击图片查看大图
         */
        detailGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the gallery at the tapped position with the full URL list, which lines up
                // with the grid because both are built from the same imageList.
                if (imgList != null) {
                    Intent intent_gallery = new Intent(aty,
                            ViewPagerActivity.class);
                    intent_gallery.putExtra("ProjectImg", imgList);
                    intent_gallery.putExtra("position", position);
                    startActivity(intent_gallery);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is reloaded on every resume, so returning from login or from the gallery
        // refreshes the counts and the like state.
        initnoteData();
    }

    /**
     * 帖子详情
     */
    private void initnoteData() {
        // The progress dialog is closed by the detail callback or by the reply-list callback,
        // whichever finishes.
        mProgress.show(this, "加载中", true, null);
        if (noteId != -1) {
            getNoteDetailData();
        }
    }

    /**
     * 获取帖子详情
     */
    private void getNoteDetailData() {
        // The token-bearing parameters are used only when a token exists, so the server can report
        // this user's like status; guests get the no-token variant.
        HttpParams params = null;
        if (!StringUtils.isEmpty(getToken())) {
            params = getBaseHttpParms();
        } else {
            params = getBaseHttpParms(false);
        }
        params.put("id", "" + noteId);
        kjh.post(HttpUrls.NOTE_DETAIL, params, new ZcfHttpCallBack(mContext) {

            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                mProgress.close();
                if (t != null) {
                    String str = new String(t);
                    KJLoger.debug("getNoteDetailData==" + str);
                    NoteDetailBean noteDetailBean = JSON.parseObject(str, NoteDetailBean.class);
                    // The numeric code is turned into a string so it can be compared with the
                    // string constant Constant.HTTP_CODE.
                    String retCode = noteDetailBean.getCode() + "";
                    String msg = noteDetailBean.getMessage();
                    if (retCode.equals(Constant.HTTP_CODE)) {
                        ForumInfoBean forumInfo = noteDetailBean.getData();

                        // 默认类型头像
                        kjb.doDisplay(headIv, forumInfo.getUserHeaderImg(), 0, 0,
                                null, R.drawable.my_unlogin, null,
                                R.drawable.my_unlogin, null);

                        dateTv.setText(forumInfo.getCreateTime());
                        // The body arrives as HTML; fromHtml turns its tags into spans for the
                        // TextView.
                        Spanned content = Html.fromHtml(forumInfo.getContent());
                        contentTv.setText(content);
                        nameTv.setText(forumInfo.getUserNickname());
                        // Counts are stored as plain number text because back() returns this text
                        // and likeTheNote parses the like count back with Integer.parseInt.
                        noteCommentTv.setText("" + forumInfo.getReplyNum());
                        likeTv.setText("" + forumInfo.getLikes());
                        lookTv.setText("" + forumInfo.getViews());
                        noteTitleTv.setText(forumInfo.getTitle().toString());

                        // Only "1" switches the icon to pressed; any other value leaves the icon
                        // as it is.
                        likeStatus = forumInfo.getUserLikeStatus() + "";
                        if (likeStatus.equals("1")) {
                            noteLikeIv.setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_like_press));
                        }

                        // 图片集合
                        imageList = forumInfo.getImageList();
                        // When the list is null or empty, the grid adapter and imgList keep
                        // whatever an earlier load put there.
                        if (imageList != null && imageList.size() > 0) {
                            imgAdapter = new NoteDetailImageAdapter(NoteDetailActivity.this, imageList);
                            detailGv.setAdapter(imgAdapter);
                            // Cleared before refilling because this method runs on every resume
                            // and after every reply, and would otherwise duplicate URLs.
                            imgList.clear();
                            // 遍历集合得到图片url赋值给List<String>类型的imgList
                            for (ImageList list : imageList) {
                                String imgurl = list.getUrl();
                                imgList.add(imgurl);
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mProgress.close();
                ViewInject.toast(NoteDetailActivity.this,
                        getString(R.string.net_error));
            }
        });
    }

    /**
     * 获取回复列表
     */
    private void showComments(final int reqPageInx) {
        // Unlike the detail request, this always uses the token-bearing parameters.
        HttpParams params = getBaseHttpParms();
        params.put("bbsThreadId", "" + noteId);
        params.put("page", "" + reqPageInx);
        params.put("pageSize", "" + 10);
        kjh.post(HttpUrls.NOTE_REPLY, params, new HttpCallBack() {
            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                mProgress.close();
                if (t != null) {
                    // Only a first-page request ends the pull-to-refresh animation; later pages
                    // are ended by appendData or by the last-page branch.
                    if (reqPageInx == 1) {
                        noteCommentNS.stopRefresh();
                    }
                    String str = new String(t);
                    DiscussResultBean discussResult = JSON.parseObject(str,
                            DiscussResultBean.class);
                    String retCode = discussResult.getCode() + "";
                    String msg = discussResult.getMessage();
                    if (retCode.equals(Constant.HTTP_CODE)) {
                        DiscussDataBean data = discussResult.getData();
                        List<DiscussBean> discussInfo = data.getList();
                        noteCommentNS.setVisibility(View.VISIBLE);
                        int data_count = data.getTotalNumber();//  总的评论数
                        discussTotalPage = data.getTotalPage();// 总页数
                        currDiscussPage = data.getCurrentPage();// 当前页数
                        // A fresh list for each response, so appendData receives only this page's
                        // rows and adds them to what the adapter already has.
                        commentList = new ArrayList<Object>(0);

                        // Flattens each discussion into a row followed by its reply row, if it has
                        // one. For example, two discussions where only the first has a reply give
                        // three rows: d1, r1, d2.
                        for (int i = 0; i < discussInfo.size(); i++) {
                            DiscussBean discuss = discussInfo.get(i);
                            commentList.add(discuss);
                            DiscussReplyBean result = discuss.getProjectDiscussReply();

                            if (result != null) {
                                // The reply row is given the discussion author's nickname so it
                                // can show whom it answers.
                                result.setDiscussName(discuss.getUserNickname());
                                commentList.add(result);
                            }
                        }

                        // A page past the end, for example page 4 of 3, shows a toast and switches
                        // the footer to "no more". When the total is 0, the request falls through
                        // to appendData with an empty list, and the adapter shows the empty text.
                        if (reqPageInx > discussTotalPage && discussTotalPage != 0) {
                            ViewInject.toast(mContext, "已经加载到最后一页");
                            noteCommentNS.stopLoadMore();
                            noteCommentNS.getFooter().setState(XListViewFooter.STATE_NOMORE, "没有更多数据了");
                        } else {
                            NoteCommentAdapter.appendData(commentList,reqPageInx, pageSize, "暂无帖子回复");
                        }
                    } else {
                        ViewInject.toast(NoteDetailActivity.this, msg);
                    }

                }
            }

            // Both animations are stopped because a failure can come from either a refresh or a
            // load-more.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                noteCommentNS.stopRefresh();
                noteCommentNS.stopLoadMore();
                ViewInject.toast(NoteDetailActivity.this,
                        getString(R.string.net_error));
            }
        });
    }


    /**
     * A non-static inner class so that Load can call the activity's showComments; CommentAdapter
     * drives paging and calls Load with the page index.
     */
    public class NoteCommentAdapter<T> extends CommentAdapter {

        public NoteCommentAdapter(XListView listview, Context context,
                                  DisplayImageOptions options, String noteTag) {
            super(listview, context, options, noteTag);
        }

        @Override
        public void Load(int pageindex) {
            showComments(pageindex);
        }
    }

    /**
     * 分享
     */
    private void showShare() {
        // Sharing needs a real thread id because the link is built from it.
        if (noteId != -1) {
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setTitle(getString(R.string.share));
            // The same link is used as the text suffix, the title link and the content link.
            String url = "http://m.app.example/community/thread?id=" + noteId;
            // The text starts with the title shown in the header, which is empty if the detail has
            // not loaded yet.
            oks.setText(noteTitleTv.getText() + "帖子详情" + url);
            oks.setTitleUrl(url);
            oks.setUrl(url);
            // 启动分享GUI
            oks.show(this);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // iv_note_like is not bound with click = true; it gets here through the listener set on it
        // in initWidget.
        switch (v.getId()) {

            case R.id.backIv:
                back();
                break;
            case R.id.iv_note_send:// 回复
                sendComment();
                break;
            case R.id.iv_note_like:// 点赞
                likeTheNote();
                break;
            case R.id.iv_share:// 分享
                showShare();
                break;
            default:
                break;
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() calls setResult before finish(), so the caller gets the counts even though the
        // super call then handles the same back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回按钮
     */
    public void back() {
        // Counts are read from the header views, so they include a local like increment and the
        // reply count reloaded after posting.
        Intent resultIntent = new Intent(this, MainActivity.class);
        String commentNum = noteCommentTv.getText().toString();
        String likeNum = likeTv.getText().toString();
        String lookNum = lookTv.getText().toString();
        resultIntent.putExtra("cNum", commentNum);
        resultIntent.putExtra("liNum", likeNum);
        resultIntent.putExtra("loNum", lookNum);
        setResult(NOTE_DETAIL_RESULT, resultIntent);//把返回数据存入Intent
        finish();//必须调用finish()方法才能返回带有数据的Intent
    }

    /**
     * 回复帖子
     */
    private void sendComment() {
        String commentStr = commentEt.getText().toString();
        // A trimmed check rejects input that is only whitespace, but the length limit below counts
        // the untrimmed text.
        if (commentStr.trim().isEmpty()) {
            ViewInject.toast(this, "评论不能为空");
        } else {
            // For example, a 150-character reply gives moreLength 10, and the toast reports 10
            // characters over the 140 limit.
            int moreLength = commentStr.length() - 140;
            if (moreLength > 0) {
                ViewInject.toast(this, "回复字数超过了" + moreLength + "个字");
            } else {
                // Posting needs a token; without one the user is sent to the login screen instead.
                if (!StringUtils.isEmpty(getToken())) {
                    HttpParams params = getBaseHttpParms();
                    params.put("bbsThreadId", "" + noteId);
                    params.put("content", commentStr);
                    mProgress.show(this, "正在发表...", true, null);
                    // The send icon changes and the button is made unclickable to block a second
                    // post; every callback branch that handles a response restores both.
                    noteSendIv.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_note_send));
                    noteSendIv.setClickable(false);
                    kjh.post(HttpUrls.NOTE_COMMENT, params, new HttpCallBack() {

                        @Override
                        public void onSuccess(byte[] t) {
                            super.onSuccess(t);
                            if (t != null) {
                                String str = new String(t);
                                SimpleResultBean commentResult = JSON.parseObject(
                                        str, SimpleResultBean.class);
                                String retcode = commentResult.getCode() + "";
                                String message = commentResult.getMessage();
                                if (retcode.equals(Constant.HTTP_CODE)) {
                                    // On success the detail is reloaded to update the reply count,
                                    // and later the list is refreshed so the new reply appears.
                                    getNoteDetailData();
                                    //清空评论编辑框
                                    commentEt.setText("");
                                    //关闭输入法
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(commentEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    ViewInject.toast(NoteDetailActivity.this, "发布成功");
                                    noteSendIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_note_sending));
                                    noteSendIv.setClickable(true);
                                    mProgress.close();
                                    NoteCommentAdapter.onRefresh();
                                } else {
                                    noteSendIv.setClickable(true);
                                    mProgress.close();
                                    noteSendIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_note_sending));
                                    ViewInject.toast(NoteDetailActivity.this, message);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            mProgress.close();
                            noteSendIv.setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_note_sending));
                            noteSendIv.setClickable(true);
                            ViewInject.toast(
                                    mContext,
                                    mContext.getString(R.string.net_error));
                        }
                    });
                } else {
                    ViewInject.toast(getResources().getString(R.string.unlogin_text));
                    showActivity(NoteDetailActivity.this, LoginActivity.class);
                }
            }
        }
    }

    /**
     * 喜欢帖子
     */
    private void likeTheNote() {
        // Without a token, a like is refused and the login screen opens.
        if (app.token.equals("")) {
            ViewInject.toast("你还未登录，请先登录");
            Intent intent = new Intent(NoteDetailActivity.this, LoginActivity.class);
            startActivity(intent);
        } else if (likeStatus.equals("1")) {
            ViewInject.toast(NoteDetailActivity.this, "您已点赞!");
        } else if (noteId != -1 && !StringUtils.isEmpty(getToken())) {
            HttpParams params = getBaseHttpParms();
            params.put("bbsThreadId", "" + noteId);
            kjh.post(HttpUrls.NOTE_LIKE, params, new ZcfHttpCallBack(mContext) {
                @Override
                public void onSuccess(byte[] t) {
                    super.onSuccess(t);
                    if (t != null) {
                        String str = new String(t);
                        KJLoger.debug("likeTheNote==" + str);
                        SimpleResultBean likeResult = JSON.parseObject(str, SimpleResultBean.class);
                        String code = likeResult.getCode() + "";
                        String msg = likeResult.getMessage();
                        if (code.equals(Constant.HTTP_CODE)) {
                            noteLikeIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_like_press));
                            // The new count is worked out locally from the text view rather than
                            // re-fetched, for example "12" becomes "13", so the header must
                            // already hold a number.
                            int likeNum = Integer.parseInt(likeTv.getText().toString());
                            likeNum += 1;
                            likeTv.setText("" + likeNum);
                            ViewInject.toast(NoteDetailActivity.this, "点赞成功");
                        } else {
                            ViewInject.toast(NoteDetailActivity.this, msg);
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    ViewInject.toast(NoteDetailActivity.this, getString(R.string.net_error));
                }
            });
        }
    }
}
