/*
 * List adapter for the share screen, offering one row per network known to SDKManager. Each row
 * shows the network icon and a label built from a resource pattern and the network name. Tapping a
 * row calls showSns with that network's id through ShareClickListener.
 */
package com.drateno.sns.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.sdk.SDKManager;
import com.drateno.sdk.ui.UIUtils;
import com.drateno.sns.SNSInfo;

final class SnsShareAdapter extends BaseAdapter {
    final Yodo1ShareActivity activity;

    SnsShareAdapter(Yodo1ShareActivity parent) {
        activity = parent;
    }

    @Override
    public final int getCount() {
        // The count and items are read from SDKManager on each call rather than cached.
        return SDKManager.getSNSInfos().size();
    }

    @Override
    public final Object getItem(int position) {
        return SDKManager.getSNSInfo(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SNSInfo info = SDKManager.getSNSInfo(position);
        View v;
        // A recycled row skips inflation; its label and click listener are set again below for
        // this position.
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(
                    UIUtils.getResLayout(activity, "drateno_sns_item"), null);
        } else {
            v = convertView;
        }
        ImageView ivIcon = (ImageView) v.findViewById(UIUtils
                .getResId(activity, "drateno_sns_item_icon"));
        if (info.icon != null) {
            ivIcon.setImageBitmap(info.icon);
        }

        TextView tvName = (TextView) v.findViewById(UIUtils.getResId(activity,
                "drateno_sns_item_name"));
        // The resource string is used as a format pattern with the network name as its only
        // argument, so a %s in the pattern is replaced by the name.
        tvName.setText(String.format(
                UIUtils.getResString(activity, "drateno_shareto_pattern"),
                info.name));
        // The listener is replaced on every bind, so a recycled row shares to the network it now
        // shows.
        v.findViewById(
                UIUtils.getResId(activity, "drateno_sns_item")).setOnClickListener(
                new ShareClickListener(this, info));

        return v;
    }
}
