/*
 * Holds static state shared by every caller: a mutable Activity list and an int num, initially 9.
 */
package com.talriren.everybodyraise.utils.img.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay 
{
	public static List<Activity> activityList = new ArrayList<>();
    public static int num = 9;

}
