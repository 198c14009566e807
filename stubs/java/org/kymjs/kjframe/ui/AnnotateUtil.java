/*
 * Stand-in for KJFrame's AnnotateUtil (org.kymjs.kjframe.ui): the reflective @BindView binder. Each field of the
 * target's own class is bound in its own try/catch, so one bad field leaves the others bound.
 */
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

public final class AnnotateUtil {

	private AnnotateUtil() {
	}

	public static void initBindView(Activity aty) {
		initBindView(aty, aty.getWindow().getDecorView());
	}

	public static void initBindView(Object target, View root) {
		for (Field field : target.getClass().getDeclaredFields()) {
			BindView bind = field.getAnnotation(BindView.class);
			if (bind == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				View view = root.findViewById(bind.id());
				if (bind.click()) {
					view.setOnClickListener((View.OnClickListener) target);
				}
				field.set(target, view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
