package com.ss.android.lark.web;

/** The web container tab whose visibility changed. */
public class TabParams {
}
