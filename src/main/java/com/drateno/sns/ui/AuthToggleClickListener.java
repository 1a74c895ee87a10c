/*
 * Click handler for a row in the settings list that toggles authorization for one network. If no
 * token is stored, it starts authorization. If a token exists, it shows a confirmation dialog
 * whose OK button runs ClearTokenClickListener, which reads this listener's adapter and info
 * fields.
 */
package com.drateno.sns.ui;

import android.view.View;

import com.drateno.sdk.SDKManager;
import com.drateno.sdk.ui.UIUtils;
import com.drateno.sns.SNSInfo;

final class AuthToggleClickListener implements View.OnClickListener {
    final SnsSettingAdapter adapter;

    final SNSInfo info;

    AuthToggleClickListener(SnsSettingAdapter adapter, SNSInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        boolean enabled = SDKManager.hasAccessToken(info.id);
        if (!enabled) {
            adapter.activity.startAuth(info.id);
        } else {
            adapter.activity.showDialog(
                    UIUtils.getResString(adapter.activity, "drateno_cancel_auth_warning"),
                    UIUtils.getResString(adapter.activity, "drateno_ok"), new ClearTokenClickListener(this),
                    UIUtils.getResString(adapter.activity, "drateno_back"));
        }
    }
}
