/*
 * Holds app-wide constant paths; the HTTP cache path is built under the save folder, giving
 * zcf/httpCache.
 */
package com.talriren.everybodyraise;

/**
 * 应用程序配置类：用于全局配置应用配置信息
 * 
 */
public class AppConfig {

    /******************************* 配置 ***********************************/
    public static final String saveFolder = "zcf";

    public static final String httpCachePath = saveFolder + "/httpCache";

}
