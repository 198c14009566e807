/*
 * Static holders for an SMS countdown of 1000 * 60 * 2 and app update fields.
 */
package com.talriren.everybodyraise.constants;

/***
 * app版本接口的几个属性！
 *
 */
public class ConstantValue {

    public static long SMSCOUNTTIME = 1000 * 60 * 2;

    public static String NEW_VERSION_NAME;//版本名
    public static String APP_DOWNLOAD_URL;//APP下载地址


}
