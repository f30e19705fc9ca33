/*
 * Presenter for the drive test activity that adds nothing beyond the base presenter.
 */
package com.bytedance.ee.bear.drive.test;

import android.content.Context;

import com.bytedance.ee.bear.drive.common.mvpframeworks.base.mvp.BasePresenter;

public class DriveTestPresenter extends BasePresenter<Object> {

    public DriveTestPresenter(Context context) {
        super(context);
    }

}
