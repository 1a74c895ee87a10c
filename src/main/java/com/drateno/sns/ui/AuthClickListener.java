/*
 * Click handler tied to one network id. When the view is tapped, it asks Yodo1ShareActivity to
 * start authorization for that network.
 */
package com.drateno.sns.ui;

import android.view.View;

final class AuthClickListener implements View.OnClickListener {
    private Yodo1ShareActivity activity;

    private String snsId;

    AuthClickListener(Yodo1ShareActivity activity, String snsId) {
        this.activity = activity;
        this.snsId = snsId;
    }

    @Override
    public final void onClick(View v) {
        activity.startAuth(snsId);
    }
}
