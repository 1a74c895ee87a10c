/*
 * OK action of the cancel-authorization dialog. It stores a null token for the toggled network,
 * then refreshes the settings list so the checkbox, which reads hasAccessToken, redraws for the
 * new state.
 */
package com.drateno.sns.ui;

import android.view.View;

import com.drateno.sdk.SDKManager;

final class ClearTokenClickListener implements View.OnClickListener {

    private AuthToggleClickListener toggle;

    ClearTokenClickListener(AuthToggleClickListener toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View v) {
        SDKManager.setAccessToken(this.toggle.adapter.activity, toggle.info.id, null, true);
        this.toggle.adapter.activity.settingAdapter.notifyDataSetChanged();
    }

}
