package com.norriren.component.universe_design.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ss.android.lark.kacrc.R;

/**
 * A check box that can also look like a radio button (see {@link #setType}). Tapping it toggles
 * the checked state in both looks.
 */
public class UDCheckBox extends AppCompatCheckBox {

    public enum CheckBoxType {
        CHECK_BOX,
        RADIO
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(UDCheckBox buttonView, boolean isChecked);
    }

    public UDCheckBox(Context context) {
        super(context);
    }

    public UDCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UDCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(CheckBoxType type) {
        setButtonDrawable(type == CheckBoxType.RADIO ? R.drawable.abc_btn_radio_material : R.drawable.abc_btn_check_material);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null
                : (buttonView, isChecked) -> listener.onCheckedChanged(this, isChecked));
    }
}
