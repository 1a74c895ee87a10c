/*
 * Serves one page's slice of the activity's shared items list to a grid. A grid position becomes a
 * list index by adding pageIndex times the activity's page size. Icons come from the activity's
 * bitmap holder, keyed by that absolute index as a string, and each icon gets click and touch
 * listeners.
 */
package com.drateno.game.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.game.MGItem;
import com.drateno.sdk.ui.UIUtils;

final class MoreGamesAdapter extends BaseAdapter {

	final Yodo1MoreGamesActivity activity;

	private int pageIndex;

	MoreGamesAdapter(Yodo1MoreGamesActivity activity, int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	public final int getCount() {
		// The last page may be short. With 9 per page and 20 items, page 2 gives min(27, 20) minus
		// 18, so 2 items.
		int rangeMax = (pageIndex + 1) * activity.pageSize;
		rangeMax = rangeMax > activity.items.size() ? activity.items.size() : rangeMax;
		return rangeMax - pageIndex * activity.pageSize;
	}

	public final Object getItem(int itemPosition) {
		Log.v("Yodo1MoreGamesActivity", "getItem: itemPosition->" + itemPosition);
		// Position 4 on page 1 with 9 per page maps to list index 13.
		itemPosition += (pageIndex * activity.pageSize);
		return activity.items.get(itemPosition);
	}

	public final long getItemId(int itemPosition) {
		return itemPosition;
	}

	public final View getView(int itemPosition, View convertView, ViewGroup parent) {
		itemPosition += (pageIndex * activity.pageSize);
		View v;
		ImageView imageView;
		TextView textView;
		if (convertView == null) {
			LayoutInflater inflater;
			inflater = LayoutInflater.from(activity);
			v = inflater.inflate(UIUtils.getResLayout(activity, "drateno_moregames_icon_item"), null);
		} else {
			v = convertView;
		}
		MGItem item = (MGItem) activity.items.get(itemPosition);
		textView = (TextView) v.findViewById(UIUtils.getResId(activity, "drateno_moregames_item_title"));
		textView.setText(item.title);
		imageView = (ImageView) v.findViewById(UIUtils
				.getResId(activity, "drateno_moregames_item_icon"));
		// The holder key is the absolute list index. The activity's loadBitmap parses that same
		// string back into an index when the image is fetched.
		imageView.setImageBitmap(activity.bitmapHolder.getBitmap(String.valueOf(itemPosition)));
		imageView.setOnClickListener(new ItemClickListener(this, item));
		imageView.setOnTouchListener(new ItemTouchListener(this));
		return v;
	}
}
