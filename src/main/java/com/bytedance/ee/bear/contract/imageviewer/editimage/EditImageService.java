package com.bytedance.ee.bear.contract.imageviewer.editimage;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bytedance.ee.bear.browser.plugin.PluginHost;
import com.bytedance.ee.bear.contract.imageviewer.bean.ImageData;

/** Edits a document's image: loads it behind a loading screen, then opens it in an editor. */
public interface EditImageService {
    /** Starts editing image; returns the edit's id. */
    String startEditImage(FragmentActivity activity, String tag, String token, int docType, ImageData.Image image);

    EditImageView showEditImageFragment(Context context, FragmentManager fragmentManager, PluginHost host,
                                        String tag, ViewGroup rootLayout);

    void hideEditImageFragment(FragmentManager manager, String tag);
}
