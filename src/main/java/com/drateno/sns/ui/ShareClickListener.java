/*
 * Click handler for one row of the share list. It passes that row's network id to the activity's
 * showSns.
 */
package com.drateno.sns.ui;

import android.view.View;

import com.drateno.sns.SNSInfo;

final class ShareClickListener implements View.OnClickListener {
    private SnsShareAdapter adapter;

    private SNSInfo info;

    ShareClickListener(SnsShareAdapter adapter, SNSInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.showSns(info.id);
    }
}
