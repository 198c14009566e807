/*
 * Shows the signed-in user's messages in a list with pull-to-refresh, load-more paging and swipe
 * rows that reveal a delete menu. Pages come from getMsgList, which the inner adapter reaches
 * through LoadData. Tapping an unread row first posts a mark-read request, and its outcome is
 * routed through haveReadHandler, which closes the progress dialog and opens the detail screen. If
 * the request succeeded, the screen is opened for a result, and on return onActivityResult sets
 * that entry's status to 1 and greys the row on screen. The click listener stores currPosition and
 * detailIntent, and the handler and onActivityResult read them later.
 */
package com.talriren.everybodyraise.myinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.HttpUrls;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.MessageBean;
import com.talriren.everybodyraise.net.bean.MessageData;
import com.talriren.everybodyraise.net.bean.MessageListCheckBean;
import com.talriren.everybodyraise.net.bean.SimpleResultBean;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.dialog.MyDialog;
import com.talriren.everybodyraise.view.swipe.SwipeLayout;
import com.talriren.everybodyraise.view.swipe.listener.SimpleSwipeListener;
import com.talriren.everybodyraise.view.xlistview.MessageXListView;
import com.talriren.everybodyraise.view.xlistview.XListViewFooter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 我的消息
 */
public class MyMessageActivity extends TitleBarActivity {
	/**
	 * MSG_HAVE_READ is the only what-code haveReadHandler reacts to. READ_MSG_REQUEST is the
	 * request code passed to startActivityForResult. READ_MSG_RESULT is the result code that
	 * onActivityResult accepts as "read".
	 */
	public final static int MSG_HAVE_READ = 1;
	private static final int READ_MSG_RESULT = 1;
	private static final int READ_MSG_REQUEST = 1;

	@BindView(id = R.id.titleTv)
	private TextView titleTv;
	@BindView(id = R.id.backIv, click = true)
	private ImageView backIv;

	private Context mContext;
	private KJHttp kjh;

	/**
	 * Set by each row's swipe listener to the adapter position of the row most recently swiped
	 * open. It is static, so all instances of this activity share it.
	 */
	public static int openPosition = -1;
	public MessageXListView lv_bbs;

	/**
	 * fillValues uses this to both parse and re-format each message's createTime.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	private MyMessageAdapter msgAdapter;
	private int curPageIndex = 1;
	private int totalPage = 0;
	private int page = 1;
	/**
	 * Sent as the server's pageSize and passed to appendData, so each load asks for 5 messages.
	 */
	private int pageSize = 5;
	private int retCode;
	private CustomProgress mCustomProgress;
	private Intent detailIntent;
	/**
	 * List position from onItemClick, one above the adapter index, which is why reads of the list
	 * use currPosition - 1.
	 */
	private int currPosition;// 当前点击项position

