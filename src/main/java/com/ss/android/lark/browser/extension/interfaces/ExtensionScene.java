package com.ss.android.lark.browser.extension.interfaces;

/** The scenes container extensions serve. */
public enum ExtensionScene {
    EXTENSION_COMMENT_COMPONENT
}
