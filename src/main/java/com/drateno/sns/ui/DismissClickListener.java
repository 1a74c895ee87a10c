/*
 * Click handler that dismisses the given dialog. The constructor always sets the chained listener
 * to null, so onClick only dismisses, with no follow-up action.
 */
package com.drateno.sns.ui;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private Yodo1ShareActivity activity;
    private Dialog dialog;
    private View.OnClickListener listener;

    DismissClickListener(Yodo1ShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        listener = null;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
