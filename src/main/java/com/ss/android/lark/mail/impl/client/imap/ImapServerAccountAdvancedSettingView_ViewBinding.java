/*
 * Puts the widgets of the advanced IMAP/SMTP account settings screen into the fields of an
 * ImapServerAccountAdvancedSettingView, and later clears them. The constructor looks up each
 * widget by resource id under the given source view and assigns it to the matching field on the
 * target. unbind nulls those same fields and drops the target reference. The fields can be used
 * only after construction, and unbind may run only once.
 */
package com.ss.android.lark.mail.impl.client.imap;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.covode.number.Covode;
import com.norriren.component.universe_design.button.UDButton;
import com.norriren.component.universe_design.edittext.UDEditText;
import com.norriren.component.universe_design.edittext.UDTextInputLayout;
import com.norriren.component.universe_design.notice.UDNotice;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class ImapServerAccountAdvancedSettingView_ViewBinding implements Unbinder {
    /**
     * Holds the target between construction and unbind. It is set to null by unbind, which is how
     * a second unbind call is detected.
     */
    private ImapServerAccountAdvancedSettingView target;

    static {
        Covode.recordClassIndex(115247);
    }

    /**
     * Each lookup is required: a missing id or a widget of another class makes Utils throw instead
     * of leaving a null field. The quoted field name only appears in that error message.
     */
    public ImapServerAccountAdvancedSettingView_ViewBinding(ImapServerAccountAdvancedSettingView target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mUdNotice = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_notice, "field 'mUdNotice'", UDNotice.class);
        target.addressEditText = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_address_edit_text, "field 'addressEditText'", UDEditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_password_edit_text, "field 'passwordEditText'", UDEditText.class);
        target.receiverServerInput = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_receiver_server_edit_text, "field 'receiverServerInput'", UDEditText.class);
        target.receiverPortInput = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_receiver_port_edit_text, "field 'receiverPortInput'", UDEditText.class);
        target.senderServerInput = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_sender_server_edit_text, "field 'senderServerInput'", UDEditText.class);
        target.senderPortInput = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_sender_port_edit_text, "field 'senderPortInput'", UDEditText.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_login_button, "field 'submitButton'", UDButton.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_scroll_view, "field 'scrollView'", ScrollView.class);
        // This one is fetched as a plain View with no type check, so any widget under this id is
        // accepted.
        target.rootView = Utils.findRequiredView(source, R.id.mail_login_activity_layout, "field 'rootView'");
        target.addressInputLayout = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_address_input_layout, "field 'addressInputLayout'", UDTextInputLayout.class);
        target.imapServerLayout = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_receiver_server_edit_layout, "field 'imapServerLayout'", UDTextInputLayout.class);
        target.smtpServerLayout = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_sender_server_edit_layout, "field 'smtpServerLayout'", UDTextInputLayout.class);
        // The four title TextViews are bound apart from their input fields, so the view can change
        // a label without touching the input.
        target.receiverServerTitle = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_receiver_server_title, "field 'receiverServerTitle'", TextView.class);
        target.receiverPortTitle = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_receiver_port_title, "field 'receiverPortTitle'", TextView.class);
        target.senderServerTitle = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_sender_server_title, "field 'senderServerTitle'", TextView.class);
        target.senderPortTitle = Utils.findRequiredViewAsType(source, R.id.mail_third_client_account_setting_sender_port_title, "field 'senderPortTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ImapServerAccountAdvancedSettingView target = this.target;
        // Makes a second unbind fail loudly instead of silently nulling fields on a target that
        // may be bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the reference before the fields are nulled, so the binding holds nothing once
        // unbind returns.
        this.target = null;

        // Nulling every bound field lets the view hierarchy be freed even if the target object
        // itself stays reachable.
        target.mTitleBar = null;
        target.mUdNotice = null;
        target.addressEditText = null;
        target.passwordEditText = null;
        target.receiverServerInput = null;
        target.receiverPortInput = null;
        target.senderServerInput = null;
        target.senderPortInput = null;
        target.submitButton = null;
        target.scrollView = null;
        target.rootView = null;
        target.addressInputLayout = null;
        target.imapServerLayout = null;
        target.smtpServerLayout = null;
        target.receiverServerTitle = null;
        target.receiverPortTitle = null;
        target.senderServerTitle = null;
        target.senderPortTitle = null;
    }
}
