/*
 * Covers the person-settings menu and the profile screens for user 1: reading and saving sex and
 * province/city, the avatar path from album or camera through the crop screen to the upload, and
 * the nickname and e-mail editors. Each save is checked where it lands: the stub server's user
 * record, the person info cached by UIHelper, and the screen. The avatar test points
 * CommonUtil.SDPATH at a temporary folder for its run and puts it back in finally, because the
 * crop helper writes its picture under that path. assertColour then fetches the uploaded URL and
 * compares its centre pixel with the colour that was cropped.
 */
package com.talriren.everybodyraise.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.myinfo.AccountTestCase;
import com.talriren.everybodyraise.utils.CommonUtil;
import com.talriren.everybodyraise.utils.helper.UIHelper;
import com.talriren.everybodyraise.view.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/** Person settings and the profile: avatar (camera or album, crop, upload), nickname, e-mail, sex, province and city. */
public class PerfectActivityTest extends AccountTestCase {

	/**
	 * A fresh folder for each test, removed by JUnit afterwards. It receives the cropped picture
	 * files.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void personSettingsLeadToProfilePasswordAndPhone() {
		login(1);
		PersonSetActivity set = start(PersonSetActivity.class);
		click(set, R.id.rel_perfect);
		started(PerfectActivity.class);
		click(set, R.id.rel_pwd);
		started(ModifyPwdActivity.class);
		click(set, R.id.rel_phone);
		// Changing the phone first asks for confirmation, and only "确认" leads on to
		// ModifyPhoneActivity.
		clickInDialog("确认");
		started(ModifyPhoneActivity.class);
	}

	@Test
	public void showsTheProfileAndSavesSexAndCity() {
		JSONObject u = login(1);
		PerfectActivity p = start(PerfectActivity.class);
		assertEquals("张三", text(p, R.id.tv_name));
		assertEquals("已认证", text(p, R.id.tv_status));
		assertEquals("男", text(p, R.id.tv_sex));
		assertEquals("zhangsan@example.com", text(p, R.id.tv_email));
		assertEquals("北京 北京市", text(p, R.id.tv_address));
		assertEquals("ZC0001", text(p, R.id.tv_invite_code));

		click(p, R.id.rel_sex);
		clickInDialog("女");
		assertEquals("保存成功", toast());
		// The server stores 女 as "1".
		assertEquals("1", u.getString("sex"));
		assertEquals("女", text(p, R.id.tv_sex));

		click(p, R.id.rel_address);
		// The address picker is a popup window, so it is reached through the application's shadow
		// rather than the activity's.
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		((WheelView) pop.getContentView().findViewById(R.id.id_province)).setCurrentItem(2);
		((WheelView) pop.getContentView().findViewById(R.id.id_city)).setCurrentItem(1);
		click(pop.getContentView().findViewById(R.id.pickcityconfirm));
		// Province index 2 and city index 1 give 广东 and 深圳市, which are saved joined with no space,
		// although the profile first showed "北京 北京市" with one.
		assertEquals("广东深圳市", u.getString("address"));
		assertEquals("广东深圳市", text(p, R.id.tv_address));
		assertEquals("广东深圳市", UIHelper.getPersonInfo(app()).getAddress());
	}

	@Test
	public void uploadsTheCroppedAvatarFromTheAlbumOrTheCamera() throws Exception {
		JSONObject u = login(1);
		String sdpath = CommonUtil.SDPATH;
		// Swapped before the activity starts, so that every path the screen builds uses the
		// temporary folder. The finally block restores it for other tests.
		CommonUtil.SDPATH = dir.getRoot() + "/";
		try {
			PerfectActivity p = start(PerfectActivity.class);
			click(p, R.id.rel_icon);
			clickInDialog("相册");
			IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			// The album returns a content URI, and the screen must then ask for that same URI to
			// be cropped.
			shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/5")));
			crop(p, Uri.parse("content://media/external/images/media/5"), Color.GREEN);
			assertEquals("头像上传成功", toast());
			String url = u.getString("headerImg");
			assertEquals(url, UIHelper.getPersonInfo(app()).getHeaderImg());
			assertColour(Color.GREEN, url);

			// a device with its card mounted and the camera allowed
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
			click(p, R.id.rel_icon);
			clickInDialog("拍照");
			IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
			// The camera returns no data intent. The photo is where EXTRA_OUTPUT said, and that
			// URI must be the one sent to crop.
			shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, null);
			crop(p, (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.BLUE);
			// The second upload must yield a new URL, so the blue check cannot pass on the earlier
			// green picture.
			assertTrue(!url.equals(u.getString("headerImg")));
			assertColour(Color.BLUE, u.getString("headerImg"));
		} finally {
			CommonUtil.SDPATH = sdpath;
		}
	}

	/** The served avatar is the cropped picture (within the JPEG's loss). */
	private static void assertColour(int want, String url) throws Exception {
		// Reads pixel (150,150), the centre of the 300×300 crop.
		int got = BitmapFactory.decodeStream(new URL(url).openStream()).getPixel(150, 150);
		// Sums the absolute channel differences. For example, pure green against a decoded
		// (3,250,2) gives 3+5+2 = 10, which is under the limit of 24 allowed for JPEG loss.
		assertTrue(Integer.toHexString(got), Math.abs(Color.red(want) - Color.red(got)) + Math.abs(Color.green(want)
				- Color.green(got)) + Math.abs(Color.blue(want) - Color.blue(got)) < 24);
	}

