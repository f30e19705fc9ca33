package com.ss.android.lark.device.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.kacrc.R;

/** View binding of device_authorization_success. */
public final class DeviceAuthorizationSuccessBinding {
    public final View root;
    public final View gotItButton;

    private DeviceAuthorizationSuccessBinding(View root) {
        this.root = root;
        gotItButton = root.findViewById(R.id.got_it_button);
    }

    public View getRoot() {
        return root;
    }

    public static DeviceAuthorizationSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new DeviceAuthorizationSuccessBinding(inflater.inflate(R.layout.device_authorization_success, parent, attach));
    }
}
