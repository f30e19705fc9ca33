package com.ss.android.lark.mail.impl.search;

/** Injects the mail search page; its component implements it. */
public interface SearchFragment_GeneratedInjector {
    void injectSearchFragment(SearchFragment fragment);
}
