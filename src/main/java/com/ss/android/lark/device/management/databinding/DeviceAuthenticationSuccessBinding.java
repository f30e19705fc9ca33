package com.ss.android.lark.device.management.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

/** View binding of device_authentication_success. */
public final class DeviceAuthenticationSuccessBinding {
    public final View root;
    public final CommonTitleBar titleBar;
    public final View backButton;

    private DeviceAuthenticationSuccessBinding(View root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        backButton = root.findViewById(R.id.back_button);
    }

    public View getRoot() {
        return root;
    }

    public static DeviceAuthenticationSuccessBinding inflate(LayoutInflater inflater) {
        return new DeviceAuthenticationSuccessBinding(inflater.inflate(R.layout.device_authentication_success, null, false));
    }
}
