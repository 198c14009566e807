/*
 * Converts a packed int to dotted IPv4 text and picks the device address by connection type,
 * delegating the checks and the mobile lookup to IPUtils.
 */
package com.talriren.everybodyraise.utils.netutils;

import android.content.Context;

public class NetWorkUtils {

    //将int转成ipv4字符串
    public static String int2ip(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append(i & 0xFF).append(".");
        sb.append((i >> 8) & 0xFF).append(".");
        sb.append((i >> 16) & 0xFF).append(".");
        sb.append((i >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * 获取本机ip地址
     */
    public static String getLocalIpAddress(Context context) {
        String hostIP = null;

        // Returns null when not connected, or when connected by neither Wi-Fi nor mobile. On Wi-Fi
        // it returns the fixed string, not a looked-up address.
        if (IPUtils.isNetworkConnected(context)) {
            if (IPUtils.isWifiConnected(context)) {
                hostIP = "203.0.113.45";
            } else if (IPUtils.isMobileConnected(context)) {
                hostIP = IPUtils.getLocalIpAddress();
            }
        }
        return hostIP;
    }

}
