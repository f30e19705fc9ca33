/*
 * Connects five views from a layout to fields of BindAddressOAuthLoginView and later clears them.
 * The constructor looks up each view by id in source, using required lookups that fail on a
 * missing view or a wrong type. unbind nulls all five fields and may run only once.
 */
package com.ss.android.lark.mail.impl.client.imap;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.covode.number.Covode;
import com.norriren.component.universe_design.button.UDButton;
import com.norriren.component.universe_design.edittext.UDEditText;
import com.norriren.component.universe_design.edittext.UDTextInputLayout;
import com.ss.android.lark.kacrc.R;

public final class BindAddressOAuthLoginView_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind and marks the binding as already cleared.
   */
  private BindAddressOAuthLoginView target;

  static {
    Covode.recordClassIndex(115229);
  }

  public BindAddressOAuthLoginView_ViewBinding(BindAddressOAuthLoginView target, View source) {
    this.target = target;

    // Only rootView stays a plain View; the others are cast to their declared types, and the
    // quoted string names the field in the lookup's error message.
    target.rootView = Utils.findRequiredView(source, R.id.mail_login_activity_layout, "field 'rootView'");
    target.backButton = Utils.findRequiredViewAsType(source, R.id.mail_login_activity_back_button, "field 'backButton'", ImageView.class);
    target.addressEditText = Utils.findRequiredViewAsType(source, R.id.mail_login_activity_address_input, "field 'addressEditText'", UDEditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.mail_login_activity_login_button, "field 'loginButton'", UDButton.class);
    target.addressInputLayout = Utils.findRequiredViewAsType(source, R.id.mail_login_activity_address_input_layout, "field 'addressInputLayout'", UDTextInputLayout.class);
  }

  @Override
  public void unbind() {
    BindAddressOAuthLoginView target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.backButton = null;
    target.addressEditText = null;
    target.loginButton = null;
    target.addressInputLayout = null;
  }
}
