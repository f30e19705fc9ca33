package com.ss.android.lark.base.fragment;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. It keeps the host context while attached, closes its host screen
 * on finish, and is asked first when the host screen handles back.
 */
public class BaseFragment extends Fragment {
    /** The host context from onAttach until onDetach; null outside that span. */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Called by BaseFragmentActivity when back is pressed. Returns true when the press was
     * consumed; the default leaves it to the host.
     */
    public boolean onBackPressed() {
        return false;
    }

    /** Sets the host screen's result; does nothing while detached. */
    public void setResult(int resultCode, android.content.Intent data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    /** Finishes the host screen; does nothing while detached. */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
