package com.ss.android.lark.ui;

/**
 * Receives the results a page's child fragments hand up, under a request key. It is AndroidX's
 * listener, so a fragment manager can deliver to it as well.
 */
public interface FragmentResultListener extends androidx.fragment.app.FragmentResultListener {
}
