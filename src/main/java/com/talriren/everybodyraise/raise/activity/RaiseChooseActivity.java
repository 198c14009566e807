/*
 * Shows the price tiers of a project passed in through the intent, lets the user pick one, and,
 * for mode 2 tiers that allow room selection, loads building/unit/room data from the server into a
 * three-wheel popup. A second popup picks a payment date. initWidget builds both popups before
 * reading the intent, because choosing a tier can start a room load that fills the wheels. The
 * room data is kept in buildingBeanList and unitInfoArrayList, which selectRoom and the wheel
 * listeners read. The sure button passes the chosen tier, room, date and deposit to
 * OrderConfirmActivity and closes this screen.
 */
package com.talriren.everybodyraise.raise.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.net.ZcfHttpCallBack;
import com.talriren.everybodyraise.net.bean.BuildingBean;
import com.talriren.everybodyraise.net.bean.ProjectInfoBean;
import com.talriren.everybodyraise.net.bean.ProjectRaiseMethodBean;
import com.talriren.everybodyraise.net.bean.RoomBean;
import com.talriren.everybodyraise.net.bean.UnitInfoBean;
import com.talriren.everybodyraise.raise.adapter.PriceAdapter;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.view.HorizontalListView;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.wheelview.CityWheelAdapter;
import com.talriren.everybodyraise.view.wheelview.CityWheelView;
import com.talriren.everybodyraise.view.wheelview.JudgeDate;
import com.talriren.everybodyraise.view.wheelview.OnWheelChangedListener;
import com.talriren.everybodyraise.view.wheelview.ScreenInfo;
import com.talriren.everybodyraise.view.wheelview.WheelMain;
import com.talriren.everybodyraise.view.wheelview.WheelView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类说明：跳转到提交订单页面前的选择页：价格档次、房源与支付日期选择
 */
public class RaiseChooseActivity extends TitleBarActivity implements View.OnClickListener {

	@BindView(id = R.id.titleTv)
	private TextView titleTv;
	@BindView(click = true, id = R.id.backIv)
	private ImageView backIv;
	@BindView(id = R.id.tv_repay_content)
	private TextView repayTv;
	/**
	 * One map per tier with keys id, price, amount, repay, targetNum, remainNum and
	 * roomSelectAllow. Between tiers sits a spacer map whose only key is an empty price, so three
	 * tiers sit at positions 0, 2 and 4.
	 */
	private List<Map<String, String>> priceList;
	private HorizontalListView priceLv;
	private PriceAdapter priceAdapter;
	/**
	 * Never reassigned here; getRaiseInfo writes these empty strings into the count views before
	 * any tier fills them.
	 */
	private String targetNum = "";// 已预购人数
	private String remainNum = "";// 剩余人数

	@BindView(id = R.id.tv_targetNum)
	private TextView targetNumTv;// 已预购人数
	@BindView(id = R.id.tv_remainNum)
	private TextView remainNumTv;// 剩余人数

	@BindView(id = R.id.et_lastAmount)
	private EditText lastAmountEt;// 定金
	@BindView(id = R.id.rl_room_selected)
	private RelativeLayout roomChooseRl;// 房源选择布局
	@BindView(click = true, id = R.id.tv_roomNum)
	private TextView roomNumTv;// 房源号选择弹出窗口
	@BindView(click = true, id = R.id.tv_time)
	private TextView timeTv;// 支付日期
	/**
	 * These three wheels live in the room popup and are only valid after initRoomNumPopWindow has
	 * run.
	 */
	private CityWheelView buildingWv;// 楼号
	private CityWheelView unitWv;// 单元数
	private CityWheelView roomWv;// 房间号

	private PopupWindow datePickPopupWindow;
	private WheelView yearWv;
	private WheelView monthWv;
	private WheelView dayWv;
	private PopupWindow roomNumPopupWindow;
	@BindView(click = true, id = R.id.btn_sure)
	private Button sureBtn;
	// 黑色半透明背景
	@BindView(id = R.id.rl_black)
	private RelativeLayout blackRl;

