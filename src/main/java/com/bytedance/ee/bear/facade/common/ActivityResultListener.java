package com.bytedance.ee.bear.facade.common;

import android.content.Intent;

/**
 * 监听 Activity 结果的 listener 具体可参考 {@link android.app.Activity#onActivityResult(int, int, Intent)}
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
