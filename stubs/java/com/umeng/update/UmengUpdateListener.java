/* Stand-in for Umeng's UmengUpdateListener (com.umeng.update): status 0 update, 1 none, 2 no wifi, 3 timeout. */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
