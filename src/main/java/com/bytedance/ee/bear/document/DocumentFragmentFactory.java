package com.bytedance.ee.bear.document;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

/** Makes the page that shows a document link; null for an empty link. */
public final class DocumentFragmentFactory {
    private DocumentFragmentFactory() {
    }

    public static Fragment create(String url, Bundle arguments) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bundle args = arguments == null ? new Bundle() : new Bundle(arguments);
        args.putString(DocumentFragment.ARG_URL, url);
        DocumentFragment fragment = new DocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
