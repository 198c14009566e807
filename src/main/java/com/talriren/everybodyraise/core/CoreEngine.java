/*
 * Holds a fixed list of fragment plugins, filled by the private constructor with two packages of
 * simple class names, and builds a fragment for a requested name by reflection.
 */
package com.talriren.everybodyraise.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件引擎：按Fragment的类名找到已注册的插件并创建它
 */
public class CoreEngine {

	private final List<PluginModel> plugins = new ArrayList<PluginModel>();

	private CoreEngine() {
		register("com.talriren.everybodyraise.shop.fragment", "DefaultFragment", "NewFragment",
				"HotFragment", "CanExchangeFragment");
		register("com.talriren.everybodyraise.raise.fragment", "ProjectFragment", "ModelFragment",
				"RecordFragment", "CommentFragment", "ProcessFragment");
	}

	public static CoreEngine create(Context context) {
		return new CoreEngine();
	}

	/**
	 * Every entry gets version "1"; a name registered twice keeps both entries and lookup uses the
	 * first.
	 */
	private void register(String packAge, String... names) {
		for (String name : names) {
			PluginModel model = new PluginModel();
			model.name = name;
			model.packAge = packAge;
			model.version = "1";
			plugins.add(model);
		}
	}

	/**
	 * 创建名为name的插件Fragment，参数由callback填入；没有该插件时返回null
	 */
	public Fragment runPluginWithFragment(String name, Activity activity, PluginFragmentCallback callback) {
		for (PluginModel model : plugins) {
			if (model.name.equals(name)) {
				try {
					// The class name is package plus name, e.g.
					// com.talriren.everybodyraise.shop.fragment.HotFragment; a missing class or no
					// public no-argument constructor lands in the catch below.
					Fragment fragment = (Fragment) Class.forName(model.packAge + "." + name).newInstance();
					Bundle args = new Bundle();
					// The callback fills the Bundle before it becomes the fragment's arguments; a
					// null callback fails here and is rethrown as IllegalStateException.
					callback.setArguments(args);
					fragment.setArguments(args);
					return fragment;
				} catch (Exception e) {
					throw new IllegalStateException("插件无法创建: " + name, e);
				}
			}
		}
		return null;
	}

}
