/*
 * List adapter for the authorization settings screen, with one row per network known to
 * SDKManager. Each row shows the network icon and name, plus a checkbox that reflects whether a
 * token is stored. Tapping the row runs AuthToggleClickListener, and ClearTokenClickListener calls
 * notifyDataSetChanged on this adapter so the rows redraw with the current checkbox state.
 */
package com.drateno.sns.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.sdk.SDKManager;
import com.drateno.sdk.ui.UIUtils;
import com.drateno.sns.SNSInfo;

final class SnsSettingAdapter extends BaseAdapter {
    final Yodo1ShareActivity activity;

    SnsSettingAdapter(Yodo1ShareActivity parent) {
        activity = parent;
    }

    @Override
    public final int getCount() {
        // The count and items are read from SDKManager on every call, so the list follows
        // SDKManager's current contents.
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
        // A recycled row is reused without inflating. Its name, checkbox and listener are set
        // again below so it shows this position's data.
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(
                    UIUtils.getResLayout(activity, "drateno_setting_item"), null);
        } else {
            v = convertView;
        }
        ImageView ivIcon = (ImageView) v.findViewById(UIUtils
                .getResId(activity, "drateno_setting_item_icon"));
        if (info.icon != null) {
            ivIcon.setImageBitmap(info.icon);
        }

        TextView tvName = (TextView) v.findViewById(UIUtils.getResId(activity,
                "drateno_setting_item_name"));
        tvName.setText(info.name);
        CheckBox chkAuth = (CheckBox) v.findViewById(UIUtils.getResId(activity,
                "drateno_setting_item_check"));
        chkAuth.setChecked(SDKManager.hasAccessToken(info.id));
        // The checkbox only mirrors the stored token. With clicks turned off, its state changes
        // only when the list is rebound.
        chkAuth.setClickable(false);
        // A new listener is attached on every bind, replacing the one a recycled row carried for
        // another network.
        v.findViewById(
                UIUtils.getResId(activity, "drateno_setting_item")).setOnClickListener(
                new AuthToggleClickListener(this, info));

        return v;
    }
}
