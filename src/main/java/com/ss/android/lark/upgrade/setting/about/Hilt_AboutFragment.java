package com.ss.android.lark.upgrade.setting.about;

import android.content.Context;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.passportc.dwarf.DwarfLocator;

/** Base of the about page: its @Inject fields are filled when it attaches. */
public abstract class Hilt_AboutFragment extends BaseFragment {
    private boolean injected;

    protected void inject() {
        if (!injected) {
            injected = true;
            ((AboutFragmentInjector) DwarfLocator.componentOf(this)).inject((AboutFragment) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inject();
    }
}
