package com.ss.android.lark.openplatform.base.activity;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;

/** Base of the open platform's screens. */
public class BaseActivity extends BaseFragmentActivity {
}
