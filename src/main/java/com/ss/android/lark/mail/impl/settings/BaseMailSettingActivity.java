package com.ss.android.lark.mail.impl.settings;

import android.os.Bundle;

import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity;

/**
 * Base of the mail settings pages. A page works on the account its intent names under
 * "target_account_id", else on the account in use. A page opened as a modal view slides up from
 * the bottom and leaves downwards.
 */
public abstract class BaseMailSettingActivity extends BaseMailFragmentActivity {
    public static final String KEY_TARGET_ACCOUNT_ID = "target_account_id";

    public String mTargetAccountId;

    public boolean isModelView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTargetAccountId = getIntent().getStringExtra(KEY_TARGET_ACCOUNT_ID);
        if (mTargetAccountId == null) {
            mTargetAccountId = mailUserServiceCollections.getAccountManager().getCurrentAccountId();
        }
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        return isModelView() ? new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)
                : super.getEnterAnimationConfig();
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        return isModelView() ? new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)
                : super.getExitAnimationConfig();
    }
}
