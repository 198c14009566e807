package com.talriren.everybodyraise.utils;

/**
 * 任务：定义 flub activity intent 传值常量
 *
 */
public class IntentConstants {
	/**
	 * Intent extra keys. The sending and receiving activities must use the same constant.
	 */
	public static final String EXTRA_IMAGE_LIST = "image_list"; // 传递图片列表
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position"; // 传递当前选择图片位置
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size"; // 传递当前可以添加图片数
	public static final String EXTRA_BUCKET_NAME = "buck_name"; // 传递文件夹名称
}
