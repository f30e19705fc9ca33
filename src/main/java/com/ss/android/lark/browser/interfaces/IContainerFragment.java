package com.ss.android.lark.browser.interfaces;

import androidx.fragment.app.Fragment;

/** A web container seen by its extensions. */
public interface IContainerFragment {
    Fragment getFragment();
}
