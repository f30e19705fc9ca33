/*
 * Runs the group-share screen by building a model from the fragment arguments, a view bound to the
 * inflated root, and a presenter joining the two, then calling create once the view exists. The
 * anonymous callback is the view's only route back to the fragment: it uses it to reach the child
 * fragment manager, to bind its fields against rootView, and to close the screen. Fragment results
 * and activity results are passed on to the presenter, and onDestroy destroys it and drops the
 * reference. The arguments must hold a Chat under "extra_key_chat", or the fragment finishes
 * without building anything.
 */
package com.ss.android.lark.chatsetting.impl.group.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.integrator.lancet.LancetHook;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.ui.FragmentResultListener;
import com.suite.lark.component.logger.location.LogLocation;

public class GroupShareFragment extends BaseFragment implements FragmentResultListener {
    private GroupSharePresenter presenter;

    public View rootView;

    /**
     * bindView depends on rootView, which is only set in onCreateView, so the view must not be
     * built earlier.
     */
    private GroupShareView.ViewCallback viewCallback = new GroupShareView.ViewCallback() {
        static {
            Covode.recordClassIndex(92456);
        }

        @Override
        public FragmentManager getFragmentManager() {
            // Returns the child manager rather than the activity's, so fragments the view shows
            // are owned by this fragment.
            return getChildFragmentManager();
        }

        @Override
        public void bindView(GroupShareView view) {
            ButterKnife.bind(view, rootView);
        }

        @Override
        public void close() {
            finish();
        }
    };

    static {
        Covode.recordClassIndex(92455);
    }

    // Inflates the layout and reports the inflation time.
    public static View inflateView(LayoutInflater inflater, int layoutId, ViewGroup container, boolean attachToRoot) {
        long currentTimeMillis = System.currentTimeMillis();
        View view = inflater.inflate(layoutId, container, attachToRoot);
        LancetHook.recordInflate(currentTimeMillis, layoutId, view, inflater);
        return view;
    }

    public static GroupShareFragment newInstance(Bundle bundle) {

        GroupShareFragment fragment = new GroupShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initPresenter() {
        final Bundle bundle = getArguments();
        final Chat chat = bundle == null ? null : (Chat) bundle.getSerializable("extra_key_chat");
        // With no arguments or no chat the screen cannot be built, so it logs which one was
        // missing and finishes. presenter then stays null, which the null checks in the result and
        // destroy callbacks cover.
        if (bundle == null || chat == null) {
            String msg = "finished, bundle is null = " + (bundle == null) + "" +
                    "chat is null = " + (chat == null);
            LogLocation.record("modules/biz/im/chatsetting/", "GroupShareFragment", "70");
            Log.e("GroupShareFragment", msg);
            finish();
            return;
        }

        GroupShareModel model = new GroupShareModel(bundle);
        GroupShareView view = new GroupShareView(mContext, viewCallback);
        presenter = new GroupSharePresenter(model, view);
        presenter.create();
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        if (null != presenter) {
            // The result carries only an action name, which the presenter's action handler turns
            // into the matching behaviour.
            String actionName = bundle.getString("actionName");
            presenter.getActionHandler().handleAction(actionName);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflateView(inflater, R.layout.fragment_group_share_layout, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
            // Cleared after destroy so that any later result callback skips the presenter.
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built here rather than in onCreate because bindView needs the rootView
        // from onCreateView.
        initPresenter();
    }
}
