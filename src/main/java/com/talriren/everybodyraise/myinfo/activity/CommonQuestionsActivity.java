/*
 * Loads FAQ categories and flattens them into one mixed list for QuestionListAdapter. Each
 * category gets a CategoryEntity header followed by its questions. Long categories are cut to the
 * first DEFAULT_SHOW_COUNT questions plus a MoreQuestionBean that holds the rest. The network
 * callback fills dataList, and questionHandler renders it by closing the progress dialog and
 * setting a new adapter over the list.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.entity.CategoryEntity;
import com.talriren.everybodyraise.myinfo.adapter.QuestionListAdapter;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.CommonQuestionsBean;
import com.talriren.everybodyraise.net.bean.MoreQuestionBean;
import com.talriren.everybodyraise.net.bean.QuestionBean;
import com.talriren.everybodyraise.net.bean.QuestionCategoryBean;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class CommonQuestionsActivity extends TitleBarActivity {

    private static final int GET_QUESTION_DATA = 1;
    /**
     * Number of questions shown before the "more" entry in a cut category. Only categories with 5
     * or more questions are cut: 4 questions show all four, while 6 show the first 3 and hide 3.
     * The loop reads indices below this count on lists of at least 5, so it must stay at most 5.
     */
    public static int DEFAULT_SHOW_COUNT = 3;
    @BindView(click = true, id = R.id.backIv)
    ImageView backIv;
    @BindView(id = R.id.titleTv)
    TextView titleTv;
    private Context mContext;
    @BindView(id = R.id.lv_questions)
    private ListView questionsLv;
    private KJHttp kjh;
    private CustomProgress mCustomProgress;
    private View mHeaderView;
    private QuestionListAdapter listAdapter;
    /**
     * Holds CategoryEntity, QuestionBean and MoreQuestionBean items in display order; it is only
     * appended to, never cleared.
     */
    private List<Object> dataList;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_common_questions);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        mCustomProgress = new CustomProgress(mContext);
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        config.useDelayCache = false;
        kjh = new KJHttp(config);

        dataList = new ArrayList<>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleTv.setText(getString(R.string.questions));
        fillUI();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
        }
    }

    public void fillUI() {
        getQuestionList();
    }

    private void initView() {
    }

    private void getQuestionList() {
        // The list is requested once, from initWidget through fillUI.
        mCustomProgress.show(mContext, mContext.getResources().getString(R.string.loading), true, null);
        HttpParams params = getBaseHttpParms();
        kjh.post(HttpUrls.GET_COMMON_QUESTION, params, new ZcfHttpCallBack(mContext) {

            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                if (t != null) {
                    String str = new String(t);
                    CommonQuestionsBean questionResult = JSON.parseObject(str, CommonQuestionsBean.class);
                    // Appending "" turns the code into a string whatever its type, so the equals
                    // check below compares text.
                    String retCode = questionResult.getCode()+"";
                    String retMsg = questionResult.getMessage();

                    if (retCode.equals(Constant.HTTP_CODE)) {
                        List<QuestionCategoryBean> categoryList = questionResult.getData();
                        // A null or empty category list just closes the progress dialog; no
                        // adapter is set and the list view stays empty.
                        if (categoryList != null && categoryList.size() > 0) {
                            for (int i = 0; i < categoryList.size(); i++) {
                                CategoryEntity currCategory = new CategoryEntity();
                                QuestionCategoryBean categoryItem = categoryList.get(i);
                                currCategory.setCategoryId(categoryItem.getCategoryId());
                                currCategory.setCategoryName(categoryItem.getCategoryName());
                                // The count covers every question in the category, including any
                                // hidden behind the "more" entry.
                                currCategory.setCategoryNum(categoryItem.getFaqList().size());
                                currCategory.setCategoryNum(categoryItem.getFaqList().size());
                                dataList.add(currCategory);

                                List<QuestionBean> questionList = categoryItem.getFaqList();
                                int questionNums = questionList.size();
                                if (questionNums >= 5) {
                                    for (int j = 0; j < DEFAULT_SHOW_COUNT; j++) {
                                        dataList.add(questionList.get(j));
                                    }
                                    MoreQuestionBean moreObj = new MoreQuestionBean();
                                    // subList is a view over questionList from DEFAULT_SHOW_COUNT
                                    // to the end; with 7 questions it covers indices 3 to 6, so 4
                                    // are hidden.
                                    moreObj.setHiddenQuestionList(questionList.subList(DEFAULT_SHOW_COUNT, questionNums));
                                    dataList.add(moreObj);
                                } else {
                                    dataList.addAll(questionList);
                                }

                                // A message goes out once per category, inside the loop. Each
                                // handled message builds a new adapter over dataList as it is at
                                // that moment; 3 categories give 3 messages, and the last one
                                // shows the full list.
                                Message msg = questionHandler.obtainMessage();
                                msg.what = GET_QUESTION_DATA;
                                questionHandler.sendMessage(msg);
                            }
                        } else {
                            mCustomProgress.close();
                        }
                    } else {
                        mCustomProgress.close();
                        ViewInject.toast(mContext, retMsg);
                    }
                }
            }


            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Closes the dialog and shows the network-error toast; dataList keeps whatever it
                // already held.
                super.onFailure(errorNo, strMsg);
                mCustomProgress.close();
                ViewInject.toast(mContext, mContext.getResources().getString(R.string.net_error));
            }
        });
    }

    /**
     * Made with the no-argument constructor while the activity is built, so messages run on that
     * thread's looper. Overriding dispatchMessage means the switch runs after the default
     * dispatch.
     */
    private Handler questionHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case GET_QUESTION_DATA:
                    mCustomProgress.close();
                    listAdapter = new QuestionListAdapter(CommonQuestionsActivity.this, dataList);
                    questionsLv.setAdapter(listAdapter);
                    break;
            }
        }
    };
}
