/*
 * create installs a single CrashHandler as the process-wide default, wrapping whatever handler was
 * installed before it. uncaughtException logs the thread name and stack trace and then passes the
 * exception to that earlier handler, so the platform's usual crash handling still runs.
 */
package com.talriren.everybodyraise;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录日志后交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
		this.defaultHandler = defaultHandler;
	}

	public static CrashHandler create(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A repeated call returns the installed instance instead of wrapping it again, which would
		// log each crash twice.
		if (current instanceof CrashHandler) {
			return (CrashHandler) current;
		}
		CrashHandler handler = new CrashHandler(current);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		return handler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "程序异常: " + thread.getName(), ex);
		// The earlier default can be null; in that case the exception is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
