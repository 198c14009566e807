/*
 * A process-wide static, so it is null again after the process restarts.
 */
package com.talriren.everybodyraise.utils;

import com.talriren.everybodyraise.bean.UserInfoBean;

/**
 * 旧版界面的登录状态：UserInfos为null表示未登录
 */
public class SessionInfo {

	public static UserInfoBean UserInfos;
}
