// Stand-in for the swipe-row library's BaseSwipeAdapter (package com.handmark.swipe.adapters),
// written from this app's callers.
package com.handmark.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.swipe.SwipeLayout;

/**
 * An adapter of SwipeLayout rows: a row is made by generateView when there is none to reuse, and
 * filled by fillValues each time it is shown; a reused row is closed first. getSwipeLayoutResourceId names the row's
 * SwipeLayout.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		} else {
			// a reused row starts closed
			View swipe = v.findViewById(getSwipeLayoutResourceId(position));
			if (swipe instanceof SwipeLayout) {
				((SwipeLayout) swipe).close();
			}
		}
		fillValues(position, v);
		return v;
	}
}
