/*
 * Shows the current user's waiting projects in a pull-to-refresh list and lets the user close one.
 * Loading and closing both go through one background task type whose request kind is chosen by the
 * shared reqType field. The task reads reqType, isNeedRefresh and curDelIndex, which must be set
 * before execute, and the listener applies the result to houseAreaList on the UI thread. Pull down
 * reloads from page 0; pull up asks for the next page and appends it. The stored user id makes the
 * list reload when the logged-in user changes.
 */
package com.talriren.everybodyraise.myRaise;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.MyRaiseListAdapter;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.base.HttpUtil;
import com.talriren.everybodyraise.base.task.GenericTask;
import com.talriren.everybodyraise.base.task.TaskAdapter;
import com.talriren.everybodyraise.base.task.TaskListener;
import com.talriren.everybodyraise.base.task.TaskParams;
import com.talriren.everybodyraise.base.task.TaskResult;
import com.talriren.everybodyraise.bean.HouseAreaBean;
import com.talriren.everybodyraise.raise.activity.RaiseDetailActivity;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.utils.RequestUrl;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.view.BaseDialog;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshBase;
import com.talriren.everybodyraise.view.refreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatingRaiseFragment extends BaseFragment implements MyRaiseListAdapter.OnItemClosedLinster {

    PullToRefreshListView raiseListView;
    /**
     * Rows shown by the list; the adapter is given this same list, so every change here is
     * followed by setDataList.
     */
    List<HouseAreaBean> houseAreaList = new ArrayList<HouseAreaBean>();
    /**
     * Last page applied; -1 until the first successful load, so a first pull-up asks for page 0.
     */
    int curPageIndex = -1;
    /**
     * Row chosen for closing, read by the background task and removed from houseAreaList after
     * success.
     */
    int curDelIndex = -1;
    /**
     * True asks for page 0 and a replacing load, false for the next page and an appended load;
     * reset to false after every result.
     */
    boolean isNeedRefresh = false;
    /**
     * Either "queryData" or "doClose"; picks both the request the task sends and how the listener
     * applies its result.
     */
    String reqType = "";
    MyRaiseListAdapter listAdapter;
    TextView noDataTextView;
    /**
     * Server description from the last reply, or a fixed failure text after an exception; shown in
     * the result toasts.
     */
    String responDesc = "";
    /**
     * User id the current rows belong to; 0 stands for no logged-in user.
     */
    private int userIdTmp = 0;
    /**
     * Rows parsed by the last successful query, applied to houseAreaList on the UI thread.
     */
    private List<HouseAreaBean> loadedList = new ArrayList<HouseAreaBean>();

    static final int MENU_SET_MODE = 2;

    private PullToRefreshBase.Mode CurrentMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.myraise_fragment, container, false);
        mActivity = getActivity();
        mContext = mActivity;
        initView(view);
        bindView();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // An empty list means nothing has been loaded yet (or the last load had no rows), so it
        // loads fresh; otherwise it reloads only if the user changed.
        if (isVisibleToUser) {
            if (houseAreaList.size() <= 0) {
                getRaisedata(true);
                if (SessionInfo.UserInfos != null) {
                    userIdTmp = SessionInfo.UserInfos.getUserId();
                } else {
                    userIdTmp = 0;
                }
            } else {
                isNeedUpdatePage();
            }

        }

    }

    /**
     * Reloads only when the user changes: none to someone, someone to none, or a different id.
     * With stored 0 and no session user it does nothing.
     */
    private void isNeedUpdatePage() {
        if (userIdTmp == 0) {
            if (SessionInfo.UserInfos != null) {
                userIdTmp = SessionInfo.UserInfos.getUserId();
                getRaisedata(true);
            }
        } else {
            if (SessionInfo.UserInfos == null || userIdTmp != SessionInfo.UserInfos.getUserId()) {
                if (SessionInfo.UserInfos == null) {
                    userIdTmp = 0;
                } else {
                    userIdTmp = SessionInfo.UserInfos.getUserId();
                }
                getRaisedata(true);
            }

        }
    }

    /**
     * Always reloads from page 0, then records the current user, or 0 if none.
     */
    public void updateForNewUser() {
        getRaisedata(true);
        if (SessionInfo.UserInfos != null) {
            userIdTmp = SessionInfo.UserInfos.getUserId();
        } else {
            userIdTmp = 0;
        }
    }

    private void initView(View view) {
        noDataTextView = (TextView) view.findViewById(R.id.noDataTipTv);
        noDataTextView.setText("暂无待众筹的项目");
        raiseListView = (PullToRefreshListView) view.findViewById(R.id.raiseListv);
        // BOTH allows pull-down refresh and pull-up paging; onPostExecute narrows this to
        // pull-down only when the list is empty.
        raiseListView.setMode(PullToRefreshBase.Mode.BOTH);
        listAdapter = new MyRaiseListAdapter(getActivity(), "waiting");
        listAdapter.setDataList(houseAreaList);
        listAdapter.setClosedLinster(this);
        raiseListView.getRefreshableView().setAdapter(listAdapter);


    }

    private void bindView() {

        raiseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, RaiseDetailActivity.class);
                // The click position is one ahead of the houseAreaList index, so position 1 opens
                // the first row. The id string is parsed as an int for the extra.
                int areaId = Integer.parseInt(houseAreaList.get(position - 1).getAreaId());
                intent.putExtra("projectId", areaId);
                mContext.startActivity(intent);

            }
        });

        raiseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // true: reload from page 0 and replace the rows.
                getRaisedata(true);  //加载新数据

            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // false: fetch the page after curPageIndex and append it.
                getRaisedata(false);

            }

        });

    }

    final void getRaisedata(boolean freshData) {

        boolean isNetConnected = LocateUtil.NetWorkStatus(getActivity());

        // Without a network it only shows a toast and ends the refresh spinner, so a pull gesture
        // does not stay stuck.
        if (!isNetConnected) {
            Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT).show();
            if (raiseListView != null)
                raiseListView.onRefreshComplete();
        } else {
            reqType = "queryData";
            isNeedRefresh = freshData;
            GetDataTask areaListTask = new GetDataTask();
            areaListTask.setListener(getLististener);
            areaListTask.execute(new TaskParams());
        }

    }

    final void closeRaise(int curindex) {
        boolean isNetConnected = LocateUtil.NetWorkStatus(getActivity());
        if (!isNetConnected) {
            Toast.makeText(getActivity(), "请检查网络状态", Toast.LENGTH_SHORT).show();
        } else {
            // Indexes outside the list are ignored, so no request is sent for a row that no longer
            // exists.
            if (curindex >= 0 && curindex < houseAreaList.size()) {
                this.curDelIndex = curindex;
                reqType = "doClose";
                GetDataTask closeTask = new GetDataTask();
                closeTask.setListener(getLististener);
                closeTask.execute(new TaskParams());
            }

        }
    }


    private class GetDataTask extends GenericTask {


        @Override
        protected TaskResult _doInBackground(TaskParams... params) {

            TaskResult result = TaskResult.OK;

            try {
                if ("queryData".equals(reqType)) {
                    // Refresh always sends 0; otherwise curPageIndex + 1. For example, after a
                    // refresh (curPageIndex 0) a pull-up sends 1, and success moves curPageIndex
                    // to 1.
                    int pageIndex = curPageIndex;
                    if (!isNeedRefresh) {
                        pageIndex = curPageIndex + 1;
                    } else {
                        pageIndex = 0;
                    }

                    JSONObject jsob = new JSONObject();
                    jsob.put("mobile_type", 1);
                    jsob.put("currentPage", pageIndex);
                    // With no session user, getUserId on null throws; the catch below turns that
                    // into FAILED with the failure text.
                    jsob.put("userId", SessionInfo.UserInfos.getUserId());
                    jsob.put("type", 0);  //0表示查询等待产品

                    final String ureq = HttpUtil.postRequest(getActivity(),
                            RequestUrl.getUserProjectListUrl, jsob.toString(), false);

                    int resVal = handleRsponData(ureq);

                    if (resVal != 1) {
                        result = TaskResult.CANCELLED;
                    }
                } else if ("doClose".equals(reqType)) {
                    JSONObject jsob = new JSONObject();
                    jsob.put("mobile_type", 1);
                    jsob.put("userId", SessionInfo.UserInfos.getUserId());
                    // If the index is out of range the request is still sent, but without a
                    // projectId.
                    if (curDelIndex >= 0 && curDelIndex < houseAreaList.size()) {
                        HouseAreaBean curbean = houseAreaList.get(curDelIndex);
                        String sprojectId = curbean.getAreaId();
                        jsob.put("projectId", Integer.valueOf(sprojectId));
                    }

                    final String ureq = HttpUtil.postRequest(getActivity(),
                            RequestUrl.closeProjectUrl, jsob.toString(), false);

                    JSONObject jsO = new JSONObject(ureq);
                    responDesc = jsO.optString("desc");
                    // A result other than 1 becomes CANCELLED, which the listener reports with
                    // responDesc like a failure.
                    int resVal = jsO.getInt("result");

                    if (resVal != 1) {
                        result = TaskResult.CANCELLED;
                    }

                }

            }catch(Exception e){
                e.printStackTrace();
                result = TaskResult.FAILED;
                responDesc = "请求失败！";
            }

            return result;
        }
    }

    /**
     * Parses a project-list reply and returns its "result". Parsed rows go to loadedList and reach
     * houseAreaList only on the UI thread after success, so a rejected reply or an error inside
     * the loop keeps the old rows.
     */
    private int  handleRsponData(final String unRes) throws Exception {

        JSONObject jsO = new JSONObject(unRes);
        int resVal = jsO.getInt("result");
        // getString throws when "desc" is missing, so the whole reply is treated as failed, unlike
        // the close reply, which reads desc with optString.
        responDesc = jsO.getString("desc");

        if (resVal == 1) {
            JSONObject dataO = jsO.getJSONObject("data");
            JSONArray projectListArr = dataO.getJSONArray("projectList");

            List<HouseAreaBean> pageList = new ArrayList<HouseAreaBean>();

            for (int i = 0; i < projectListArr.length(); i++) {
                JSONObject sbean = projectListArr.getJSONObject(i);
                HouseAreaBean bean = new HouseAreaBean();

                String projectName = sbean.optString("projectName");
                bean.setAreaName(projectName);
                String projectProgress = sbean.optString("projectProgress");
                // The percent sign is appended to the raw text, so "45" becomes "45%" and a
                // missing field becomes just "%".
                projectProgress += "%";
                bean.setFinishRate(projectProgress);
                String projectAmount = sbean.optString("projectAmount");
                // A missing or non-numeric amount throws here, so the task fails and loadedList
                // keeps its earlier rows.
                Double storeAmount = Double.valueOf(projectAmount);
                bean.setTotalRaiseNum(storeAmount);
                String endDay = sbean.optString("endDay");
                bean.setRemainDays(endDay);
                String projectId = sbean.optString("projectId");
                bean.setAreaId(projectId);

                String projectImgs = sbean.optString("projectImg");
                if (!TextUtils.isEmpty(projectImgs)) {
                    // Image names arrive comma-separated, so "a.jpg,b.jpg" gives a two-element
                    // list; the bean keeps no image list when the field is empty.
                    String[] arrImg = projectImgs.split(",");
                    List<String> arrList = Arrays.asList(arrImg);
                    bean.setSmallLogo(arrList);

                }
                pageList.add(bean);
            }
            // Set only after every row has parsed, so a partial page is never applied.
            loadedList = pageList;

        }

        return resVal;

    }

    private TaskListener getLististener = new TaskAdapter() {

        @Override
        public void onPreExecute(GenericTask task) {
            if ("queryData".equals(reqType)) {
                showProgressDialog("正在获取数据。。。");
            } else if ("doClose".equals(reqType)) {
                showProgressDialog("正在处理。。。");
            }
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {

            // Only OK changes the rows; CANCELLED and FAILED leave the list as it was and show
            // responDesc.
            if (TaskResult.OK == result) {

                dismissProgressDialog();

                if ("queryData".equals(reqType)) {
                    // A refresh resets paging to 0 and replaces the rows; a page load moves
                    // curPageIndex on by one and appends.
                    if (isNeedRefresh) {
                        curPageIndex = 0;
                        houseAreaList.clear();
                    } else {
                        curPageIndex++;
                    }
                    houseAreaList.addAll(loadedList);
                    listAdapter.setDataList(houseAreaList);
                    raiseListView.onRefreshComplete();
                    // With no rows, pull-up is turned off, since there is no next page to load.
                    if (houseAreaList.size() <= 0) {
                        raiseListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        raiseListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                } else if ("doClose".equals(reqType)) {
                    // Removes by index, matching the row the server was asked to close.
                    houseAreaList.remove(curDelIndex);
                    listAdapter.setDataList(houseAreaList);
                    if (!TextUtils.isEmpty(responDesc)) {
                        showToast(responDesc);
                    }
                }

                if (houseAreaList.isEmpty()) {
                    noDataTextView.setVisibility(View.VISIBLE);
                } else {
                    noDataTextView.setVisibility(View.GONE);
                }

            } else {
                raiseListView.onRefreshComplete();
                showToast(responDesc);
            }
            // Cleared after every result so a later task does not reuse an old refresh request.
            isNeedRefresh = false;
        }

        @Override
        public String getName() {
            return "";
        }

    };

    /**
     * Called by the adapter's close action; the position is checked and confirmed before any
     * request.
     */
    @Override
    public void onItemColsed(int position, String logicName) {
        showDelTip(position);
    }

    private void showDelTip(final int delIndex) {
        // Positions outside the list show no dialog.
        if (delIndex >= 0 && delIndex < houseAreaList.size()) {

            BaseDialog dialog = BaseDialog.getDialog(mContext, "关闭提示：", "确定要关闭该项目？", "确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    closeRaise(delIndex);
                }
            }, "取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // The dialog can only be left through its two buttons; only the confirm button sends
            // the close request.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
        }

    }

}
