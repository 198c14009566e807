/*
 * Named arguments for a background task, stored in a HashMap.
 */
package com.talriren.everybodyraise.base.task;

import java.util.HashMap;

/**
 * 传给后台任务的参数
 */
public class TaskParams {

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	/** 取参数的文字；没有该参数时抛出异常 */
	public String getString(String key) throws Exception {
		Object value = params.get(key);
		// A missing key and a key stored with null both throw; for example put("id", 7) then
		// getString("id") gives "7".
		if (value == null) {
			throw new Exception(key + " not found");
		}
		return value.toString();
	}
}
