/*
 * Serializable holder of a thumbnail file path that can load the picture from that path on demand.
 */
package com.talriren.everybodyraise.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.Serializable;

public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	String thumbnailPath;

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	// the picture at thumbnailPath, read from the file
	public Bitmap getBitmap() {
		// Decodes the whole file on each call with no caching; BitmapFactory gives null if the
		// file cannot be decoded.
		return thumbnailPath == null ? null : BitmapFactory.decodeFile(thumbnailPath);
	}
}
