package com.bytedance.ee.bear.contract.imageviewer.editimage;

import com.bytedance.ee.bear.contract.imageviewer.callback.EditImageExitListener;

/** The screen shown while an image to edit loads. */
public interface EditImageView {
    void onLoadFailed();

    void setExitListener(EditImageExitListener listener);
}