	/** Plays the crop screen: it is asked to crop the picture and writes its result where the request says. */
	private static void crop(PerfectActivity p, Uri picture, int colour) throws Exception {
		IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		// The screen uses the camera crop action and passes the picture as the intent's data.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picture, crop.intent.getData());
		Uri out = crop.intent.getParcelableExtra("output");
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(colour);
		// The file name is taken from the requested output URI, and the file is placed under
		// SDPATH so that the upload which follows can read it.
		try (FileOutputStream f = new FileOutputStream(new File(CommonUtil.SDPATH, out.getLastPathSegment()))) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 100, f);
		}
		// The result intent is empty, so the screen must find the picture through the output it
		// chose, not in the result.
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// Called before returning so that the caller's toast and URL checks see the finished
		// upload.
		settle();
	}

	@Test
	public void changesTheNickname() {
		JSONObject u = login(1);
		ModifyNameActivity m = start(ModifyNameActivity.class);
		assertEquals("张三", text(m, R.id.et_new_name));
		click(m, R.id.img_del);
		click(m, R.id.finishBtn);
		assertEquals("昵称不能为空", toast());
		// Eleven characters are refused with the length message.
		type(m, R.id.et_new_name, "一二三四五六七八九十一");
		click(m, R.id.finishBtn);
		assertEquals("昵称超过了1个字", toast());
		// The surrounding spaces are trimmed before saving, as the stored "小张" shows.
		type(m, R.id.et_new_name, " 小张 ");
		click(m, R.id.finishBtn);
		assertEquals("保存成功", toast());
		assertTrue(m.isFinishing());
		assertEquals("小张", u.getString("nickname"));
		assertEquals("小张", UIHelper.getPersonInfo(app()).getNickname());
		assertTrue(PreferenceHelper.readBoolean(app(), "personset", "refresh"));
	}

	@Test
	public void changesTheEmail() {
		JSONObject u = login(1);
		ModifyEmailActivity m = start(ModifyEmailActivity.class);
		click(m, R.id.img_del);
		click(m, R.id.finishBtn);
		assertEquals("邮箱不能为空", toast());
		type(m, R.id.et_new_email, "zhangsan");
		click(m, R.id.finishBtn);
		// An address without "@" is refused with 修改失败！.
		assertEquals("修改失败！", toast());
		type(m, R.id.et_new_email, "zs@example.com");
		click(m, R.id.finishBtn);
		assertEquals("保存成功", toast());
		assertEquals("zs@example.com", u.getString("email"));
		assertEquals("zs@example.com", UIHelper.getPersonInfo(app()).getEmail());
	}
}
