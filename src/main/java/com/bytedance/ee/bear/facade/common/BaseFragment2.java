/*
 * Base fragment that logs its lifecycle steps, can remove itself, and passes back presses down to
 * its child fragments. onBackPressed asks the children that implement BackPressHandler, starting
 * with the last, and stops at the first one that consumes the press. dispatchKeyEvent turns a
 * released back key into a call to handleBackKey, which subclasses override. By default, neither
 * path consumes anything.
 */
package com.bytedance.ee.bear.facade.common;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.ee.log.Logger;
import com.ss.android.lark.utils.ContextsKt;

import java.util.List;

public class BaseFragment2 extends LifecycleFragment implements BackPressHandler, KeyEventHandler {
    public BaseFragment2() {
        Logger.i("BaseFragment", getClass().getSimpleName() + " constructor");
    }

    @Override
    public Context getContext() {
        Context context = super.getContext();
        // A null context means the fragment is not attached, and null is passed through in that
        // case.
        if (context != null) {
            // 返回 context 所属的 Activity
            return ContextsKt.findActivity(context);
        }
        return null;
    }

    @Override
    public boolean onBackPressed() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        if (fragments != null) {
            // The loop runs from the last child to the first. For example, with children [A, B], B
            // is asked first and A is asked only if B returns false.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BackPressHandler) {
                    if (((BackPressHandler) fragment).onBackPressed()) {
                        Logger.i("BaseFragment", "Back press consumed by :" + fragment);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("BaseFragment", getClass().getSimpleName() + " onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.i("BaseFragment", getClass().getSimpleName() + " onDetach");
    }

    public void closeSelf() {
        // An exitAnim of 0 means no exit animation.
        removeSelf(0);
    }

    public void removeSelf(int exitAnim) {
        FragmentManager manager;
        Fragment parentFragment = getParentFragment();
        // A child fragment has to be removed through its parent's child manager, which owns it; a
        // top-level fragment uses the manager it was added with.
        if (parentFragment != null) {
            manager = parentFragment.getChildFragmentManager();
        } else {
            manager = getFragmentManager();
        }

        // A fragment with no manager makes this call do nothing.
        if (manager != null) {
            FragmentTransaction ft = manager.beginTransaction();
            if (exitAnim != 0) {
                // 设置退出动画
                ft.setCustomAnimations(0, exitAnim);
            }
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved, but the removal can then be lost if that state is restored.
            ft.remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's ACTION_UP triggers handleBackKey, so one press is handled once and
        // not on both down and up. Every other key returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return handleBackKey();
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("BaseFragment", getClass().getSimpleName() + " onCreate");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.i("BaseFragment", getClass().getSimpleName() + " onViewCreated");
    }

    /**
     * Hook for subclasses: returning true reports the back key as consumed.
     */
    public boolean handleBackKey() {
        return false;
    }
}
