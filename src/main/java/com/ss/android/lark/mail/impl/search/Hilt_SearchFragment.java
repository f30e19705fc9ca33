package com.ss.android.lark.mail.impl.search;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.dwarf.DwarfComponentProvider;
import dagger.hilt.internal.UnsafeCasts;

/** Base of the mail search page: injects it from its component once it is attached. */
public abstract class Hilt_SearchFragment extends Fragment {
    private boolean injected;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inject();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((SearchFragment_GeneratedInjector) ((DwarfComponentProvider) UnsafeCasts.unsafeCast(this)).provideComponent())
                    .injectSearchFragment((SearchFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
