/*
 * Hosts the video chat settings screen and wires its presenter and controller into the fragment
 * lifecycle. onCreateView inflates the layout and captures the activity, and onViewCreated then
 * builds a presenter from that activity, the root view and the "pin_id" argument, wrapping it in a
 * controller. Start and resume are forwarded to the presenter. onDestroy tears down the controller
 * before telling the presenter.
 */
package com.ss.android.vc.lark.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.kacrc.R;
import com.ss.android.vc.meeting.module.meetingdialog.feedbackv2.FeedbackManager;
import com.ss.android.vc.meeting.utils.layoutinflater.VCLayoutInflater;

public class VideoChatSettingFragment extends BaseFragment{
    private VideoChatSettingController controller;
    VideoChatSettingPresenter presenter;
    private View rootView;
    private Activity activity;

    static {
        Covode.recordClassIndex(170892);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackManager.INSTANCE.prepare();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
    }

    /**
     * Relies on onCreateView having already set activity and rootView, which is why it runs from
     * onViewCreated. getArguments() must be non-null here, and a missing "pin_id" becomes -1.
     */
    private void initPresenter(){
        VideoChatSettingData videoChatSettingData = new VideoChatSettingData();
        presenter = new VideoChatSettingPresenter(
                activity,
                rootView,
                getArguments().getInt("pin_id",-1));
        controller = new VideoChatSettingController(
                videoChatSettingData, presenter);
        controller.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter teardown sits inside this check because the controller and presenter are
        // always created together in initPresenter.
        if (null != controller){
            controller.destroy();
            controller = null;
            if (null != presenter){
                presenter.onFragmentDestroy();
            }
            presenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter is null before onViewCreated and after onDestroy, so calls made outside that
        // window are skipped.
        if (null != presenter){
            presenter.onFragmentResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != presenter){
            presenter.onFragmentStart();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new VCLayoutInflater(inflater).inflate(R.layout.vc_pre_settings_view_mine_settings, container, false);
        activity = getActivity();
        return rootView;
    }
}
