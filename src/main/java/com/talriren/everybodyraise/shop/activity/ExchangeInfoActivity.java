/*
 * Collects a shipping address for exchanging a product for points and submits the order.
 * initWidget reads the product, quantity and unit score from the intent, builds the province/city
 * wheel popup, fills the summary, and then fetches the region list, whose response fills the
 * wheels built earlier. Choosing a region in the popup sets province and city. The confirm image
 * validates the form before confirm() posts the order. On success the stored score is lowered and
 * broadcast; login errors open LoginActivity, and other results go to ExchangeFinishActivity.
 */
package com.talriren.everybodyraise.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.TitleBarActivity;
import com.talriren.everybodyraise.myinfo.activity.LoginActivity;
import com.talriren.everybodyraise.net.bean.DataEntity;
import com.talriren.everybodyraise.net.bean.PersionInfo;
import com.talriren.everybodyraise.net.bean.ShopOrderDetailResult;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.utils.netutils.LocateUtil;
import com.talriren.everybodyraise.view.dialog.CustomProgress;
import com.talriren.everybodyraise.view.wheel.OnWheelChangedListener;
import com.talriren.everybodyraise.view.wheel.WheelView;
import com.talriren.everybodyraise.view.wheel.adapters.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public class ExchangeInfoActivity extends TitleBarActivity implements OnWheelChangedListener {
	@BindView(click = true, id = R.id.backIv)
	private ImageView backIv;
	@BindView(id = R.id.img_infoProduct)
	private ImageView mTvProduct;
	@BindView(id = R.id.tv_productName)
	private TextView mTvProductName;
	@BindView(id = R.id.tv_productUnit)
	private TextView mTvUnit;
	@BindView(id = R.id.tv_productStyle)
	private TextView mTvStyle;
	@BindView(id = R.id.tv_infoScore)
	private TextView mTvScore;
	@BindView(id = R.id.tv_infoNum)
	private TextView mTvNum;
	@BindView(click = true, id = R.id.img_dd_confirm)
	private ImageView mTvConfirm;

	@BindView(id = R.id.tv_infoTime)
	private TextView mTvTime;
	@BindView(id = R.id.tv_info_total)
	private TextView mTvTotal;
	@BindView(id = R.id.tv_useJf)
	private TextView mTvUseJf;

	@BindView(click = true, id = R.id.tv_receiveCity)
	private TextView mTvCity;
	@BindView(id = R.id.et_receiveName)
	private EditText mEtName;
	@BindView(id = R.id.et_receivePhone)
	private EditText mEtPhone;
	@BindView(id = R.id.et_receiveCode)
	private EditText mEtCode;
	@BindView(id = R.id.et_receiveAddress)
	private EditText mEtAddress;
	@BindView(click = true, id = R.id.titleTv)
	private TextView titleTv;

	private PopupWindow citypopupWindow;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	/**
	 * Province names, index-aligned with pList and mCitisData: entry i of each describes the same
	 * province.
	 */
	private String[] mProvinceData;
	private String[] cityNames;
	private List<DataEntity> pList = new ArrayList<DataEntity>();
	private List<DataEntity.CityListEntity> clist = new ArrayList<DataEntity.CityListEntity>();
	private DataEntity dataEntity;
	private DataEntity.CityListEntity cityEntity;
	/**
	 * One array of city names per province, at the same index as mProvinceData; onChanged takes
	 * the city wheel's items from here.
	 */
	private List<String[]> mCitisData = new ArrayList<String[]>();
	/**
	 * province and city are set only by the popup's confirm button and are posted unchanged by
	 * confirm().
	 */
	private String province;
	private String city;
	private String goodsId = "";
	private int goodsNum;
	private String checkUnit;
	private String checkStyle;
	/**
	 * Points for a single item; the order cost is score * goodsNum.
	 */
	private int score;
	/**
	 * Balance read from the stored person info in fillUI; confirm() subtracts the order cost from
	 * this snapshot rather than rereading it.
	 */
	private int myScore;
	private KJBitmap kjb;
	private String img;
	private String name;
	private KJHttp kjh;
	private CustomProgress progress;
	private Context context;

	@Override
	public void setRootView() {
		setContentView(R.layout.shop_exchange_info);
	}

	@Override
	public void initData() {
		super.initData();
		kjb = new KJBitmap();
		// A cache time of zero with delayed cache off means the city-list and order posts are not
		// answered from KJHttp's cache.
		HttpConfig config = new HttpConfig();
		config.cacheTime = 0;
		config.useDelayCache = false;
		kjh = new KJHttp(config);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleTv.setText("兑换");
		context = this;
		progress = new CustomProgress(this);
		goodsId = getIntent().getStringExtra("goodsId");
		goodsNum = getIntent().getIntExtra("goodsNum", -1);
		checkUnit = getIntent().getStringExtra("checkUnit");
		checkStyle = getIntent().getStringExtra("checkStyle");
		score = getIntent().getIntExtra("score", -1);
		name = getIntent().getStringExtra("name");
		img = getIntent().getStringExtra("img");

		// The spinner opened here is closed by either callback of getCity().
		this.progress.show(context, "加载中...", false, null);

		try {
			// This must run before getCity(), whose callback fills mViewProvince and mViewCity,
			// which are created here.
			initPopWindowForCitys();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fillUI();
		getCity();
	}

	private void fillUI() {
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String rq = dateFormat.format(now);
		mTvTime.setText(rq);
		mTvProductName.setText(name);
		// Null unit and style become empty strings, so the unit label stays hidden and confirm()
		// posts "" instead of null.
		if (checkUnit == null) {
			checkUnit = "";
		}
		if (checkStyle == null) {
			checkStyle = "";
		}

		mTvUnit.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(checkUnit)) {
			mTvUnit.setText(checkUnit + " ");
			mTvUnit.setVisibility(View.VISIBLE);
		}

		mTvStyle.setText(checkStyle);

		mTvScore.setText(score + "积分");
		mTvNum.setText("x" + goodsNum);
		// The total is the unit score times the quantity, e.g. 50 points × 2 = 100.
		mTvTotal.setText("" + score * goodsNum);
		PersionInfo info = UIHelper.getPersonInfo(aty);
		myScore = Integer.parseInt(info.getScore());
		mTvUseJf.setText("当前可用：" + myScore + "积分");
		mTvProduct.setImageResource(R.drawable.sq_0);
		if (img != null) {
			kjb.display(mTvProduct, img, 0, 0, R.drawable.sq_0);
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.backIv:

			finish();
			break;
		case R.id.tv_receiveCity:
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtCode, InputMethodManager.SHOW_FORCED);
			imm.hideSoftInputFromWindow(mEtCode.getWindowToken(), 0); // 强制隐藏键盘

			try {
				citypopupWindow.setAnimationStyle(R.style.PopupAnimation);

				// The popup is anchored to the bottom of the window; its height was fixed at a
				// third of the screen when it was built.
				citypopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				citypopupWindow.update();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.img_dd_confirm:
			// Checks run in this order: name, phone, postal code, region, address. The first
			// failure shows a toast and returns without posting. A name must contain a non-space
			// character and be at most 20 characters long.
			if (mEtName.getText().toString().length() > 0 && mEtName.getText().toString().trim().length() > 0) {
				if (mEtName.getText().toString().length() > 20) {
					ViewInject.toast("收货人姓名请在20字之内");
					return;
				}
				if (mEtPhone.getText().toString().length() > 0 && mEtPhone.getText().toString().trim().length() > 0) {
					if (!isMobileNO(mEtPhone.getText().toString().trim())) {
						ViewInject.toast("请先输入正确格式的联系电话");
						return;
					}
				} else {
					ViewInject.toast("联系电话不能为空");
					return;
				}
				// The postal code is optional; only a non-empty value longer than six characters
				// is refused.
				if (!StringUtils.isEmpty(mEtCode.getText().toString()) && mEtCode.getText().toString().length() > 6) {
					ViewInject.toast("邮编不能超过6位数");
					return;
				}
				// The popup's confirm button is what writes this label, so a non-empty value means
				// a province and city were picked.
				if (mTvCity.getText().toString() != null && mTvCity.getText().toString().length() > 0) {
				} else {
					ViewInject.toast("所在省市不能为空");
					return;
				}
				if (mEtAddress.getText().toString().length() > 0
						&& mEtAddress.getText().toString().trim().length() > 0) {
					if (mEtAddress.getText().toString().length() > 100) {
						ViewInject.toast("详细地址请在100字之内");
						return;
					}
				} else {
					ViewInject.toast("详细地址不能为空");
					return;
				}
			} else {
				ViewInject.toast("收货人姓名不能为空");
				return;
			}
			// The spinner is closed in both callbacks of confirm().
			this.progress.show(context, "加载中...", false, null);
			confirm();
			break;

		default:
			break;
		}

	}

	private void confirm() {
		// Starts from TitleBarActivity's base parameters and adds the address, the chosen unit and
		// style, the quantity as a string, and the device MAC address.
		HttpParams params = getBaseHttpParms();

		params.put("name", mEtName.getText().toString());
		params.put("mobile", mEtPhone.getText().toString());
		params.put("zipCode", mEtCode.getText().toString());
		params.put("province", province);
		params.put("city", city);
		params.put("address", mEtAddress.getText().toString());

		params.put("goodsId", goodsId);
		params.put("goodsStandard", checkUnit);
		params.put("goodsStyle", checkStyle);
		params.put("num", "" + goodsNum);
		params.put("mac", LocateUtil.getMacAddress(this));

		kjh.post("http://203.0.113.10:8080/zcfservice/shop/order/add", params, new HttpCallBack() {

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
					KJLoger.debug("confirm==" + str);
					ShopOrderDetailResult result = JSON.parseObject(str, ShopOrderDetailResult.class);
					// Prefixing "" turns the numeric code into a string, both for the comparisons
					// and for ExchangeFinishActivity's "code" extra.
					String code = "" + result.getCode();
					// Codes 20100 and 20112 both clear the stored token and open the login screen,
					// but this form stays open.
					if (code.equals("20100")) {
						ViewInject.toast(getString(R.string.unlogin_text));
						setToken("");
						showActivity(ExchangeInfoActivity.this, LoginActivity.class);
					} else if (code.equals("20112")) {
						ViewInject.toast(getString(R.string.token_error_text));
						setToken("");
						showActivity(ExchangeInfoActivity.this, LoginActivity.class);

					} else {

						Intent intent_de = new Intent(context, ExchangeFinishActivity.class);
						intent_de.putExtra("code", code);
						String id = null;
						// Only a 200 result reads the order id. The stored balance is lowered
						// locally, e.g. 500 - 50 × 2 = 400, and sent under "scores" in a
						// "canChange" broadcast.
						if (code.equals("200")) {
							id = result.getData().getId();
							PersionInfo info = UIHelper.getPersonInfo(aty);
							info.setScore("" + (myScore - score * goodsNum));
							UIHelper.savePersonInfo(aty, info);
							app.sendBroadcast(new Intent("canChange").putExtra("scores", info.getScore()));

						}
						// The id stays null for failures, and ExchangeFinishActivity then hides
						// its detail button.
						intent_de.putExtra("id", id);
						startActivity(intent_de);
						finish();
					}
				}
			}
		});
	}

	private void getCity() {
		HttpParams params = getBaseHttpParms();
		kjh.post("http://203.0.113.10:8080/zcfservice/city/linkage/get", params, new HttpCallBack() {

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
					try {
						String str = new String(t);

						JSONObject jsonObject = new JSONObject(str.toString());
						// optInt yields 0 when "code" is absent, which leads to the failure toast.
						if (jsonObject.optInt("code") == 200) {
							JSONArray proData = jsonObject.getJSONArray("data");
							mProvinceData = new String[proData.length()];
							for (int i = 0; i < proData.length(); i++) {
								JSONObject proItem = proData.getJSONObject(i);
								dataEntity = new DataEntity();
								dataEntity.setId(proItem.getInt("id"));
								dataEntity.setGrade(proItem.getString("grade"));
								dataEntity.setName(proItem.getString("name"));
								dataEntity.setZipcode(proItem.getString("zipcode"));
								// A fresh list is built per province, so each DataEntity keeps its
								// own cities.
								clist = new ArrayList<DataEntity.CityListEntity>();
								JSONArray cityData = proItem.getJSONArray("cityList");
								// A province with an empty cityList is added as its own single
								// city. This means the city wheel never has zero items and the
								// popup's lookup at city index 0 still finds an entry.
								if (cityData.length() == 0) {
									cityEntity = new DataEntity.CityListEntity();
									cityEntity.setId(proItem.getInt("id"));
									cityEntity.setGrade(proItem.getString("grade"));
									cityEntity.setName(proItem.getString("name"));
									cityEntity.setZipcode(proItem.getString("zipcode"));
									clist.add(cityEntity);
									cityNames = new String[1];
									cityNames[0] = cityEntity.getName();
								} else {
									cityNames = new String[cityData.length()];
									for (int j = 0; j < cityData.length(); j++) {
										JSONObject cityItem = cityData.getJSONObject(j);
										cityEntity = new DataEntity.CityListEntity();
										cityEntity.setId(cityItem.getInt("id"));
										cityEntity.setName(cityItem.getString("name"));
										cityEntity.setGrade(cityItem.getString("grade"));
										cityEntity.setZipcode(cityItem.getString("zipcode"));
										clist.add(cityEntity);
										cityNames[j] = cityEntity.getName();

									}
								}
								mProvinceData[i] = dataEntity.getName();
								// Adding to mCitisData and pList in the same pass keeps their
								// indices aligned with mProvinceData.
								mCitisData.add(cityNames);
								dataEntity.setCityList(clist);
								pList.add(dataEntity);
							}
							mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(ExchangeInfoActivity.this,
									mProvinceData));
							// Province index 3 is selected first and the city wheel is loaded with
							// that same province's cities, so both wheels start out consistent.
							mViewProvince.setCurrentItem(3);
							mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(ExchangeInfoActivity.this, mCitisData
									.get(3)));
						} else {
							ViewInject.toast("获取省市信息失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void initPopWindowForCitys() throws JSONException {
		View layout = LayoutInflater.from(this).inflate(R.layout.wheelpopupforcity, null);
		mViewProvince = (WheelView) layout.findViewById(R.id.id_province);
		mViewCity = (WheelView) layout.findViewById(R.id.id_city);
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		layout.getBackground().setAlpha(130);
		layout.invalidate();
		// 得到屏幕的高度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// The popup is full width and a third of the screen height, e.g. 640 px on a display 1920
		// px tall.
		citypopupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, screenHeight / 3);
		Button btn_city_canle = (Button) layout.findViewById(R.id.pickcitycancle);
		Button pickcityconfirm = (Button) layout.findViewById(R.id.pickcityconfirm);
		btn_city_canle.getPaint().setFakeBoldText(true);
		citypopupWindow.setFocusable(true);
		citypopupWindow.setOutsideTouchable(true);
		// A background drawable, together with the focusable and outside-touchable settings, lets
		// a tap outside the popup dismiss it.
		citypopupWindow.setBackgroundDrawable(new ColorDrawable());
		btn_city_canle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				citypopupWindow.dismiss();
				citypopupWindow.setFocusable(false);
			}
		});

		pickcityconfirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				citypopupWindow.dismiss();
				citypopupWindow.setFocusable(false);
				// Both wheel indices are mapped into pList. The city index stays in range because
				// onChanged resets it to 0 on every province change. The label shows the two names
				// joined with no separator.
				province = pList.get(mViewProvince.getCurrentItem()).getName();
				city = pList.get(mViewProvince.getCurrentItem()).getCityList().get(mViewCity.getCurrentItem())
						.getName();
				mTvCity.setText(province + city);
			}
		});
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			// Rebuilds the city wheel from the new province's names and returns to its first city,
			// so the old city index cannot point past the new list.
			mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, mCitisData.get(newValue)));
			mViewCity.setCurrentItem(0);
		} else if (wheel == mViewCity) {
		}

	}

	/**
	 * Accepts exactly 11 digits starting with 13, 14, 16–19, or 15 followed by any digit but 4.
	 * For example, "13812345678" passes, while "15412345678" and the 10-digit "1381234567" fail.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
