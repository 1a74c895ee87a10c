/*
 * When an item's icon is clicked, its link is opened as a view intent, started through the
 * adapter's owning activity.
 */
package com.drateno.game.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.drateno.game.MGItem;

final class ItemClickListener implements View.OnClickListener {

	private MoreGamesAdapter adapter;

	private MGItem item;

	ItemClickListener(MoreGamesAdapter adapter, MGItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View paramView) {
		// An item with a null or empty link does nothing on click.
		if (!TextUtils.isEmpty(this.item.link)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(this.item.link));
			this.adapter.activity.startActivity(intent);
		}
	}
}
