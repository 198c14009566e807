/*
 * Shows the signed-in user's profile, taken from SessionInfo.UserInfos, with the ID card and phone
 * number partly masked, and loads the avatar with Picasso. It assumes a user is signed in, since
 * every field is read from that object without a null check.
 */
package com.talriren.everybodyraise.myRaise;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.base.BaseActivity;
import com.talriren.everybodyraise.utils.SessionInfo;

/**
 * 我的账户类
 */
public class MyAccountActivity extends BaseActivity {
	private ImageView myPhotoImgV;
	private TextView nameTextView;
	private TextView cardTextView;
	private TextView phoneTextView;
	private TextView emailTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);
		initView();
	}

	private void initView() {
		myPhotoImgV = (ImageView) this.findViewById(R.id.myPhoto);
		nameTextView = (TextView) this.findViewById(R.id.nameTv);
		cardTextView = (TextView) this.findViewById(R.id.cardTv);
		phoneTextView = (TextView) this.findViewById(R.id.phoneTv);
		emailTextView = (TextView) this.findViewById(R.id.emailTv);

		nameTextView.setText(SessionInfo.UserInfos.getUserName());
        String cardId=SessionInfo.UserInfos.getIdCord();
        // Replaces the last four characters with asterisks; for example, "ABCDEFGH" becomes
        // "ABCD****". Shorter values are shown unchanged.
        if(cardId!=null && cardId.length()>=4){
            cardId=cardId.substring(0,cardId.length()-4)+"****";
        }
		cardTextView.setText(cardId);
        String phone=SessionInfo.UserInfos.getMobile();
        // For 11 or more characters, characters 4 to 7 are masked, so "12345678901" becomes
        // "123****8901".
        if(phone!=null && phone.length()>=11){
            phone=phone.substring(0,3)+"****"+phone.substring(7);
        }
		phoneTextView.setText(phone);
		emailTextView.setText(SessionInfo.UserInfos.getEmail());

		// The stored head image path is appended to a fixed host prefix and resized to 500×500.
		// The persion drawable is shown if loading fails.
		Picasso.with(this)
                .load("http://203.0.113.1"+SessionInfo.UserInfos.getHeadImg()).resize(500,500).error(R.drawable.persion)
				.into(myPhotoImgV);
	}

	@Override
	public void back(View view) {
		finish();
	}

}
