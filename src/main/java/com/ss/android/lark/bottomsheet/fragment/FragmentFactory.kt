package com.ss.android.lark.bottomsheet.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Builds the bottom sheet's content from the container's extras, through registered providers. */
class FragmentFactory {
    private val providers = ArrayList<FragmentProvider>()

    fun register(provider: FragmentProvider) {
        providers.add(provider)
    }

    /**
     * The fragment of the page named by "key_bottom_sheet_content_class", made from the page's
     * parameters ("key_content_biz_bundle"), with its provider; null when no provider makes one.
     */
    fun create(extras: Bundle?): Pair<Fragment, FragmentProvider>? {
        val target = extras?.getString("key_bottom_sheet_content_class") ?: return null
        val provider = providers.firstOrNull { it.target.name == target } ?: return null
        val fragment = provider.createFragment(extras.getBundle("key_content_biz_bundle")) ?: return null
        return Pair(fragment, provider)
    }
}
