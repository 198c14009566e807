/*
 * Reads and writes one private preferences file. Each setter commits at once on the calling
 * thread, so a later read, even through a new instance, sees the value.
 */
package com.talriren.everybodyraise.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 旧版界面的本地设置：记住用户名、推送开关
 */
public class SharedPreferencesUtil {

	private static final String NAME = "zcf_settings";
	private final SharedPreferences sp;

	public SharedPreferencesUtil(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public boolean getSaveUserEnable() {
		return sp.getBoolean("saveUser", false);
	}

	public void setSaveUserEnable(boolean enable) {
		sp.edit().putBoolean("saveUser", enable).commit();
	}

	public String getUsername() {
		return sp.getString("username", "");
	}

	public void setUsername(String username) {
		sp.edit().putString("username", username).commit();
	}

	public void removeUsername() {
		sp.edit().remove("username").commit();
	}

	public boolean getPushEnable() {
		// Defaults to true, so push stays on until the user turns it off.
		return sp.getBoolean("pushEnable", true);
	}

	public void setPushEnable(boolean enable) {
		sp.edit().putBoolean("pushEnable", enable).commit();
	}
}
