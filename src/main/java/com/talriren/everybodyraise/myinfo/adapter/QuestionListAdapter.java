/*
 * Lists FAQ entries of mixed kinds in one list. CategoryEntity items render as numbered headings,
 * QuestionBean items as tappable subjects that open QuestionDetailActivity with the question and
 * answer, and MoreQuestionBean items as a "more" row. Tapping a "more" row replaces it in place
 * with its hidden questions and refreshes the list. Each getView call inflates a fresh view,
 * because the three kinds use different layouts.
 */
package com.talriren.everybodyraise.myinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.entity.CategoryEntity;
import com.talriren.everybodyraise.myinfo.activity.QuestionDetailActivity;
import com.talriren.everybodyraise.net.bean.MoreQuestionBean;
import com.talriren.everybodyraise.net.bean.QuestionBean;

import java.util.List;

/**
 * 常见问题适配器
 */
public class QuestionListAdapter extends BaseAdapter
{
	public static String zcTag = "zc";
	public static String scoreTag = "score";
	public static int DEFAULT_SHOW_COUNT = 5;

	private Context mContext;

	/**
	 * The list that is shown and expanded in place; the constructor keeps the caller's list object
	 * itself, so expanding a "more" row also changes the caller's list.
	 */
	private List<Object> allDataList;
	private List<Object> LongDataList;
	int zcLength = 0;
	private int categoryNum;

	public void setLongDataList(List<Object> dataList) {
		this.LongDataList = dataList;
	}

	/**
	 * 前5条后更多标志的，后5条默认隐藏的
	 */
	private MoreData more = null;

	public QuestionListAdapter(Context context, List<Object> dataList)
	{
		mContext = context;
		this.allDataList = dataList;
	}

	@Override
	public int getCount()
	{
		return allDataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return allDataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Object dataObj = allDataList.get(position);
		// An item of any other type falls through, and the incoming convertView is returned as is.
		if (dataObj instanceof CategoryEntity)
		{
			// Each category with more than 4 items overwrites more with its position and count, so
			// more holds the last such category bound.
			int itemNum = ((CategoryEntity) dataObj).getCategoryNum();
			if(itemNum>4){
				more = new MoreData(position,itemNum);
			}
			
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_myinfos_questions_flag, null);
			TextView tv_question = (TextView) convertView
					.findViewById(R.id.tv_title);
			
			// The heading joins id and name with "、"; for example id 2 and name "账户" give "2、账户".
			String titleName = ((CategoryEntity) dataObj).getCategoryId()+"、"+ ((CategoryEntity) dataObj).getCategoryName();
			TextView titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			titleTv.setText(titleName);

		} else if (dataObj instanceof QuestionBean)
		{
			if(more!=null){
				for(int i=more.getStartNum();i<more.getEndNum()+1;i++){
					
				}
			}
			
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_myinfos_questions, null);
			TextView tv_question = (TextView) convertView
					.findViewById(R.id.tv_title);
			final String subjectStr = ((QuestionBean) dataObj).getSubject();
			final String answer = ((QuestionBean) dataObj).getAnswer();
			TextView titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			titleTv.setText(subjectStr);
			
			titleTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent detailIntent = new Intent(mContext, QuestionDetailActivity.class);
					detailIntent.putExtra("question", subjectStr);
					detailIntent.putExtra("answer", answer);
					mContext.startActivity(detailIntent);
				}
			});

		} else if (dataObj instanceof MoreQuestionBean)
		{
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_question_more, null);
			TextView tv_depth = (TextView) convertView.findViewById(R.id.tv_question_more);
			final MoreQuestionBean moreData = (MoreQuestionBean) dataObj;
			tv_depth.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// position is the index captured when this row was bound. Removing at it and
					// inserting there swaps the single "more" row for the hidden questions; for
					// example, a "more" row at 6 with 3 hidden items leaves them at 6, 7 and 8.
					allDataList.remove(position);
					allDataList.addAll(position, moreData.getHiddenQuestionList());
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
	
	/**
	 * 需要隐藏的数据
	 *
	 */
	public class MoreData{
		private int currPosition;//标志所在的位置
		private int num;//需要隐藏的数目
		private int startNum; 
		private int endNum;
		
		MoreData(int currP,int num){
			this.currPosition = currP;
			this.num = num;
		}
		
		public int getCurrPosition() {
			return currPosition;
		}
		public void setCurrPosition(int currPosition) {
			this.currPosition = currPosition;
		}
		public int getNum() {
			return num;
		}
		public void setNum(int num) {
			this.num = num;
		}
		//开始显示的位置
		public int getStartNum(){
			// Four places past the category's position; for example, a category at 3 gives 7.
			return currPosition+4;
		}
		//最后一个位置
		public int getEndNum(){
			// The category position plus the item count; for example, position 3 with num 8 gives
			// 11, so start to end spans positions 7 to 11.
			return currPosition+num;
		}
		
	}
}
