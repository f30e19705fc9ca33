package com.ss.lark.android.passport.biz.feature.bind_email.mvp;

import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;
import com.ss.lark.android.passport.biz.widget.MailInput;

/** The bind e-mail page: the address field, its tip, and the next button that hands on a well-formed address. */
public class BindEmailView {
    public interface Delegate {
        void onSubmit(String email);
    }

    MailInput mEmailInput;
    TextView mBindEmailTip;

    public BindEmailView(View root, Delegate delegate) {
        new BindEmailView_ViewBinding(this, root);
        root.findViewById(R.id.bind_email_next).setOnClickListener(v -> {
            String email = mEmailInput.getEmail();
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                delegate.onSubmit(email);
            } else {
                mBindEmailTip.setText(R.string.app_b_bind_email_invalid);
            }
        });
    }

    public void showTip(CharSequence tip) {
        mBindEmailTip.setText(tip);
    }
}
