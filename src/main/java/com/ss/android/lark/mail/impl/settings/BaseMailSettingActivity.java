package com.ss.android.lark.mail.impl.settings;

import android.os.Bundle;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections;
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost;
import com.ss.android.lark.passportc.dwarf.DwarfLocator;

/**
 * Base of the mail settings pages: each works for the user its intent names, through that user's
 * mail services, and reports its views under its page name.
 */
public abstract class BaseMailSettingActivity extends BaseFragmentActivity implements ActivityHost {
    protected MailUserServiceCollections mailUserServiceCollections;

    public abstract String getPageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mailUserServiceCollections = DwarfLocator.locate(this, MailUserServiceCollections.class);
        super.onCreate(savedInstanceState);
        Log.i("MailSetting", "open " + getPageName());
    }
}
