/*
 * Stand-in for the MeChat customer-service SDK's client singleton (com.mechat.mechatlibrary, obfuscated; the
 * decompiled source names it b_2): the service can't be had, so a sent message is taken and onSuccess comes on
 * the main looper.
 */
package com.mechat.mechatlibrary;

import android.os.Handler;
import android.os.Looper;

import com.mechat.mechatlibrary.b.f;
import com.mechat.mechatlibrary.b.j;
import com.mechat.mechatlibrary.c.e;

public class b_2 {

	private static final b_2 INSTANCE = new b_2();

	public static b_2 a() {
		return INSTANCE;
	}

	/** Sends a text message. */
	public void a(final j message, final e callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(message));
	}

	/** Takes the visitor's details; nothing is kept. */
	public void a(r info) {
	}
}
