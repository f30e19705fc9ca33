/*
 * Shows a centered spinning loading indicator while the fragment is resumed and, once told that
 * loading failed, a failure panel whose back button triggers the exit listener. onCreateView
 * inflates the layout and caches the root, the back button and the failure container. onResume
 * lazily builds the loading view at child index 0 and starts it, and onStop stops it and removes
 * whatever RotateLoadingView sits at that index. Because showLoading checks the failure panel's
 * visibility, the spinner does not return on later resumes after onLoadFailed. Both system back
 * presses and back-button clicks are routed to the listener given through setExitListener.
 */
package com.bytedance.ee.bear.imageviewer.editimage;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.contract.imageviewer.callback.EditImageExitListener;
import com.bytedance.ee.bear.contract.imageviewer.editimage.EditImageView;
import com.bytedance.ee.bear.facade.common.BackPressHandler;
import com.bytedance.ee.bear.facade.common.BaseFragment2;
import com.norriren.framework.utils.UIUtils;
import com.ss.android.lark.imagewidget.loading.RotateLoadingController;
import com.ss.android.lark.integrator.lancet.DocLancetHacker;
import com.ss.android.lark.integrator.lancet.LancetHook;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.RotateLoadingView;

public class EditImageFragment extends BaseFragment2 implements EditImageView, BackPressHandler {
    private FrameLayout rootLayout;
    private RotateLoadingController loadingController;
    private AppCompatImageView backButton;
    private RelativeLayout failedContainer;
    private EditImageExitListener listener;

    static {
        Covode.recordClassIndex(20816);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A new RotateLoadingView is created only when no controller exists. After hideLoading clears
     * the controller, the next resume builds and inserts a fresh view. It is inserted at index 0
     * so it is drawn beneath the inflated children, and so removeLoadingView can find it there.
     */
    private void showLoading() {
        Context context = rootLayout.getContext();
        if (rootLayout != null && context != null && failedContainer.getVisibility() != View.VISIBLE) {
            if (loadingController == null) {
                RotateLoadingView loadingView = new RotateLoadingView(getContext());
                // The same converted value is used for both width and height, which keeps the
                // indicator square.
                int imageViewerLoadingViewSize = UIUtils.dp2px(context, 42.0f);
                rootLayout.addView(loadingView, 0, new FrameLayout.LayoutParams(imageViewerLoadingViewSize,
                        imageViewerLoadingViewSize, Gravity.CENTER));
                loadingController = new RotateLoadingController(loadingView);
            }
            loadingController.start();
        }
    }

    /**
     * The controller is stopped and cleared before the view is removed, and these two steps belong
     * together. If the controller were cleared but the view left in place, the next showLoading
     * would add a second indicator on top of the old one.
     */
    private void hideLoading() {
        if (loadingController != null) {
            loadingController.stop();
            loadingController = null;
        }
        removeLoadingView();
    }

    private void removeLoadingView() {
        // Only index 0 is inspected, matching where showLoading inserts the view. If some other
        // child holds index 0, nothing is removed.
        if (rootLayout != null && (rootLayout.getChildAt(0) instanceof RotateLoadingView)) {
            removeViewSafely(rootLayout, rootLayout.getChildAt(0));
        }
    }

    /**
     * The back button gets its click listener only here, so it does nothing until a failure has
     * been reported.
     */
    private void showFailedView() {
        if (failedContainer != null) {
            failedContainer.setVisibility(View.VISIBLE);

            if (backButton != null) {
                backButton.setOnClickListener(this::onBackClick);
            }
        }
    }

    @Override
    public void onLoadFailed() {
        // The spinner is hidden first. Once the failure panel is visible, showLoading refuses to
        // start it again on later resumes.
        hideLoading();
        showFailedView();
    }

    @Override
    public boolean onBackPressed() {
        if (listener != null) {
            listener.onExit();
        }
        return true;
    }

    @Override
    public void setExitListener(EditImageExitListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootLayout = (FrameLayout) inflateWithTrace(inflater, R.layout.edit_image_fragment_layout, container, false);
        backButton = rootLayout.findViewById(R.id.edit_img_bar_back);
        failedContainer = rootLayout.findViewById(R.id.edit_img_failed_container);
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideLoading();
    }

    private void onBackClick(View view) {
        if (listener != null) {
            listener.onExit();
        }
    }

    /**
     * Records the call name through DocLancetHacker, then removes the view from the given layout.
     */
    public static void removeViewSafely(FrameLayout rootLayout, View view) {
        DocLancetHacker.recordCall("removeView");
        rootLayout.removeView(view);
    }

    // Inflates the layout and reports the inflation start time to the lancet hook.
    public static View inflateWithTrace(LayoutInflater inflater, int layoutId, ViewGroup container,
                                        boolean attachToRoot) {
        long startTime = System.currentTimeMillis();
        View view = inflater.inflate(layoutId, container, attachToRoot);
        LancetHook.onInflated(startTime, layoutId, view, inflater);
        return view;
    }
}
