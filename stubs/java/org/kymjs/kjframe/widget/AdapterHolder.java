/* Stand-in for KJFrame's AdapterHolder (org.kymjs.kjframe.widget): a row view of a KJAdapter, with its views by id. */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdapterHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	final View convertView;

	AdapterHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * The only setter in this stub; KJFrame's AdapterHolder also has setters for images.
	 */
	public AdapterHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
}
