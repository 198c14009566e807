/*
 * Keeps a PersionInfo and a MyBankBean list in static fields, readable from anywhere in the
 * process.
 */
package com.talriren.everybodyraise;

import com.talriren.everybodyraise.net.bean.MyBankBean;
import com.talriren.everybodyraise.net.bean.PersionInfo;

import java.util.List;

public class SessionInfo {
	public static PersionInfo persioninfo;
	public static List<MyBankBean> list;
}
