/*
 * ButterKnife binder for AccountAliasActivity. The constructor looks up the title bar, the alias
 * field and the error tip in the source view by id and assigns them onto the activity. unbind
 * clears those fields and drops the target, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.alias;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.covode.number.Covode;
import com.norriren.component.universe_design.edittext.UDEditText;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class AccountAliasActivity_ViewBinding implements Unbinder {
    private AccountAliasActivity target;

    static {
        Covode.recordClassIndex(119362);
    }

    public AccountAliasActivity_ViewBinding(AccountAliasActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has the wrong type, and
        // the quoted field name identifies which binding caused the failure.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        target.aliasEditText = Utils.findRequiredViewAsType(source, R.id.alias_edittext, "field 'aliasEditText'", UDEditText.class);
        target.errNameTip = Utils.findRequiredViewAsType(source, R.id.err_name_tip, "field 'errNameTip'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountAliasActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind hits the null check above.
        this.target = null;

        target.mTitleBar = null;
        target.aliasEditText = null;
        target.errNameTip = null;
    }
}
