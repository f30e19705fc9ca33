package com.bytedance.ee.bear.drive.common.mvpframeworks.app.activity;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ee.bear.drive.common.mvpframeworks.base.mvp.BasePresenter;
import com.bytedance.ee.bear.facade.common.BaseActivity;

/**
 * A drive page with a presenter: it sets its layout, makes its presenter, then reads its data,
 * builds its views and binds their actions, in that order.
 */
public abstract class DriveAbsMvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    protected abstract int getContentViewLayoutId();

    protected abstract P createPresenter(Context context);

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void initActions();

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(getContentViewLayoutId());
        mPresenter = createPresenter(this);
        mPresenter.onCreate(savedInstanceState, getIntent().getExtras());
        initData();
        initViews();
        initActions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