	/**
	 * Project taken from the intent; it is forwarded unchanged to the confirm page.
	 */
	private ProjectInfoBean data;
	/**
	 * Index into priceList, spacers included, so it always points at a real tier row.
	 */
	private int currSelected = 0;// 当前价格档次选择项 默认为0
	private String[] buildingData;

	/**
	 * One entry per building, in the same order as buildingBeanList, including empty lists, so a
	 * building wheel index can index it directly.
	 */
	private ArrayList<List<UnitInfoBean>> unitInfoArrayList;
	private ArrayList<List<RoomBean>> roomArrayList;
	/**
	 * Starts empty so the room-number click can tell when nothing has been loaded yet.
	 */
	private List<BuildingBean> buildingBeanList = new ArrayList<BuildingBean>(0);
	private Context mContext;
	/**
	 * Project mode; only 2 shows room selection and makes the sure button read room, date and
	 * deposit.
	 */
	private int mode = 0;
	/**
	 * These stay empty unless mode is 2 when the sure button is pressed, and are sent to the
	 * confirm page as they are.
	 */
	private String roomNumStr = "";
	private String timeStr = "";
	private String lastAmountStr = "";
	private WheelMain wheelMain;
	private KJHttp kjh;
	private CustomProgress mProgress;
	/**
	 * Parses an existing date in timeTv to seed the date wheel.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void initData() {
		super.initData();
		mProgress = new CustomProgress(this);
		priceList = new ArrayList<Map<String, String>>();
		unitInfoArrayList = new ArrayList<List<UnitInfoBean>>();
		roomArrayList = new ArrayList<List<RoomBean>>();
		mContext = this;
		// A client of its own with a zero cache time, used only for the room request.
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		kjh = new KJHttp(config);

	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_raise_choose);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		priceLv = (HorizontalListView) findViewById(R.id.lv_price_choose);
		titleTv.setText(getResources().getString(R.string.choose_raise_price));
		priceAdapter = new PriceAdapter(this, priceList);
		try {
			// Creates the room wheels, which must exist before getRaiseInfo can trigger a room
			// load.
			initRoomNumPopWindow();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		initDatePopWindow();
		bindView();
		// Runs last, because selecting the first tier may show the progress dialog and start the
		// room request.
		getRaiseInfo();
	}

	/*
	 * 跟据生成的项目数据，生成页面，包括价格档次、剩余人数、报名人数、
	 */
	private void getRaiseInfo() {
		Intent raiseIntent = getIntent();
		targetNumTv.setText(targetNum);
		remainNumTv.setText(remainNum);
		// Without the raiseData extra, the tier list stays empty and no tier is selected.
		if (raiseIntent.hasExtra("raiseData")) {
			data = (ProjectInfoBean) raiseIntent.getSerializableExtra("raiseData");
			ArrayList<ProjectRaiseMethodBean> raiseList = data.getProjectOptionList();
			mode = data.getMode();
			// Stored in the id field declared further down.
			id = data.getId() + "";

			if (raiseList != null && raiseList.size() > 0) {
				int sizeNum = raiseList.size();
				for (int i = 0; i < sizeNum; i++) {
					if (priceList == null) {
						priceList = new ArrayList<Map<String, String>>();
					}
					ProjectRaiseMethodBean proItem = raiseList.get(i);
					Map<String, String> priceMap = new HashMap<String, String>();
					priceMap.put("id", proItem.getId() + "");
					// price is formatted with a currency sign for display, while amount keeps the
					// raw value for the order.
					String amount = LocateUtil.doubleFormat(proItem.getAmount() + "");
					priceMap.put("price", "￥" + amount);
					priceMap.put("amount", proItem.getAmount() + "");
					priceMap.put("repay", proItem.getJoinReward());
					String newTargetNum = LocateUtil.doubleFormat(proItem.getTargetNum());
					priceMap.put("targetNum", newTargetNum);
					String newRemainNum = LocateUtil.doubleFormat(proItem.getRemainNum());
					priceMap.put("remainNum", newRemainNum);
					priceMap.put("roomSelectAllow", proItem.getRoomSelectAllow());
					// The first tier's reward is shown at once; selectedPrice then refreshes it.
					if (i == 0) {
						repayTv.setText(Html.fromHtml(proItem.getJoinReward()));
					}
					priceList.add(priceMap);
					// A spacer follows every tier except the last, so n tiers give 2n-1 rows.
					if (i != sizeNum - 1) {
						Map<String, String> spaceMap = new HashMap<String, String>();
						spaceMap.put("price", "");
						priceList.add(spaceMap);
					}
				}
				// Selects the first tier by default, which may also start a room load.
				selectedPrice(currSelected);
			}
		}
	}

