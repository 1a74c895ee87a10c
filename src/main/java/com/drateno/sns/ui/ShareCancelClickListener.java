/*
 * Cancel button of the preview popup. It closes the popup first, then leaves it to the activity's
 * handleBack to decide what going back does.
 */
package com.drateno.sns.ui;

import android.view.View;

final class ShareCancelClickListener implements View.OnClickListener {
    private Yodo1ShareActivity activity;

    ShareCancelClickListener(Yodo1ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.previewPopup.dismiss();
        activity.handleBack();
    }
}
