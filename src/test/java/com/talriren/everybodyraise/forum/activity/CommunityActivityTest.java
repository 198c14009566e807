/*
 * Tests the new-post screen: picking album pictures through ImageBucketChooseActivity, taking one
 * with the camera, viewing and deleting a chosen picture, checking the title and content, and
 * publishing to the stub server. The chosen pictures live in the static
 * CommunityActivity.mDataList and the draft text in Constant fields, so clearDraft resets them
 * before each test. Media answers the app's media-store queries with three generated PNGs. After
 * another screen has done its work, the tests pause and resume the controller before reading the
 * grid.
 */
package com.talriren.everybodyraise.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talriren.everybodyraise.AppTestCase;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.constants.Constant;
import com.talriren.everybodyraise.entity.FourImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** A new post as the community tab's send button opens it (no extras). */
public class CommunityActivityTest extends AppTestCase {
	/** The device's pictures as the media store lists them. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so the provider instance Robolectric builds and the test share the same paths.
		 */
		static final List<String> paths = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Ignores the uri, selection and sort. Each row is id i + 1, the path and the bucket
			// "Camera", in that order, so the app's projection must name exactly three columns or
			// addRow throws.
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < paths.size(); i++) {
				c.addRow(new Object[] { i + 1, paths.get(i), "Camera" });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private ActivityController<CommunityActivity> controller;
	private CommunityActivity community;

	@Before
	public void clearDraft() throws Exception {
		// Static draft state would otherwise carry over from one test to the next.
		CommunityActivity.mDataList = new ArrayList<FourImageItem>();
		Constant.list = null;
		Constant.TITLE = "";
		Constant.CONTENET = "";
		Media.paths.clear();
		for (int i = 0; i < 3; i++) {
			// Three distinct colours: the red channel steps by 0x30, giving 0x20, 0x50 and 0x80.
			Media.paths.add(picture("album" + i + ".png", 0xFF2040A0 + i * 0x300000));
		}
		// Registered under the authority "media", the one MediaStore's content uris use.
		Robolectric.buildContentProvider(Media.class).create("media");
	}

	private static String picture(String name, int colour) throws Exception {
		File f = new File(app().getCacheDir(), name);
		// 40 by 30 pixels; publishesAlbumPicturesAndThePost checks the width 40 on the picture the
		// server serves back.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	private void open() {
		controller = Robolectric.buildActivity(CommunityActivity.class).setup();
		community = controller.get();
	}

	private void draft(String title, String content) {
		type(community, R.id.et_title, title);
		type(community, R.id.et_comment, content);
	}

	private GridView grid() {
		return (GridView) community.findViewById(R.id.noScrollgridview);
	}

	/** Taps the add tile and picks the sheet item with this text; returns the activity that opens. */
	private Intent add(String item) {
		// The add tile is the grid's last item, so it sits at count - 1.
		grid().performItemClick(null, grid().getAdapter().getCount() - 1, 0);
		clickInDialog(item);
		return shadowOf(community).getNextStartedActivity();
	}

	private ImageBucketChooseActivity picker(Intent intent, int... pictures) {
		ImageBucketChooseActivity picker = start(ImageBucketChooseActivity.class, intent);
		GridView g = (GridView) picker.findViewById(R.id.forum_choose_grid);
		g.performItemClick(null, 0, 0);
		for (int p : pictures) {
			// Each picture is tapped with its position also passed as its id.
			g.performItemClick(null, p, p);
		}
		return picker;
	}

	private void resume() {
		// Pausing and resuming is what the tests do before reading mDataList into the grid.
		controller.pause().resume();
	}

	@Test
	public void publishesAlbumPicturesAndThePost() throws Exception {
		login(1);
		open();
		draft("新家装修", "分享一下装修经验");
		Intent choose = add("相册");
		// An empty draft leaves all 9 slots free; takesAtMostNinePictures holds 7 and gets 2.
		assertEquals(9, choose.getIntExtra("can_add_image_size", -1));
		ImageBucketChooseActivity picker = picker(choose, 0, 2);
		picker.findViewById(R.id.forum_choose_done).performClick();
		assertTrue(picker.isFinishing());
		resume();
		// Two picked pictures plus the add tile make 3.
		assertEquals(3, grid().getAdapter().getCount());

		grid().performItemClick(null, 0, 0);
		Intent zoom = started(ImageZoomActivity.class);
		assertEquals(0, zoom.getIntExtra("current_img_position", -1));
		ImageZoomActivity viewer = start(ImageZoomActivity.class, zoom);
		assertEquals("1/2", text(viewer, R.id.titleTv));
		viewer.findViewById(R.id.forum_zoom_delete).performClick();
		// Deleting the shown first picture leaves one, and after resume it is the album's third
		// path, the other picked picture.
		assertEquals("1/1", text(viewer, R.id.titleTv));
		resume();
		assertEquals(1, CommunityActivity.mDataList.size());
		assertEquals(Media.paths.get(2), CommunityActivity.mDataList.get(0).sourcePath);

		community.findViewById(R.id.tv_fish).performClick();
		await(community::isFinishing);
		// Result code 2 is the code the community tab refreshes on. The new post is index 3, after
		// the three seed posts.
		assertEquals(2, shadowOf(community).getResultCode());
		JSONObject post = (JSONObject) Store.list("posts").get(3);
		assertEquals("新家装修", post.getString("title"));
		assertEquals("分享一下装修经验", post.getString("content"));
		JSONArray images = post.getJSONArray("imageList");
		assertEquals(1, images.size());
		Bitmap served = BitmapFactory.decodeStream(new URL(images.getJSONObject(0).getString("url")).openStream());
		assertNotNull(served);
		// The uploaded picture comes back from its served url with the 40-pixel width it was
		// generated with.
		assertEquals(40, served.getWidth());
	}

	@Test
	public void takesAPictureWithTheCamera() throws Exception {
		login(1);
		open();
		Intent camera = add("拍照");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture is moved to the path the app chose, and the result carries no data, so the
		// app must find the file through that uri.
		new File(picture("shot.png", 0xFF30A050)).renameTo(new File(out.getPath()));
		shadowOf(community).receiveResult(camera, Activity.RESULT_OK, null);
		resume();
		assertEquals(1, CommunityActivity.mDataList.size());
		assertEquals(out.getPath(), CommunityActivity.mDataList.get(0).sourcePath);
		// One picture plus the add tile make 2.
		assertEquals(2, grid().getAdapter().getCount());
	}

	@Test
	public void checksTitleAndContentBeforeSending() {
		login(1);
		open();
		// Each case is title, content and the expected toast: a blank title, a 21-character title
		// (limit 20), blank content, and 301 characters of content.
		String[][] cases = { { "", "内容", "标题不能为空" }, { "  ", "内容", "标题不能为空" },
				{ "一二三四五六七八九十一二三四五六七八九十一", "内容", "标题请设置在20字之内" }, { "标题", " ", "内容不能为空" },
				{ "标题", new String(new char[301]).replace('\0', '字'), "内容字数超过限制!" } };
		for (String[] c : cases) {
			draft(c[0], c[1]);
			community.findViewById(R.id.tv_fish).performClick();
			assertEquals(c[2], toast());
		}
		draft("标题", new String(new char[301]).replace('\0', 'a'));
		assertEquals("149", text(community, R.id.count));
		settle();
		// None of the refused tries reached the server, so the three seed posts remain.
		assertEquals(3, Store.list("posts").size());
	}

	@Test
	public void takesAtMostNinePictures() {
		// Seven pictures already held leave 2 free slots, so the third pick is refused with a
		// toast and the draft ends at 9.
		for (int i = 0; i < 7; i++) {
			FourImageItem item = new FourImageItem();
			item.sourcePath = Media.paths.get(0);
			CommunityActivity.mDataList.add(item);
		}
		open();
		Intent choose = add("相册");
		assertEquals(2, choose.getIntExtra("can_add_image_size", -1));
		ImageBucketChooseActivity picker = picker(choose, 0, 1, 2);
		assertEquals("最多还能选择2张图片", toast());
		picker.findViewById(R.id.forum_choose_done).performClick();
		resume();
		assertEquals(9, CommunityActivity.mDataList.size());
		// At 9 pictures the grid drops the add tile.
		assertEquals("no add tile", 9, grid().getAdapter().getCount());
	}

	@Test
	public void asksAGuestToLogInAndSendsNothing() {
		open();
		draft("标题", "内容");
		community.findViewById(R.id.tv_fish).performClick();
		confirm();
		started(com.talriren.everybodyraise.myinfo.activity.LoginActivity.class);
		// The guest is sent to log in, and the store keeps its three seed posts.
		assertEquals(3, Store.list("posts").size());
	}
}
