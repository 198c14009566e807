/*
 * Collects a customer referral (name, phone, sex, project and a remark), checks it, and posts it
 * to the server, opening the completion screen when the reply code matches Constant.HTTP_CODE. On
 * setup it shows a progress dialog and starts two requests: one fills the collapsible rules text,
 * the other loads the project list and preselects its first entry. Sex and project are both picked
 * through a dropdown popup built by handleSelect, whose item click writes the chosen text back and
 * updates sexIndex or projectIndex. projectList is shared by the loader and the popup, so a list
 * position maps straight to a project id.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.bean.ChooseItemResult;
import com.talriren.everybodyraise.net.bean.LoginResult;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.ScoreResult;
import com.talriren.everybodyraise.project.adapter.TypeListAdapter;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.view.dialog.CustomProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 客户推荐
 */
public class RecommendActivity extends TitleBarActivity {

    @BindView(click = true, id = R.id.backIv)
    private ImageView backIv;

    @BindView(id = R.id.titleTv)
    private TextView tv_title;

    @BindView(id = R.id.tv_rule)
    private TextView mTvRule;
    @BindView(click = true, id = R.id.tv_open)
    private TextView mTvOpen;
    @BindView(click = true, id = R.id.tv_close)
    private TextView mTvClose;
    @BindView(click = true, id = R.id.tv_myRecommend)
    private TextView mTvMyRecommend;
    @BindView(click = true, id = R.id.tv_recommendSex)
    private TextView mTvSex;
    @BindView(click = true, id = R.id.tv_recommendCommit)
    private TextView mTvCommit;
    @BindView(click = true, id = R.id.tv_recommendProject)
    private TextView mTvProject;


    @BindView(id = R.id.et_recommendPhone)
    private EditText mEtPhone;
    @BindView(id = R.id.et_recommendName)
    private EditText mEtName;
    @BindView(id = R.id.et_recommendRemark)
    private EditText mEtRemark;

    /**
     * Zero-based position in the sex options, sent to the server as text; starts at -1 until
     * initWidget preselects option 0.
     */
    private int sexIndex = -1;
    /**
     * Server id of the chosen project, kept as a string; stays null until getProject loads at
     * least one project or the user picks one.
     */
    private String projectIndex;

