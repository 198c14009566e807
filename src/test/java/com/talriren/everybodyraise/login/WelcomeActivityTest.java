/*
 * Checks the welcome screen's version check against the config in the stub Store. A newer version
 * there fills the static Constants with its name and download link and offers a dialog. A missing
 * config still lets the screen move on to the guide.
 */
package com.talriren.everybodyraise.login;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** login.WelcomeActivity: the version check, then on to the guide. */
public class WelcomeActivityTest extends OldTestCase {

	@Test
	public void offersTheNewerVersionThenGoesOn() {
		Store.db().getJSONObject("config").put("android_version", "2.13");
		WelcomeActivity welcome = start(WelcomeActivity.class);
		assertEquals("版本：v2.12", text(welcome, R.id.version_tv));
		assertEquals("2.13", Constants.NEW_VERSION_NAME);
		assertEquals(Store.db().getJSONObject("config").getString("android_app"), Constants.APP_DOWNLOAD_URL);
		// The negative button declines the update, after which the guide opens.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
		started(SplashActivity.class);
	}

	@Test
	public void goesOnWhenTheCheckFails() {
		Store.db().remove("config");
		start(WelcomeActivity.class);
		started(SplashActivity.class);
	}
}
