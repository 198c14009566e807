/*
 * Lists the bank cards passed as a JSON string in the "list" Intent extra and lets the user pick
 * one. A tap stores the row position in the static Constant.SECTORID and closes the screen.
 * CardPayActivity reads that index in onResume, so this static field is the only channel through
 * which the choice travels back.
 */
package com.alladex.pay.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alladex.pay.android.adapter.BankInfoAdpter;
import com.alladex.pay.android.bean.BankListResult;
import com.alladex.pay.android.bean.MyBankBean;
import com.alladex.pay.android.utils.Constant;
import com.talriren.everybodyraise.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankSectectActivity extends Activity {
	private ImageView mBack;
	private TextView mTitle;
	private Button mBtnPay;
	BankListResult banklist;
	List<MyBankBean> list;
	BankInfoAdpter banksetadapter;
	ListView mBanklistview;
	String listtostring;

	private Map<String, String> map;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_paybank_select);
		init();
	}

	public void init() {
		listtostring = this.getIntent().getStringExtra("list");
		// The JSON is parsed into MyBankBean objects and copied into an ArrayList, and the adapter
		// is built over this same list, so row positions match list indices.
		list = new ArrayList<MyBankBean>(JSONArray.parseArray(listtostring,
				MyBankBean.class));
		mBtnPay = (Button) findViewById(R.id.btn_bankard_pay);
		mTitle = (TextView) findViewById(R.id.pay_titleTv);
		mTitle.setText("选择绑定的银行卡");
		mBack = (ImageView) findViewById(R.id.pay_backIv);
		mBack.setOnClickListener(OnReturn);

		mBanklistview = (ListView) findViewById(R.id.activity_bank_selectListview);

		mBanklistview = (ListView) findViewById(R.id.activity_bank_selectListview);
		// The adapter receives the list in the order parsed from the extra, which keeps each row's
		// position equal to the card's index in CardPayActivity's own copy of the same JSON.
		banksetadapter = new BankInfoAdpter(this, list);
		mBanklistview.setAdapter(banksetadapter);
		mBanklistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is the list index of the tapped card, for example tapping the third
				// row stores 2, and CardPayActivity then shows list.get(2).
				Constant.SECTORID = position;
				finish();
			}

		});
	}

	/**
	 * The back arrow finishes without writing Constant.SECTORID, so the card selected before stays
	 * in effect.
	 */
	public View.OnClickListener OnReturn = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

}
