/*
 * Tests app start-up. ZcfApplication restores the saved login and sets up ImageLoader.
 * AppStartActivity checks the server's version in Store's config android_version and either leads
 * on, to SplashActivity on the first run and MainActivity afterwards, or offers an update dialog
 * when the server's version is newer. Empty and older versions lead on. The update test accepts
 * the dialog and follows the download to an install intent for the saved file.
 */
package com.talriren.everybodyraise.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.ZcfApplication;
import com.talriren.everybodyraise.login.SplashActivity;
import com.talriren.everybodyraise.main.MainActivity;

import org.kymjs.kjframe.utils.PreferenceHelper;

import stubserver.Store;

public class AppStartActivityTest extends AppTestCase {

	/** Starts the start screen and waits until its version check (sent after 1 s) leads on or offers the update. */
	private AppStartActivity start() {
		// setup() takes the activity through create, start and resume. await then polls until an
		// activity has started or a dialog is showing. Peeking leaves the intent in place for
		// started() to take.
		AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		await(() -> shadowOf(app()).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestDialog() != null);
		return activity;
	}

	@Test
	public void applicationStartsWithTheStoredLogin() {
		ZcfApplication app = (ZcfApplication) app();
		// Writes the login preferences the application reads, then runs onCreate again so it picks
		// them up.
		PreferenceHelper.write(app, "logininfo", "token", "tok-user-1");
		PreferenceHelper.write(app, "logininfo", "userId", "1");
		app.onCreate();
		assertEquals("tok-user-1", app.token);
		assertEquals("1", app.uid);
		assertTrue(ImageLoader.getInstance().isInited());
	}

	@Test
	public void firstRunGoesToTheGuideAndLaterRunsToTheMainScreen() throws Exception {
		AppStartActivity first = start();
		started(SplashActivity.class);
		assertTrue(first.isFinishing());
		// A second start in the same app goes to MainActivity instead of the guide.
		start();
		started(MainActivity.class);
	}

	@Test
	public void anEmptyServerVersionGoesOn() throws Exception {
		Store.db().getJSONObject("config").put("android_version", "");
		start();
		started(SplashActivity.class);
	}

	@Test
	public void anOlderVersionGoesOn() throws Exception {
		Store.db().getJSONObject("config").put("android_version", "2.9");
		start();
		started(SplashActivity.class);
	}

	@Test
	public void aNewerVersionOffersTheUpdateAndCancelGoesOn() throws Exception {
		// 2.9 counts as older and 2.13 as newer. As text or as a decimal, 2.13 < 2.9, so versions
		// are compared part by part as numbers.
		Store.db().getJSONObject("config").put("android_version", "2.13");
		start();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("程序升级", shadowOf(dialog).getTitle().toString());
		// Nothing starts until the dialog is answered.
		assertNull(shadowOf(app()).getNextStartedActivity());
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		started(SplashActivity.class);
	}

	@Test
	public void theUpdateDownloadsTheServersFileAndInstallsIt() throws Exception {
		Store.db().getJSONObject("config").put("android_version", "3.0");
		// Registers stats for both storage directories (100000 blocks, 50000 free and available),
		// since ShadowStatFs has none registered otherwise.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		start();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file's bytes are the served "stub apk" text, read from the path in the
		// intent's data URI.
		assertEquals("stub apk", new String(java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath())));
	}
}
