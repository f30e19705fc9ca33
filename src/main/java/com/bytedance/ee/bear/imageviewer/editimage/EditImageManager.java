/*
 * Starts image editing and mounts or removes the edit-image fragment on behalf of callers.
 * startEditImage creates one ImageEditHelper on first use, reuses it afterwards and returns its
 * string result. showEditImageFragment depends on the base class's prepareTransaction and
 * fragmentRefs. It registers the new fragment under the caller's tag so that
 * hideEditImageFragment, which delegates to the base class's removeFragment, can find it by that
 * same tag. The fragment is returned as an EditImageView, so the caller can attach an exit
 * listener and report load failures.
 */
package com.bytedance.ee.bear.imageviewer.editimage;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.browser.plugin.PluginHost;
import com.bytedance.ee.bear.contract.imageviewer.bean.ImageData;
import com.bytedance.ee.bear.contract.imageviewer.editimage.EditImageService;
import com.bytedance.ee.bear.contract.imageviewer.editimage.EditImageView;
import com.bytedance.ee.bear.imageviewer.BaseImageViewerManager;
import com.bytedance.ee.bear.imageviewer.ImageEditHelper;
import com.bytedance.ee.log.Logger;

import java.lang.ref.WeakReference;

public class EditImageManager extends BaseImageViewerManager implements EditImageService {

    private ImageEditHelper helper;

    static {
        Covode.recordClassIndex(20817);
    }

    @Override
    public String startEditImage(FragmentActivity activity, String tag, String token, int docType,
                                 ImageData.Image currentImage) {
        // The helper is created lazily and kept for the manager's lifetime, so every later call
        // shares it.
        if (helper == null) {
            helper = new ImageEditHelper();
        }
        return helper.startEditImage(activity, tag, token, docType, currentImage);
    }

    @Override
    public EditImageView showEditImageFragment(Context context,
                                               FragmentManager fragmentManager,
                                               PluginHost service,
                                               String tag,
                                               ViewGroup rootLayout) {
        // The base class may return null here. In that case nothing is added and null is returned
        // to the caller.
        final FragmentTransaction transaction = super.prepareTransaction(fragmentManager, service, true, tag);
        if (transaction != null && rootLayout != null) {
            Bundle arguments = new Bundle();
            Fragment fragment = Fragment.instantiate(context, EditImageFragment.class.getName(), arguments);
            // A weak reference is stored, so this map entry does not keep the fragment alive after
            // it is removed.
            fragmentRefs.put(tag, new WeakReference<>(fragment));
            // The container is looked up by rootLayout's id, so that view needs an id reachable
            // from the fragment manager's host.
            transaction.add(rootLayout.getId(), fragment, tag);
            // The commit is scheduled rather than run immediately, so the returned fragment's
            // views may not exist yet. A call to onLoadFailed before onCreateView then finds a
            // null failure container, and the failure panel is not shown.
            transaction.commitAllowingStateLoss();
            return (EditImageView) fragment;
        } else {
            // The log records which of the two inputs caused the early exit.
            Logger.log("EditImageManager", "showEditImageFragment transaction null: "
                    + (transaction == null) + "; rootView null: " + (rootLayout == null));
            return null;
        }
    }

    @Override
    public void hideEditImageFragment(FragmentManager manager, String tag) {
        super.removeFragment(manager, tag);
    }
}
