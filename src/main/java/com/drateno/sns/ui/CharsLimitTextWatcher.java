/*
 * Watches the status text box in Yodo1ShareActivity and keeps a counter label showing characters
 * used against the network's limit, for example 12/140. A newline at the end of the text is
 * treated as a submit: it posts the status instead of updating the counter.
 */
package com.drateno.sns.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.drateno.sns.SNSInfo;

final class CharsLimitTextWatcher implements TextWatcher {

    private Yodo1ShareActivity activity;

    private TextView textView;

    private SNSInfo info;

    CharsLimitTextWatcher(Yodo1ShareActivity activity, TextView textView, SNSInfo info) {
        this.activity = activity;
        this.textView = textView;
        this.info = info;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only a trailing newline counts, so a line break typed in the middle of the text just
        // updates the counter.
        if (s.toString().endsWith("\n")) {
            activity.postStatus();
        } else {
            textView.setText(this.activity.countStatusChars(false) + "/" + info.charsLimit);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }

}
