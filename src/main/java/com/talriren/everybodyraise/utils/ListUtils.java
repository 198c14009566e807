/*
 * Null-tolerant list size: a null list counts as empty and gives 0.
 */
package com.talriren.everybodyraise.utils;

import java.util.List;

public class ListUtils {

	/**
	 * 列表长度，null时为0
	 */
	public static <V> int getSize(List<V> sourceList) {
		return sourceList == null ? 0 : sourceList.size();
	}

}
