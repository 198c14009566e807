/*
 * Checks the image viewer: it opens on a seed project's pictures, pages through them, and saves
 * the shown picture through the download button and its confirm dialog. Each save goes to a
 * media-store uri that the test registers, which records the written bytes in `saved`. The bytes
 * are then decoded and compared by colour with the picture the server serves at that url.
 */
package com.talriren.everybodyraise.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import stubserver.Store;

/** The image viewer as the detail screens open it: "ProjectImg" with the project's pictures and "position". */
public class ViewPagerActivityTest extends AppTestCase {
	/**
	 * One stream for each registered uri the app opened for writing, in the order they were
	 * opened; save() reads the entry that appears after its starting count.
	 */
	private final List<ByteArrayOutputStream> saved = new ArrayList<ByteArrayOutputStream>();

	@Test
	public void pagesAndSavesTheShownPicture() throws Exception {
		// imageUrls is a single comma-separated string, so split gives one url per picture; at
		// least two are needed because the test pages to index 1.
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(Store.byId("projects", 1).getString("imageUrls").split(",")));
		assertTrue(urls.size() >= 2);
		ViewPagerActivity viewer = start(ViewPagerActivity.class,
				intent(ViewPagerActivity.class).putExtra("ProjectImg", urls).putExtra("position", 0));
		// The media store of the host keeps what the app writes to each new picture's uri.
		for (int id = 1; id <= 2; id++) {
			// Two uris are registered because the test saves twice. A write to any other uri does
			// not reach `saved`, so the await in save() would fail.
			Shadows.shadowOf(viewer.getContentResolver()).registerOutputStreamSupplier(
					Uri.parse("content://media/external/images/media/" + id), new Supplier<java.io.OutputStream>() {
						@Override
						public java.io.OutputStream get() {
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							saved.add(out);
							return out;
						}
					});
		}
		TextView counter = (TextView) viewer.findViewById(R.id.tv_imgPostion);
		// The counter shows position + 1 over the picture count, so position 0 reads "1/N".
		assertEquals("1/" + urls.size(), counter.getText().toString());

		// Opened on the first picture, saving stores that picture.
		assertSameColour(urls.get(0), save(viewer));

		((ViewPager) viewer.findViewById(R.id.vp)).setCurrentItem(1);
		// Read without settling, so the counter already changed during setCurrentItem.
		assertEquals("2/" + urls.size(), counter.getText().toString());
		assertSameColour(urls.get(1), save(viewer));
	}

	/**
	 * Records the count first, so the new picture is the one at index `before` however many
	 * earlier saves ran.
	 */
	private Bitmap save(ViewPagerActivity viewer) {
		int before = saved.size();
		viewer.findViewById(R.id.btn_download).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The stream can exist before anything is written to it, so the wait also needs bytes in
		// it before they are decoded.
		await(() -> saved.size() > before && saved.get(before).size() > 0);
		// Each save must open exactly one new stream.
		assertEquals("one picture saved", before + 1, saved.size());
		byte[] jpeg = saved.get(before).toByteArray();
		assertTrue("the picture was written", jpeg.length > 0);
		return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
	}

	/** The placeholder pictures the server serves are one colour each. */
	private static void assertSameColour(String url, Bitmap savedPicture) throws Exception {
		// The served picture is one colour, so its corner pixel is enough. The saved one is
		// sampled at its centre, and a channel gap below 8 passes; for example, red 0x20 against
		// 0x26 differs by 6.
		int want = BitmapFactory.decodeStream(new URL(url).openStream()).getPixel(0, 0);
		int got = savedPicture.getPixel(savedPicture.getWidth() / 2, savedPicture.getHeight() / 2);
		assertTrue(url + ": " + Integer.toHexString(got), Math.abs(Color.red(want) - Color.red(got)) < 8
				&& Math.abs(Color.green(want) - Color.green(got)) < 8 && Math.abs(Color.blue(want) - Color.blue(got)) < 8);
	}
}
