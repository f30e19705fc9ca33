package com.ss.android.lark.mail.impl.view;

import android.os.Bundle;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.entity.AccountData;
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections;
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost;
import com.ss.android.lark.passportc.dwarf.DwarfLocator;

/**
 * Base of the mail pages: each works for the user its intent names, through that user's mail
 * services, and reports its views under its page name. A page of an account closes when the
 * account goes away, unless it is a page that adds accounts.
 */
public abstract class BaseMailFragmentActivity extends BaseFragmentActivity implements ActivityHost {
    private static int resumedPages;

    public MailUserServiceCollections mailUserServiceCollections;

    public abstract String getPageName();

    /** Whether a mail page is in front, for toasts that show only over mail pages. */
    public static boolean isMailPageResumed() {
        return resumedPages > 0;
    }

    protected boolean needFinishWhenAccountDeleted() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mailUserServiceCollections = DwarfLocator.locate(this, MailUserServiceCollections.class);
        super.onCreate(savedInstanceState);
        Log.i("MailPage", "open " + getPageName());
        if (needFinishWhenAccountDeleted()) {
            String accountId = mailUserServiceCollections.getAccountManager().getCurrentAccountId();
            mailUserServiceCollections.getAccountManager().getAccountLiveData().observe(this, (AccountData data) -> {
                if (accountId != null && data.findAccount(accountId) == null && !isFinishing()) {
                    Log.i("MailPage", getPageName() + " closed: account deleted");
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedPages++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumedPages--;
    }
}
