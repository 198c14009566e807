package com.talriren.everybodyraise;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start command (README): starts the app as Android would, from its launcher activity with the MAIN/LAUNCHER
 * intent, with the server stand-in running, and follows the activities that start one another. Each screen it reaches
 * is drawn to target/screens/NN-Name.png, and the texts it shows are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Application app = app();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(app, launcher.activityInfo.name);
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int n = 1; intent != null; n++) {
			Activity activity = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			String name = String.format("%02d-%s", n, activity.getClass().getSimpleName());
			show(activity, new File(dir, name + ".png"));
			// the screen may go on by itself after a while (the start screen checks the version after 1 s)
			for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) {
				Thread.sleep(100);
				settle();
			}
			intent = shadowOf(app).getNextStartedActivity();
			System.out.println(intent == null ? name + ": waits for the user" : name + " -> " + intent.getComponent().getShortClassName());
		}
	}

	private static void show(Activity activity, File png) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(decor, texts);
		System.out.println("== " + png.getPath() + texts);
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
