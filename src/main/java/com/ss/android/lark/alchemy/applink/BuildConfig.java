package com.ss.android.lark.alchemy.applink;

public final class BuildConfig {
}
