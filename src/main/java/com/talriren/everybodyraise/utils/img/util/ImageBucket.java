/*
 * Holds FourImageItem entries grouped under one name; count starts at zero and is not derived from
 * imageList, which stays null until assigned.
 */
package com.talriren.everybodyraise.utils.img.util;

import com.talriren.everybodyraise.entity.FourImageItem;

import java.util.List;

/**
 * 封装图片的类
 */
public class ImageBucket {
	public int count;                          // 图片的个数
	public String bucketName;                  // 地址名称
	public List<FourImageItem> imageList;           // 地址下封装图片的列表
	
	public ImageBucket() 
	{
		count = 0;
	}
}
