/*
 * Wires a setting widget holder to its views: the constructor looks up the item zone, icon and
 * text under the source view by id and stores them in the holder's fields, and unbind clears those
 * fields again. Binding must happen before the fields are read, and unbind may run only once per
 * binding.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.binder.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.kacrc.R;

public final class SettingWidgetBinder$SettingWidgetHolder_ViewBinding implements Unbinder {
    private SettingWidgetBinder.SettingWidgetHolder target;

    @Override
    public void unbind() {
        SettingWidgetBinder.SettingWidgetHolder target = this.target;
        // A second unbind finds target already null and fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSettingItemZone = null;
        target.mSettingIcon = null;
        target.mSettingText = null;
    }

    public SettingWidgetBinder$SettingWidgetHolder_ViewBinding(SettingWidgetBinder.SettingWidgetHolder target, View source) {
        this.target = target;
        target.mSettingItemZone = Utils.findRequiredView(source, R.id.setting_item, "field 'mSettingItemZone'");
        target.mSettingIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mSettingIcon'", ImageView.class);
        target.mSettingText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mSettingText'", TextView.class);
    }
}
