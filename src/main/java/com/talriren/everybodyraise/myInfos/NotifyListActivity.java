/*
 * Shows a paged list of messages of one type, chosen by the messageType extra, in a
 * pull-to-refresh list. Opening the screen or pulling down reloads from page 0, and pulling up
 * asks for the next page. Both run GetDataTask, which posts the request and parses the reply into
 * loadedBeans on a background thread. getLististener then replaces or extends msgBeans, advances
 * curPageIndex, and updates the pull modes and empty-state tip. The isNeedRefresh field carries
 * the refresh-or-append choice from initData through the task to the listener.
 */
package com.talriren.everybodyraise.myInfos;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.MsgListAdapter;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.bean.MsgBean;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.BaseDialog;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshBase;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyListActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    /**
     * Taken from the intent extra. It is 0 when the extra is absent; that leaves the title
     * unchanged, and 0 is still sent to the server as message_type.
     */
    private int messageType;
    /**
     * Set by initData before each task starts, read by GetDataTask and onPostExecute, and reset to
     * false when the task finishes.
     */
    boolean isNeedRefresh = false;
    PullToRefreshListView lv_notify;
    MsgListAdapter listAdapter;
    private PullToRefreshBase.Mode CurrentMode;
    private TextView titleTv;
    TextView noDataTipTv;

    final static int MENU_SET_MODE = Menu.FIRST + 1;
    String responDesc = ""; // 接口反馈描述
    /**
     * Holds the index of the last page loaded. It is -1 before any load, so the first successful
     * refresh sets it to 0.
     */
    int curPageIndex = -1; // 当前页数

    /**
     * This is the list instance the adapter shows. The shown code clears and refills it in place
     * and never reassigns it.
     */
    List<MsgBean> msgBeans = new ArrayList<>(); // 通知列表信息
    /**
     * Filled by handleRsponData on the background thread with the page just fetched, and read in
     * onPostExecute.
     */
    private List<MsgBean> loadedBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        context = this;
        messageType = getIntent().getIntExtra("messageType", 0); // 0默认，1活动，2系统，3推荐
        initView();
        bindView();
        // bindView must run first, because initData calls onRefreshComplete on lv_notify when the
        // network check fails.
        initData(true);
    }

    private void bindView() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        if (messageType == 1) {
            titleTv.setText("活动消息");
        } else if (messageType == 2) {
            titleTv.setText("系统消息");
        } else if (messageType == 3) {
            titleTv.setText("推荐消息");
        }
        noDataTipTv = (TextView) findViewById(R.id.noDataTipTv);
        lv_notify = (PullToRefreshListView) findViewById(R.id.lv_notify);

        // BOTH allows pulling down to reload and pulling up for the next page. onPostExecute
        // narrows this to pull-from-start while the list is empty.
        lv_notify.setMode(PullToRefreshBase.Mode.BOTH);
        lv_notify.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(false);
            }
        });
        listAdapter = new MsgListAdapter(NotifyListActivity.this);

        // The adapter holds the same list instance that onPostExecute fills. The list is passed
        // again after each successful load.
        listAdapter.setDataList(msgBeans);
        lv_notify.setAdapter(listAdapter);

        lv_notify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is one ahead of the index in msgBeans, so the first message sits at
                // position 1 and is read with msgBeans.get(0). The dialog uses its type name as
                // the title and its content as the body.
                Dialog dialog = BaseDialog.getDialog(context, msgBeans.get(position - 1).getTYPENAME(), msgBeans.get(position - 1).getMESSAGECONTENT(), "确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();


            }
        });
    }

    private void initData(boolean isNeedRefresh) {
        // Without network it still calls onRefreshComplete so the pull indicator stops, and the
        // page index and list stay as they were.
        if (!LocateUtil.NetWorkStatus(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "请检查网络状态", Toast.LENGTH_SHORT).show();
            lv_notify.onRefreshComplete();
            return;
        }

        // The parameter shadows the field, so this. is needed to store the choice where the task
        // and listener read it.
        this.isNeedRefresh = isNeedRefresh;
        GetDataTask getDataTask = new GetDataTask();
        getDataTask.setListener(getLististener);
        getDataTask.execute(new TaskParams());

    }

    private void initView() {


    }

    private int handleRsponData(String data) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        int result = jsonObject.getInt("result");
        responDesc = jsonObject.getString("desc");
        if (result == 1) {
            // data.projectList is read only on result 1; a missing data object or array throws,
            // and the task reports FAILED. Keys absent from an item become empty strings through
            // optString, or 0 for STATUS through optInt.
            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObjectData.getJSONArray("projectList");
            // The parsed page is collected here and applied to the shown list in onPostExecute.
            loadedBeans = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                MsgBean msgBean = new MsgBean();
                msgBean.setRN(object.optString("RN"));
                msgBean.setSTATUS(object.optInt("STATUS"));
                msgBean.setMESSAGECONTENT(object.optString("MESSAGECONTENT"));
                msgBean.setTYPENAME(object.optString("TYPENAME"));
                msgBean.setUSERNAME(object.optString("USERNAME"));
                msgBean.setHEADIMG(object.optString("HEADIMG"));
                msgBean.setCREATETIME(object.optString("CREATETIME"));

                loadedBeans.add(msgBean);
            }
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    private TaskListener getLististener = new TaskAdapter() {
        @Override
        public void onPreExecute(GenericTask task) {
            showProgressDialog("正在获取数据。。。");
        }

        @Override
        public void onPostExecute(GenericTask task,
                                  TaskResult result) {
            if (TaskResult.OK == result) {
                dismissProgressDialog();

                // Page bookkeeping follows the page GetDataTask asked for. After a refresh
                // curPageIndex is 0, and a pull-up then requests page 1 and on success sets it to
                // 1. A failed load leaves it unchanged, so the next pull-up asks for the same page
                // again.
                if (isNeedRefresh) {
                    curPageIndex = 0;
                } else {
                    curPageIndex++;
                }
                if (isNeedRefresh) {
                    // A refresh discards the shown items before adding the new page, while a
                    // pull-up appends, so an empty next page leaves the list unchanged.
                    msgBeans.clear();
                }
                msgBeans.addAll(loadedBeans);
                listAdapter.setDataList(msgBeans);

                lv_notify.onRefreshComplete();

                // With no items, pulling up is turned off, so only a reload is possible.
                if (msgBeans.size() <= 0) {
                    lv_notify.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_notify.setMode(PullToRefreshBase.Mode.BOTH);
                }

                if (msgBeans.isEmpty()) {
                    noDataTipTv.setVisibility(View.VISIBLE);
                } else {
                    noDataTipTv.setVisibility(View.GONE);
                }
            } else {
                // On CANCELLED or FAILED the list and page index stay unchanged, and responDesc
                // holds either the server desc or the fixed request-failed text.
                lv_notify.onRefreshComplete();
                showToast(responDesc);
            }
            // Reset on both outcomes; initData sets it again before the next task starts.
            isNeedRefresh = false;
        }

        @Override
        public String getName() {
            return "";
        }
    };

    private class GetDataTask extends GenericTask {
        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            TaskResult result = TaskResult.OK;
            try {
                // A refresh always asks for page 0; otherwise the task asks for the page after
                // curPageIndex. If the first refresh fails, curPageIndex stays -1 and a pull-up
                // requests page 0.
                int currentPage = 0;
                if (!isNeedRefresh) {
                    currentPage = curPageIndex + 1;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile_type", 1);
                jsonObject.put("currentPage", currentPage);
                jsonObject.put("userId", SessionInfo.UserInfos.getUserId());
                jsonObject.put("message_type", messageType);
                String responData = HttpUtil.postRequest(NotifyListActivity.this, RequestUrl.getAllMessageInfo,
                        jsonObject.toString(), false);

                // Any result other than 1 becomes CANCELLED, and handleRsponData has already
                // stored the server desc for the failure toast.
                if (handleRsponData(responData) != 1) {
                    result = TaskResult.CANCELLED;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = TaskResult.FAILED;
                responDesc = "请求失败！";
            }

            return result;
        }
    }
}
