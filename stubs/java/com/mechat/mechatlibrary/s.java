/* Stand-in for a MeChat SDK class (com.mechat.mechatlibrary.s, obfuscated): the chat screen's settings, discarded. */
package com.mechat.mechatlibrary;

import android.app.Activity;

public class s {

	public s(Activity activity) {
	}

	public void a(boolean value) {
	}

	public void b(boolean value) {
	}
}
