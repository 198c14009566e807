package com.talriren.everybodyraise.utils;

/**
 * 旧版界面之间传递的项目信息和版本信息
 */
public class Constants {

	public static String projectId;

	public static String projectName;

	public static String APP_DOWNLOAD_URL;

	public static String NEW_VERSION_NAME;

	public static String IMG_SD_PATH = "/sdcard/DCIM/Camera/";

}