	/**
	 * Posts the tier id and, when the code matches Constant.HTTP_CODE, rebuilds the room data and
	 * fills the wheels. Every outcome closes the progress dialog opened by selectedPrice.
	 */
	protected void showHouseChoose(String projectOptionId) {
		HttpParams param = getBaseHttpParms();
		param.put("projectOptionId", projectOptionId);
		kjh.post("http://203.0.113.10:8080/zcfservice/person/project/cas/room", param, new ZcfHttpCallBack(mContext) {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Closes the dialog shown in selectedPrice before the error toast.
				mProgress.close();
				ViewInject.toast(RaiseChooseActivity.this, "网络出现错误，请稍后再试");
			}

			@Override
			public void onSuccess(byte[] t) {
				super.onSuccess(t);

				mProgress.close();
				// A null body closes the dialog and changes nothing else.
				if (t != null) {
					String str = new String(t);
					KJLoger.debug("roomNum", str);
					Log.i("roomNum", str);
					JSONObject JSONObj = JSON.parseObject(str);
					// The integer code is turned into a string, so 200 becomes "200" for the
					// comparison below.
					String code = JSONObj.getIntValue("code") + "";
					// 获取msg
					JSONObj.getString("message");
					if (code.equals(Constant.HTTP_CODE)) {
						Log.i("wangzai", "JSONObject" + JSONObj.toString());

						JSONArray dataObj = JSONObj.getJSONArray("data");
						// Replaces the previous tier's buildings; the two per-building lists are
						// cleared next so their indexes match the new list.
						buildingBeanList = JSON.parseArray(dataObj.toJSONString(), BuildingBean.class);
						unitInfoArrayList.clear();
						roomArrayList.clear();
						int buildingNum = dataObj.size();
						// With no buildings the wheels keep their old adapters and no listeners
						// are added.
						if (buildingBeanList.size() > 0) {
							buildingWv.setViewAdapter(new CityWheelAdapter<BuildingBean>(RaiseChooseActivity.this,
									buildingBeanList));
							// 设置单元数
							for (int i = 0; i < buildingNum; i++) {

								JSONObject buildingItem = dataObj.getJSONObject(i);
								JSONArray unitObj = buildingItem.getJSONArray("unitInfoList");
								List<UnitInfoBean> unitInfoList = JSON.parseArray(unitObj.toJSONString(),
										UnitInfoBean.class);
								int roomNum = unitInfoList.size();
								// A building without units still gets an empty entry, so later
								// buildings keep their index.
								if (roomNum <= 0) {
									unitInfoArrayList.add(unitInfoList);
									continue;
								}
								// The unit and room wheels always start on the first building's
								// first unit, matching the building wheel's first item.
								unitWv.setViewAdapter(new CityWheelAdapter<UnitInfoBean>(RaiseChooseActivity.this,
										buildingBeanList.get(0).getUnitInfoList()));
								unitInfoArrayList.add(unitInfoList);
								// 设置房间数
								for (int j = 0; j < roomNum; j++) {
									JSONObject roomObject = unitObj.getJSONObject(j);
									JSONArray roomObj = roomObject.getJSONArray("roomInfoList");
									List<RoomBean> roomList = JSON.parseArray(roomObj.toJSONString(), RoomBean.class);
									// Only non-empty room lists are added to roomArrayList.
									if (roomList.size() > 0) {
										roomWv.setViewAdapter(new CityWheelAdapter<RoomBean>(RaiseChooseActivity.this,
												buildingBeanList.get(0).getUnitInfoList().get(0).getRoomInfoList()));
										roomArrayList.add(roomList);
									}
								}
							}
							// Links the wheels now that all three adapters are set.
							dialogm();
						}
					} else {

						ViewInject.toast(mContext.getString(R.string.net_error));
					}
				}
			}
		});
	}

	/**
	 * Clicks on spacer rows reach selectedPrice too, which ignores them because their price is
	 * empty.
	 */
	private void bindView() {
		priceLv.setAdapter(priceAdapter);
		priceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedPrice(position);

			}
		});
	}

	/**
	 * Project id as a string, set in getRaiseInfo.
	 */
	private String id = "";

	/**
	 * Applies the tier at position: highlights it, shows its reward and counts, then shows or
	 * hides room selection. A spacer position changes nothing.
	 */
	private void selectedPrice(int position) {
		// Spacer rows have an empty price, so this test is what skips them.
		if (!TextUtils.isEmpty(priceList.get(position).get("price"))) {
			currSelected = position;
			priceAdapter.setSeclection(position);
			priceAdapter.notifyDataSetChanged();
			repayTv.setText(Html.fromHtml(priceList.get(position).get("repay")));
			targetNumTv.setText(priceList.get(position).get("targetNum"));
			remainNumTv.setText(priceList.get(position).get("remainNum"));
			final String roomSelectAllow = priceList.get(currSelected).get("roomSelectAllow");// 是否允许房间选择:1-允许
			final String projectOptionId = priceList.get(currSelected).get("id") + "";
			// 只有在 mode 为 2 且该档次允许选房时，才显示房间选择
			if (mode == 2 && roomSelectAllow.equals("1")) {
				roomChooseRl.setVisibility(View.VISIBLE);
				if (projectOptionId != null && !TextUtils.isEmpty(projectOptionId)) {
					// Closed by the request callback on both success and failure.
					mProgress.show(this, "加载中...", true, null);
					// The request is started from a new thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
							showHouseChoose(projectOptionId);
						}
					}).start();
				}
			} else {
				roomChooseRl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds the date popup once, a third of the screen tall, with the wheels set to the date in
	 * timeTv if it parses as yyyy-MM-dd, otherwise to today.
	 */
	private void initDatePopWindow() {

		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.wheelpopfordate, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		datePickPopupWindow = new PopupWindow(timepickerview, ViewGroup.LayoutParams.FILL_PARENT, screenHeight / 3);
		Button btn_room_canle = (Button) timepickerview.findViewById(R.id.btn_room_cancle);
		Button btn_room_confirm = (Button) timepickerview.findViewById(R.id.btn_room_confirm);
		// 设置取消按钮为粗体
		TextPaint tp = btn_room_canle.getPaint();
		tp.setFakeBoldText(true);
		ScreenInfo dmScreenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = dmScreenInfo.getHeight();
		String time = timeTv.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// If the text is not a valid date, the calendar keeps the current time.
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so January gives 0; this value is passed to
		// initDateTimePicker as is.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int sencond = calendar.get(Calendar.SECOND);
		Log.i("wangzai", "calendar==" + year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sencond);
		wheelMain.initDateTimePicker(year, month, day);
		// Focusable and outside-touchable, so taps outside the popup or the back key can close it,
		// and the dismiss listener then hides the overlay.
		datePickPopupWindow.setFocusable(true);
		datePickPopupWindow.setOutsideTouchable(true);
		// 设置背景后点击弹框外部可取消
		datePickPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 监听弹出框的消失
		datePickPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 弹框消失黑色半透明消失
				blackRl.setVisibility(View.GONE);
			}
		});
		btn_room_canle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Focus is switched off after dismissing; the room popup's cancel button does the
				// same.
				datePickPopupWindow.dismiss();
				datePickPopupWindow.setFocusable(false);

				blackRl.setVisibility(View.GONE);
			}
		});
		btn_room_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The picked date goes into timeTv, which the sure button reads in mode 2; the
				// dismiss listener hides the overlay.
				timeTv.setText(wheelMain.getTime());
				datePickPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Builds the room popup and its three wheels. The confirm button only closes the popup after
	 * each wheel has a selection.
	 */
	public void initRoomNumPopWindow() throws JSONException {

		View layout = getLayoutInflater().inflate(R.layout.wheelpopupforroom, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// A third of the screen tall, like the date popup.
		roomNumPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, screenHeight / 3);
		Button btn_room_canle = (Button) layout.findViewById(R.id.btn_room_cancle);
		Button btn_room_confirm = (Button) layout.findViewById(R.id.btn_room_confirm);
		buildingWv = (CityWheelView) layout.findViewById(R.id.wv_building);
		unitWv = (CityWheelView) layout.findViewById(R.id.wv_unit);
		roomWv = (CityWheelView) layout.findViewById(R.id.wv_num);
		// 设置取消按钮为粗体
		TextPaint tp = btn_room_canle.getPaint();
		tp.setFakeBoldText(true);
		roomNumPopupWindow.setFocusable(true);
		roomNumPopupWindow.setOutsideTouchable(true);
		// 设置背景后点击弹框外部可取消
		roomNumPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 监听弹出框的消失
		roomNumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 弹框消失黑色半透明消失
				blackRl.setVisibility(View.GONE);
			}
		});
		btn_room_canle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				roomNumPopupWindow.dismiss();
				roomNumPopupWindow.setFocusable(false);
				blackRl.setVisibility(View.GONE);
			}
		});
		btn_room_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Focus is switched off before the checks, so it stays off even when a toast keeps
				// the popup open.
				roomNumPopupWindow.setFocusable(false);
				int buildingCurrentItem = buildingWv.getCurrentItem();
				// -1 means the wheel has no current item; building, unit and room are checked in
				// that order and the first gap is reported.
				if (buildingCurrentItem == -1) {
					ViewInject.toast(RaiseChooseActivity.this, "请选择幢数目");
				} else {
					int uniteCurrentItem = unitWv.getCurrentItem();
					if (uniteCurrentItem == -1) {
						ViewInject.toast(RaiseChooseActivity.this, "请选择单元数目");
					} else {

						int roomCurrentItem = roomWv.getCurrentItem();
						if (roomCurrentItem == -1) {
							ViewInject.toast(RaiseChooseActivity.this, "请选择楼号数目");
						} else {
							// Only reached when all three wheels have a selection.
							selectRoom();
							roomNumPopupWindow.dismiss();
							blackRl.setVisibility(View.GONE);
						}
					}
				}

			}
		});

	}

	/**
	 * 类说明：选择房源
	 */
	private void selectRoom() {
		// Reads the three wheel positions and shows them joined as building-unit-room, such as
		// building 3, unit 2, room 1201 giving "3-2-1201".
		int buildingCurrentItem = buildingWv.getCurrentItem();
		int uniteCurrentItem = unitWv.getCurrentItem();
		int roomCurrentItem = roomWv.getCurrentItem();
		String buildingNoStr = buildingBeanList.get(buildingCurrentItem).getBuildingNo();
		// The unit and room are taken from unitInfoArrayList, which is indexed by building in the
		// same way as buildingBeanList.
		String unitInfoStr = unitInfoArrayList.get(buildingCurrentItem).get(uniteCurrentItem).getUnitNo();
		String roomNumString = unitInfoArrayList.get(buildingCurrentItem).get(uniteCurrentItem).getRoomInfoList()
				.get(roomCurrentItem).getRoomNo();
		String roomStr = buildingNoStr + "-" + unitInfoStr + "-" + roomNumString;
		roomNumTv.setText(roomStr);

	}

	/**
	 * 类说明：为楼号、单元滚轮添加联动监听
	 */
	private void dialogm() {
		// Adds listeners so a new building refills the unit and room wheels, and a new unit
		// refills the room wheel. It runs after each successful room load.
		Log.i("wangzai", "buildingBeanLbuildingBeanListist==" + buildingBeanList.size());

		// Only the CityWheelView form of onChanged does anything; the WheelView form is left
		// empty.
		buildingWv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}

			@Override
			public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
				// newValue is the new building index, so its units go into unitWv.
				updatebuild(unitWv, buildingBeanList.get(newValue).getUnitInfoList(), newValue);
			}
		});
		unitWv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}

			@Override
			public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
				// The room list comes from the building wheel's current item and the new unit
				// index.
				updatecCities(roomWv, buildingBeanList.get(buildingWv.getCurrentItem()).getUnitInfoList().get(newValue)
						.getRoomInfoList());
			}
		});
		roomWv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}

			@Override
			public void onChanged(CityWheelView wheel, int oldValue, int newValue) {

			}

		});

	}

	/**
	 * 类说明：刷新单元格，同时更新对应楼号下的单元
	 */
	private void updatebuild(CityWheelView city, List<UnitInfoBean> mList, int index) {
		// Sets the unit wheel to the given building's units and moves it to the first one; then,
		// if a unit is selected, refills the room wheel from the building wheel's current
		// position.
		CityWheelAdapter<UnitInfoBean> adapter = new CityWheelAdapter<UnitInfoBean>(this, mList);
		city.setViewAdapter(adapter);
		// Resetting to 0 keeps the unit index inside the new, maybe shorter, list.
		city.setCurrentItem(0);
		// Read after the reset, so the rooms shown are those of that unit.
		int currentUnit = unitWv.getCurrentItem();
		if (currentUnit != -1) {
			roomWv.setViewAdapter(new CityWheelAdapter<RoomBean>(RaiseChooseActivity.this, buildingBeanList
					.get(buildingWv.getCurrentItem()).getUnitInfoList().get(currentUnit).getRoomInfoList()));
		}
	}

	/**
	 * 类说明：刷新单元号
	 *
	 * @param mList
	 *            单元号对应下房间数
	 */
	private void updatecCities(CityWheelView city, List<RoomBean> mList) {
		// The city argument is not used; roomWv is refilled only when a building is selected.
		if (buildingWv.getCurrentItem() != -1) {
			roomWv.setViewAdapter(new CityWheelAdapter<RoomBean>(this, mList));
		}
		// Starts at the first room in every case, so an old index never points past the new list.
		roomWv.setCurrentItem(0);
	}

	@Override
	public void widgetClick(View v) {

		super.widgetClick(v);
		// Back closes the screen; the room and time views open their popups over the overlay; sure
		// goes to the order page.
		switch (v.getId()) {
		case R.id.backIv:
			finish();
			break;
		case R.id.tv_roomNum:

			// buildingBeanList is empty until a room request succeeds, so there is nothing to open
			// yet.
			if (buildingBeanList.size() == 0) {
				ViewInject.toast(getApplicationContext(), "暂无房源");
			} else {

				// The overlay is shown before the popup; cancel, confirm and the dismiss listener
				// hide it again.
				blackRl.setVisibility(View.VISIBLE);
				try {
					roomNumPopupWindow.setAnimationStyle(R.style.PopupAnimation);
					roomNumPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					roomNumPopupWindow.update();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case R.id.tv_time:
			blackRl.setVisibility(View.VISIBLE);
			try {
				datePickPopupWindow.setAnimationStyle(R.style.PopupAnimation);
				datePickPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				datePickPopupWindow.update();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_sure:
			// In other modes, room, date and deposit keep their starting empty strings.
			if (mode == 2) {
				roomNumStr = roomNumTv.getText().toString();
				timeStr = timeTv.getText().toString();
				lastAmountStr = lastAmountEt.getText().toString();
			}
			// Runs in every mode, whether or not a room or date was chosen.
			reviewOrder();
			break;

		default:
			break;
		}
	}

	/**
	 * 类说明：跳转到订单确认页面
	 */
	private void reviewOrder() {
		// Hands the project, the chosen tier's id and raw amount, and the room, date and deposit
		// strings to OrderConfirmActivity.
		Intent reviewIntent = new Intent(this, OrderConfirmActivity.class);
		reviewIntent.putExtra("type", "raiseChoose");
		reviewIntent.putExtra("raiseData", data);
		reviewIntent.putExtra("roomNum", roomNumStr);
		// currSelected always points at a tier row, so id and amount are present in this map.
		Map<String, String> itemMap = priceList.get(currSelected);
		String projectOptionId = itemMap.get("id").toString();
		String amount = itemMap.get("amount").toString();
		reviewIntent.putExtra("amount", amount);
		reviewIntent.putExtra("time", timeStr);
		reviewIntent.putExtra("last", lastAmountStr);
		reviewIntent.putExtra("projectOptionId", projectOptionId);
		startActivity(reviewIntent);
		// Closes this page, so Back from the confirm page does not come back here.
		finish();

	}
}
