/*
 * Tests the older my-info fragment in the main screen's tab container, and the settings screen.
 * One test runs from logged out through login and a sign-in that adds points. It then sets the
 * avatar by camera or album, crop and upload, and ends with logout. The other checks that FAQ
 * needs a login and that the push choice is kept.
 */
package com.talriren.everybodyraise.myInfos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.login.LoginActivity;
import com.talriren.everybodyraise.login.OldTestCase;
import com.talriren.everybodyraise.main.MainActivity;
import com.talriren.everybodyraise.utils.Constants;
import com.talriren.everybodyraise.utils.SessionInfo;
import com.talriren.everybodyraise.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;

import stubserver.Store;

/** The older "my info" page, hosted by the main screen as a fragment. */
public class MyInfosFragmentTest extends OldTestCase {

	@Test
	public void showsTheUsersInfoSignsInUploadsTheAvatarAndLogsOut() throws Exception {
		// a device with a mounted card and its camera folder there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The static image folder is set before the screen is built, placing it on the mounted
		// shadow storage.
		Constants.IMG_SD_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
		// The controller is kept so the activity can be paused and resumed after login.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		MyInfosFragment page = new MyInfosFragment();
		main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, page).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		settle();
		assertEquals("未登录", text(main, R.id.tv_person_name));

		main.findViewById(R.id.btn_submit).performClick();
		oldLogin(started(LoginActivity.class), "13800000001", "abc123");
		// Pausing and resuming the host makes the fragment refresh from SessionInfo, which now
		// holds the user.
		controller.pause().resume();
		settle();
		assertEquals("张三", text(main, R.id.tv_person_name));
		assertEquals("众筹积分：1200分", text(main, R.id.tv_person_score));
		assertEquals("1", text(main, R.id.tv_raise_num));
		assertEquals("1万元", text(main, R.id.tv_raise_money));

		click(main, R.id.sign_in);
		assertEquals("已签到", text(main, R.id.sign_in));
		// Signing in changes the button label and raises the shown score from 1200 to 1210 points.
		assertEquals("众筹积分：1210分", text(main, R.id.tv_person_score));

		// avatar: the camera gives no data back, the host still hands the result on to the crop
		main.findViewById(R.id.persionPhoto).performClick();
		clickInDialog("拍照");
		ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera returns no data Intent, yet the next started activity must still be the crop,
		// fed with the file at page.filePath.
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(Uri.fromFile(new java.io.File(page.filePath)),
				shadowOf(main).getNextStartedActivityForResult().intent.getData());
		// the album, the crop, the upload
		main.findViewById(R.id.persionPhoto).performClick();
		clickInDialog("从相册选择");
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "5")));
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.GREEN);
		// The crop returns a 200 by 200 green bitmap in the data extra, which starts the upload;
		// settle lets it finish.
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		settle();
		JSONObject user = Store.byId("users", 1);
		String head = SessionInfo.UserInfos.getHeadImg();
		// The Store keeps the session's image path with the server address in front; the bytes
		// fetched at that path must equal the file at page.filePath.
		assertEquals("http://203.0.113.10:8080" + head, user.getString("headerImg"));
		try (InputStream served = new URL("http://203.0.113.10" + head).openStream()) {
			assertArrayEquals(java.nio.file.Files.readAllBytes(new java.io.File(page.filePath).toPath()), served.readAllBytes());
		}

		main.findViewById(R.id.tv_setting).performClick();
		started(SettingActivity.class);
		// With a user signed in, the same submit button logs out: the session is cleared and the
		// labels return to their logged-out text.
		main.findViewById(R.id.btn_submit).performClick();
		assertNull(SessionInfo.UserInfos);
		assertEquals("未登录", text(main, R.id.tv_person_name));
		assertEquals("登录", text(main, R.id.btn_submit));
	}

	@Test
	public void settingsOpenTheFaqAfterLoginAndKeepThePushChoice() {
		SettingActivity setting = start(SettingActivity.class);
		setting.findViewById(R.id.tv_faq).performClick();
		Intent toLogin = started(LoginActivity.class);
		// From settings while logged out, FAQ goes to login with target 110, and logging in there
		// opens the FAQ.
		assertEquals(110, toLogin.getIntExtra("target", -1));
		oldLogin(toLogin, "13800000001", "abc123");
		started(FAQAcitvity.class);
		((android.widget.CheckBox) setting.findViewById(R.id.cb_push)).performClick();
		// One click on the push checkbox is expected to leave push disabled in the preferences.
		assertFalse(new SharedPreferencesUtil(setting).getPushEnable());
	}
}
