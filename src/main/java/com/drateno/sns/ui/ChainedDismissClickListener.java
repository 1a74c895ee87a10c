/*
 * Click handler for dialog buttons. It first dismisses the dialog and then, if a listener was
 * given, passes the same click to it. Because dismissal comes first, the dialog is closed even if
 * the wrapped listener throws.
 */
package com.drateno.sns.ui;

import android.app.Dialog;
import android.view.View;

final class ChainedDismissClickListener implements View.OnClickListener {
    private Yodo1ShareActivity activity;

    private Dialog dialog;

    private View.OnClickListener listener;

    ChainedDismissClickListener(Yodo1ShareActivity activity, Dialog dialog,
                                View.OnClickListener listener) {
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
