/*
 * Stand-in for the PhotoView library's zoomable image view (uk.co.senab.photoview), which is served only as an AAR.
 * The app only finds it in a layout and hands it to the image loader, so a plain ImageView does that work.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
