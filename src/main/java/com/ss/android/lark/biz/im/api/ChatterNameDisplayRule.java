package com.ss.android.lark.biz.im.api;

/** Which of a chatter's names is shown first. */
public enum ChatterNameDisplayRule {
    /** The alias set by the viewer, else the nickname, else the name. */
    ALIAS_NICKNAME_NAME
}