	/**
	 * Built with the no-argument constructor, so it runs on the thread that creates the activity.
	 * True opens the detail screen for a result, so the row can be greyed on return. False opens
	 * it without one, so the row stays unread.
	 */
	private Handler haveReadHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case MSG_HAVE_READ:
				// Only haveRead and unReadMsg send this code, and both put a Boolean in obj.
				boolean isReadSucc = (Boolean) msg.obj;
				mCustomProgress.close();
				if (isReadSucc) {
					startActivityForResult(detailIntent, READ_MSG_REQUEST);
				} else {
					startActivity(detailIntent);
				}
				break;
			}
		}
	};

	@Override
	public void setRootView() {
		View view = View.inflate(this, R.layout.activity_my_message, null);
		setContentView(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case READ_MSG_REQUEST:
			// A non-null data Intent or a result code of 1 is each enough to treat the message as
			// read.
			if ((data != null) || (resultCode == READ_MSG_RESULT)) {
				// 将列表位置换算为可见子View的下标
				View view = null;
				// When the last visible position is at least the child count, the position is
				// mapped to a child index counted back from the last child. For example, last
				// visible 10, 6 children, currPosition 8 gives 6 - 1 - (10 - 8) = 3. Otherwise
				// currPosition is used as the child index directly.
				int position = lv_bbs.getLastVisiblePosition() >= lv_bbs.getChildCount() ? lv_bbs.getChildCount() - 1
						- (lv_bbs.getLastVisiblePosition() - currPosition) : currPosition;
				if (position != -1) {
					view = lv_bbs.getChildAt(position);
				}

				// The entry is removed and re-inserted at the same index with status 1, so it
				// draws as read when rows are rebuilt. updateView greys the row already on screen
				// without a full refresh. A null entry is removed and not put back.
				MessageBean msgBean = msgAdapter.getList().get(currPosition - 1);
				msgAdapter.getList().remove(currPosition - 1);
				if (msgBean != null) {
					msgBean.setStatus(1);
					msgAdapter.getList().add(currPosition - 1, msgBean);
					updateView(view);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		// cache
		HttpConfig config = new HttpConfig();
		// Zero cache time with delayed cache off keeps the list and status requests from being
		// answered out of KJHttp's response cache.
		config.cacheTime = 0;
		config.useDelayCache = false;
		kjh = new KJHttp(config);
		mContext = this;
		mCustomProgress = new CustomProgress(mContext);

		lv_bbs = (MessageXListView) findViewById(R.id.lv_bbss);
		lv_bbs.setPullLoadEnable(true);
		lv_bbs.setPullRefreshEnable(true);
		msgAdapter = new MyMessageAdapter(lv_bbs, mContext);
		lv_bbs.setAdapter(msgAdapter);
		// Starts the first load on the base adapter; page loads reach getMsgList through the
		// LoadData override below.
		msgAdapter.onRefresh();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleTv.setText("消息中心");
		lv_bbs.setOnItemClickListener(new messageOnitemClick());
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.backIv:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 标记消息已读
	 * 
	 * @param msgId
	 */
	private void haveRead(String msgId) {
		// A reply carrying HTTP_CODE_INT sends true to the handler. Any other code, or a network
		// failure, sends false, so the detail screen still opens. An empty reply body only closes
		// the progress dialog and sends nothing, so no detail screen opens.
		mCustomProgress.show(mContext, "", true, null);
		HttpParams params = getBaseHttpParms();
		params.put("id", msgId);
		kjh.post(HttpUrls.READ_MSGS, params, new ZcfHttpCallBack(mContext) {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				mCustomProgress.close();
				ViewInject.toast(mContxt, getResources().getString(R.string.net_error));
				// The handler then closes the progress dialog again and opens the detail screen
				// without a result.
				unReadMsg();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				mCustomProgress.close();
				if (!StringUtils.isEmpty(t)) {
					SimpleResultBean msgResult = JSON.parseObject(t, SimpleResultBean.class);
					int code = msgResult.getCode();
					msgResult.getMessage();
					if (code == Constant.HTTP_CODE_INT) {

						Message readMsg = haveReadHandler.obtainMessage();
						readMsg.what = MyMessageActivity.MSG_HAVE_READ;
						readMsg.obj = true;
						haveReadHandler.sendMessage(readMsg);
					} else {
						ViewInject.toast(mContext, "消息状态未改变");
						unReadMsg();
					}
				}
			}

		});
	}

	/**
	 * 发送未成功状态
	 */
	private void unReadMsg() {
		// Uses the same what-code as success, with false, so haveReadHandler handles both outcomes
		// in one place.
		Message readMsg = haveReadHandler.obtainMessage();
		readMsg.what = MyMessageActivity.MSG_HAVE_READ;
		readMsg.obj = false;
		haveReadHandler.sendMessage(readMsg);
	}

	/**
	 * Extends the adapter of the same simple name in the adapter package, hence the fully
	 * qualified name.
	 */
	public class MyMessageAdapter extends com.talriren.everybodyraise.myinfo.adapter.MyMessageAdapter {

		public MyMessageAdapter(MessageXListView listview, Context context) {
			super(listview, context);
		}

		@Override
		public View generateView(final int position, ViewGroup parent) {
			// A new row is inflated on every call, so no row state carries over between positions.
			View v = LayoutInflater.from(mContext).inflate(R.layout.listview_item, parent, false);
			SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
			swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {

				@Override
				public void onDoubleClick(SwipeLayout layout, boolean surface) {
				}
			});

			return v;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored: each call builds a fresh row and ViewHolder. The holder is
			// stored as the row's tag for updateView and the delete menu to find, and the row and
			// position are handed to the base adapter's item manager.
			final MessageBean item = mList.get(position);
			final ViewHolder holder = new ViewHolder();
			View v = generateView(position, parent);
			holder.swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
			holder.ll_menu = (LinearLayout) v.findViewById(R.id.ll_menu);
			holder.item_left = (RelativeLayout) v.findViewById(R.id.item_left);
			holder.timeTv = (TextView) v.findViewById(R.id.tv_time);
			holder.titleTv = (TextView) v.findViewById(R.id.tv_msg_title);
			holder.timeTv = (TextView) v.findViewById(R.id.tv_time);
			holder.dotIv = (ImageView) v.findViewById(R.id.iv_red_dot);
			holder.msgFlag = (ImageView) v.findViewById(R.id.iv_msg_flag);
			holder.contentTv = (TextView) v.findViewById(R.id.tv_msg_content);

			v.setTag(holder);
			mItemManger.initialize(v, position);
			holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout layout) {
					// Records which position was swiped open.
					openPosition = position;
				}

				@Override
				public void onClose(SwipeLayout layout) {
					super.onClose(layout);
				}
			});
			fillValues(holder, position, item);
			return v;
		}

		// 赋值
		public void fillValues(final ViewHolder holder, final int position, final MessageBean item) {
			holder.ll_menu.setTag(holder);
			holder.msgFlag.setTag(holder.swipeLayout);
			holder.dotIv.setTag(holder.swipeLayout);
			holder.timeTv.setTag(holder);

			// Parsing and re-formatting with the same pattern keeps at most minutes: a value with
			// trailing seconds is shortened, because parse stops once the pattern is matched. If
			// parsing throws, the raw string is shown.
			String date = item.getCreateTime();
			String time = date;
			try {
				Date t = dateFormat.parse(date);
				time = dateFormat.format(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.timeTv.setText(time);
			holder.contentTv.setText(item.getContent());

			// Status is compared as text: "0" unread, "1" read, "2" removed from the list. Any
			// other value leaves the row as inflated.
			String status = item.getStatus() + "";
			final String msgId = item.getId() + "";
			// 未读
			if (status.equals("0")) {
				holder.dotIv.setVisibility(View.VISIBLE);
				holder.timeTv.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.msgFlag.setImageResource(R.drawable.icon_my_msg_new);
			}// 已读
			else if (status.equals("1")) {
				holder.dotIv.setVisibility(View.INVISIBLE);
				holder.msgFlag.setImageResource(R.drawable.icon_my_msg_old);
				holder.timeTv.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.gray));
			}// 删除
			else if (status.equals("2")) {
				// Removed after this layout pass, so the rows laid out in it keep their items.
				lv_bbs.post(new Runnable() {
					@Override
					public void run() {
						mList.remove(item);
						notifyDataSetChanged();
					}
				});

			}
			// The delete menu closes the swipe and asks for confirmation. On a success code the
			// entry is removed at the position captured when this row was bound, and the list is
			// refreshed. Other codes only show a toast.
			holder.ll_menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ViewHolder holder = (ViewHolder) arg0.getTag();
					holder.swipeLayout.close();
					new MyDialog(mContext).builder().setMsg("你确定删除该消息吗?")
							.setPositiveButton("确认", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mCustomProgress.show(mContext, "", false, null);
									HttpParams params = getBaseHttpParms();
									params.put("id", msgId);
									kjh.post(HttpUrls.MESSAGE_DELETE, params, new HttpCallBack() {
										@Override
										public void onSuccess(byte[] t) {
											super.onSuccess(t);
											mCustomProgress.close();
											if (t != null) {
												String str = new String(t);
												SimpleResultBean deleteResult = JSON.parseObject(str,
														SimpleResultBean.class);
												// The numeric code is turned into a string so it can
												// be compared with the string constants.
												String code = deleteResult.getCode() + "";
												deleteResult.getMessage();

												if (code.equals(Constant.HTTP_CODE)) {
													ViewInject.toast(mContext, "删除消息成功");
													mList.remove(position);
													msgAdapter.notifyDataSetChanged();
												} else if (code.equals(Constant.HTTP_TOKENERROR)) {
													ViewInject.toast(mContext, mContext.getResources()
															.getString(R.string.token_error_text));
												} else if (code.equals(Constant.HTTP_UNLOGIN)) {
													ViewInject.toast(mContext, mContext.getResources()
															.getString(R.string.unlogin_text));
												} else {
													ViewInject.toast(mContext, "删除消息失败");
												}
											}
										}

										@Override
										public void onFailure(int errorNo, String strMsg) {
											super.onFailure(errorNo, strMsg);
											mCustomProgress.close();
											ViewInject.toast(getString(R.string.net_error));
										}

									});
								}
							}).setNegativeButton("取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							}).show();
				}
			});

		}

		/**
		 * The base adapter calls this with the page it wants; the request and its callbacks live
		 * in getMsgList.
		 */
		@Override
		public void LoadData(int pageindex) {
			getMsgList(pageindex);
		}
	}

	/**
	 * View references for one row, saved as the row's tag so click handlers and updateView can
	 * reach them from the row view.
	 */
	public class ViewHolder {
		LinearLayout ll_menu;
		TextView titleTv;
		TextView timeTv;
		TextView deleteTv;
		TextView contentTv;
		ImageView dotIv;
		ImageView msgFlag;
		SwipeLayout swipeLayout;
		RelativeLayout item_right, item_left;
	}

	/**
	 * 更新View
	 */
	public void updateView(View view) {
		if (view != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder != null) {
				holder.dotIv.setVisibility(View.INVISIBLE);
				holder.msgFlag.setImageResource(R.drawable.icon_my_msg_old);
				holder.timeTv.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.titleTv.setTextColor(mContext.getResources().getColor(R.color.gray));
			}
		}
	}

	/**
	 * With no token it shows a toast and closes the progress dialog without sending a request.
	 * Otherwise it posts page and pageSize, and the callback below appends results or handles
	 * error codes.
	 */
	private void getMsgList(final int page) {
		mCustomProgress.show(mContext, "加载中....", false, null);
		if (StringUtils.isEmpty(getToken())) {
			ViewInject.toast(mContext, getResources().getString(R.string.unlogin_text));
			mCustomProgress.close();
		} else {
			HttpParams params = getBaseHttpParms();
			params.put("page", page + "");
			params.put("pageSize", pageSize);
			kjh.post(HttpUrls.MY_MSGS, params, new HttpCallBack() {

				@Override
				public void onSuccess(byte[] t) {
					super.onSuccess(t);
					mCustomProgress.close();
					if (t != null) {
						// Only a first-page load comes from pull-to-refresh, so only then is the
						// refresh indicator stopped.
						if (page == 1) {
							lv_bbs.stopRefresh();
						}
						String str = new String(t);

						MessageListCheckBean msgObj = JSON.parseObject(str, MessageListCheckBean.class);
						String retCode = msgObj.getCode() + "";
						String msg = msgObj.getMessage();
						KJLoger.debug("getMsgList==" + str);
						if (retCode.equals(Constant.HTTP_CODE)) {
							MessageData msgData = msgObj.getData();
							msgData.getTotalNumber();
							// Kept in the field so the next load can tell when a requested page is
							// past the end.
							totalPage = msgData.getTotalPage();
							msgData.getCurrentPage();
							List<MessageBean> msgItemList = msgData.getList();
							if ((msgItemList != null) && (msgItemList.size() > 0)) {
								// E.g. totalPage 3 and page 4: nothing is appended and the footer
								// shows state 5. A totalPage of 0 never blocks appending. An empty
								// list only stops load-more.
								if ((page > totalPage) && (totalPage != 0)) {
									lv_bbs.stopLoadMore();
									lv_bbs.getFooter().setState(XListViewFooter.STATE_NOMORE, "暂无更多了");
								} else {
									// The base adapter gets page and pageSize with the rows, so it
									// can place them by page.
									msgAdapter.appendData(msgItemList, page, pageSize);
								}
							} else {
								lv_bbs.stopLoadMore();
							}
						} else if (retCode.equals(Constant.HTTP_TOKENERROR)) {
							mCustomProgress.close();
							ViewInject.toast(mContext, getResources().getString(R.string.token_error_text));
							// A token error sends the user to login but keeps the stored token.
							showActivity(MyMessageActivity.this, LoginActivity.class);
						} else if (retCode.equals(Constant.HTTP_UNLOGIN)) {
							mCustomProgress.close();
							ViewInject.toast(mContext, getResources().getString(R.string.unlogin_text));
							// Clearing the token makes the next getMsgList stop at the empty-token
							// check instead of calling the server.
							setToken("");
							showActivity(MyMessageActivity.this, LoginActivity.class);
						} else {
							mCustomProgress.close();
							ViewInject.toast(mContext, msg);
						}
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					mCustomProgress.close();
					// Both indicators are stopped because a failure may come from either a refresh
					// or a load-more.
					lv_bbs.stopRefresh();
					lv_bbs.stopLoadMore();
					ViewInject.toast(getString(R.string.net_error));
				}

			});
		}
	}

	public class messageOnitemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Stored before any request so onActivityResult can find the row. detailIntent is
			// built here for the same reason, since haveReadHandler opens it later.
			currPosition = position;
			MessageBean item = (MessageBean) msgAdapter.getItem(position - 1);
			if (item != null) {
				String status = item.getStatus() + "";
				detailIntent = new Intent(aty, MessageDetailActivity.class);
				detailIntent.putExtra("status", status);
				detailIntent.putExtra("time", item.getCreateTime());
				detailIntent.putExtra("content", item.getContent());
				detailIntent.putExtra("id", item.getId());

				// 未读消息先标记已读
				if (status.equals("0")) {
					haveRead(item.getId());
				} else {// 其他状态直接打开详情
					// Opened without a result, so returning from it changes nothing in the list.
					startActivity(detailIntent);
				}

			}
		}

	}
}
