/*
 * Butter Knife binding that assigns the email input and tip text view from the source view to the
 * target's fields; unbind clears them again.
 */
package com.ss.lark.android.passport.biz.feature.bind_email.mvp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;
import com.ss.lark.android.passport.biz.widget.MailInput;

public final class BindEmailView_ViewBinding implements Unbinder {
    private BindEmailView target;

    static {
        Covode.recordClassIndex(183775);
    }

    public BindEmailView_ViewBinding(BindEmailView target, View source) {
        this.target = target;

        // Optional lookups leave a field null when the layout lacks that id, instead of failing.
        target.mEmailInput = Utils.findOptionalViewAsType(source, R.id.edit_email_input, "field 'mEmailInput'", MailInput.class);
        target.mBindEmailTip = Utils.findOptionalViewAsType(source, R.id.tvBindEmailTip, "field 'mBindEmailTip'", TextView.class);
    }

    @Override
    public void unbind() {
        BindEmailView target = this.target;
        // Nulling target below makes a second unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmailInput = null;
        target.mBindEmailTip = null;
    }
}