    private KJHttp kjh = new KJHttp();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_recommend);
    }

    @Override
    public void initData() {
        super.initData();
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        kjh.setConfig(config);
    }

    private CustomProgress progress;

    @Override
    public void initWidget() {
        super.initWidget();
        progress = new CustomProgress(this);
        tv_title.setText("客户推荐");
        // The dialog opened here is closed only by getProject's callbacks, not by getRule's.
        progress.show(this, "加载中...", false, null);
        // Preselects the first sex option so the shown text and sexIndex agree before the picker
        // is ever opened.
        mTvSex.setText("男");
        sexIndex = 0;
        getRule();
        getProject();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.tv_myRecommend:
                showActivity(this, RecommendListActivity.class);
                break;
            case R.id.tv_recommendSex:
                String[] sex = {"男", "女"};
                handleSelect(false, v, mTvSex, sex);
                break;
            case R.id.tv_recommendProject:
                // Popup labels are copied from projectList in order, so a tapped position indexes
                // the same entry that holds its id.
                if (projectList.size() > 0) {
                    String[] projectArr = new String[projectList.size()];
                    for (int i = 0; i < projectList.size(); i++) {
                        projectArr[i] = projectList.get(i).get("name");
                    }
                    handleSelect(true, v, mTvProject, projectArr);
                } else if (projectList.size() == 0) {
                    ViewInject.toast("暂无可推荐项目");
                }
                break;
            case R.id.tv_recommendCommit:
                // Checks run in this order, and the first failure shows a toast and returns
                // without submitting.
                String phone = mEtPhone.getText().toString();
                String name = mEtName.getText().toString();
                if (name.length() <= 0 || name.trim().isEmpty()) {
                    ViewInject.toast("请输入客户姓名");
                    return;
                }
                // The name is measured untrimmed here, so leading or trailing spaces count toward
                // the 20-char limit.
                if (name.length() > 20) {
                    ViewInject.toast("姓名不能超过20个字");
                    return;
                }
                if (phone.length() <= 0 || phone.trim().isEmpty()) {
                    ViewInject.toast("请输入客户手机号");
                    return;
                }
                // The trimmed phone must be a 1 followed by exactly ten digits; see isMobileNO.
                if (!isMobileNO(phone.trim())) {
                    ViewInject.toast("请先输入正确格式的手机号码");
                    return;
                }

                PersionInfo info = UIHelper.getPersonInfo(aty);
                // Blocks referring the signed-in user's own mobile; when no profile is stored this
                // check is skipped.
                if (info != null && info.getMobile().equals(phone.trim())) {
                    ViewInject.toast("不能推荐自己");
                    return;
                }
                // This and the project check only fail on empty text; sex is preset in initWidget
                // and project in getProject when projects load.
                if (mTvSex.getText().toString().length() <= 0) {
                    ViewInject.toast("请选择性别");
                    return;
                }
                if (mTvProject.getText().toString().length() <= 0) {
                    ViewInject.toast("请选择项目");
                    return;
                }
                // The remark is optional but capped at 50 chars.
                if (mEtRemark.getText().toString().length() > 50) {
                    ViewInject.toast("不能超过50个字");
                    return;
                }
                commit();
                break;
            case R.id.tv_open:
                // Shows the rules text and swaps the open button for the close button; the
                // tv_close case reverses all three.
                mTvRule.setVisibility(View.VISIBLE);
                mTvOpen.setVisibility(View.GONE);
                mTvClose.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_close:
                mTvRule.setVisibility(View.GONE);
                mTvOpen.setVisibility(View.VISIBLE);
                mTvClose.setVisibility(View.GONE);
                break;
        }
    }

    private void commit() {
        // Both callbacks close this dialog; a null body closes it and leaves the user on the form
        // with no message.
        progress.show(this, "正在提交...", false, null);
        HttpParams params = getBaseHttpParms();
        // The mobile is sent trimmed, as it was checked, while name and remark go as typed; the
        // remark goes under the agency key.
        params.put("mobile", mEtPhone.getText().toString().trim());
        params.put("realname", mEtName.getText().toString());
        // Turns the position into text, e.g. picking the second sex option sends "1".
        params.put("sex", sexIndex + "");
        params.put("projectId", projectIndex);
        params.put("agency", mEtRemark.getText().toString());
        Log.e("www", mEtPhone.getText().toString() + " = " + mEtName.getText().toString() + "=" + sexIndex + "=" + projectIndex + "=" + mEtRemark.getText().toString());
        kjh.post("http://203.0.113.10:8080/zcfservice/recommend/add", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progress.close();
                ViewInject.toast(getString(R.string.net_error));
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                progress.close();
                if (null != t) {
                    String str = new String(t);
                    KJLoger.debug("客户推荐==" + str);
                    LoginResult result = JSON.parseObject(str, LoginResult.class);
                    // On a matching code the completion screen opens and this form finishes, so
                    // back from there does not return to the filled form; otherwise the server's
                    // message is shown.
                    if (result.getCode().equals(Constant.HTTP_CODE)) {
                        showActivity(RecommendActivity.this, RecommendFinishActivity.class);
                        finish();
                    } else {
                        ViewInject.toast(result.getMessage());
                    }
                }
            }
        });

    }

    private void getRule() {
        HttpParams params = getBaseHttpParms();
        kjh.post("http://203.0.113.10:8080/zcfservice/recommend/rules/get", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(getString(R.string.net_error));
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                if (null != t) {
                    String str = new String(t);
                    ScoreResult result = JSON.parseObject(str, ScoreResult.class);
                    if (result.getCode().equals(Constant.HTTP_CODE)) {
                        // The rules text from the reply fills the collapsible rules view that
                        // tv_open reveals.
                        String a = result.getData().getRecommend_rules();
                        mTvRule.setText(a);
                    } else {
                        ViewInject.toast("获取推荐细则失败");
                    }
                }
            }
        });
    }

    /**
     * Filled by getProject with one name and id map per project in reply order, then read by the
     * project picker and its click handler.
     */
    private List<Map<String, String>> projectList = new ArrayList<>();
    private Map<String, String> projectMap = new HashMap<>();

    private void getProject() {
        HttpParams params = getBaseHttpParms();
        kjh.post("http://203.0.113.10:8080/zcfservice/project/get", params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                progress.close();
                ViewInject.toast(getString(R.string.net_error));
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                // Closes the dialog opened in initWidget.
                progress.close();
                if (null != t) {
                    String str = new String(t);

                    ChooseItemResult result = JSON.parseObject(str, ChooseItemResult.class);
                    // Cleared on any non-null body before the code check, so a non-matching code
                    // leaves the list empty and the project picker then shows its empty toast.
                    projectList.clear();
                    if (result.getCode().equals(Constant.HTTP_CODE)) {
                        int size = result.getData().size();
                        if (size != 0) {
                            for (int i = 0; i < size; i++) {
                                // A new map per item is needed, since reusing one map would make
                                // every list entry the same object holding only the last project.
                                projectMap = new HashMap<>();
                                projectMap.put("name", result.getData().get(i).getName());
                                projectMap.put("id", result.getData().get(i).getId() + "");
                                projectList.add(projectMap);
                            }

                            // The first project is preselected so the field text and projectIndex
                            // start in step.
                            mTvProject.setText(result.getData().get(0).getName());
                            projectIndex = result.getData().get(0).getId() + "";
                        }
                    } else {
                        ViewInject.toast("获取项目失败");
                    }
                }
            }
        });
    }

    /**
     * 选择
     *
     * @param dataAry 数据
     */
    private void handleSelect(boolean b, View layV, final TextView textView, final String[] dataAry) {
        // Does nothing when dataAry is null; the popup takes the sex field's width for both
        // pickers.
        if (dataAry != null) {
            View contentView = View.inflate(this, R.layout.pop_project_layout, null);
            final ListView lv1 = (ListView) contentView.findViewById(R.id.pListv);
            lv1.setPadding(0, 0, 0, 0);
            final PopupWindow pop = new PopupWindow(contentView, mTvSex.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
            TypeListAdapter tmpAdapter = new TypeListAdapter(this, 0);
            tmpAdapter.setNeedCenter(false);
            tmpAdapter.setTypeArys(dataAry);
            tmpAdapter.setTextColor(getResources().getColor(R.color.somber));
            lv1.setAdapter(tmpAdapter);
            // A white footer row follows the items; a tap on it has position equal to
            // dataAry.length and is ignored in the click handler.
            View v = LayoutInflater.from(this).inflate(R.layout.lv_status_item, null);
            v.setBackgroundColor(Color.parseColor("#FFFFFF"));
            lv1.addFooterView(v);
            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View convView,
                                        int position, long id) {
                    // Dismisses first, so any tap, footer included, closes the popup even when
                    // nothing else changes.
                    pop.dismiss();
                    if (position >= dataAry.length) {
                        return;
                    }
                    textView.setText(dataAry[position]);
                    // A reference comparison decides which backing value to update: project ids
                    // come from projectList at the same position, and sex stores the position
                    // itself.
                    if (textView == mTvProject) {
                        if (position < 0) {
                            projectIndex = null;
                        } else {
                            projectIndex = projectList.get(position).get("id");
                        }
                    } else if (textView == mTvSex) {
                        sexIndex = position;
                    }
                }
            });
            // A background drawable together with outside touch lets a tap outside the popup close
            // it.
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                // 弹窗水平居中于点击的控件下方
                int xPos = -pop.getWidth() / 2 + layV.getWidth() / 2;
                // Shifts the popup by half the width difference; e.g. a 300 px wide field and a
                // 200 px popup give xPos = -100 + 150 = 50, centring it under the field.
                pop.showAsDropDown(layV, xPos, 0);
            }
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }
    /**
     * matches() needs the whole string to fit: a 1 then exactly ten digits, 11 in all;
     * "12345678901" passes, while "1234567890" (ten digits) and "22345678901" fail.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        Matcher m = pattern.matcher(mobiles);
        return m.matches();
    }

}
