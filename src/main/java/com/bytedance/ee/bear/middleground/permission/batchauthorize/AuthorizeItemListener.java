package com.bytedance.ee.bear.middleground.permission.batchauthorize;

import android.view.View;

import com.bytedance.ee.bear.middleground.permission.batchauthorize.model.EmbededDocumentInfo;

/** Listeners of the embedded documents' rows. */
public interface AuthorizeItemListener {
    /** A row's access switch was turned: isChecked grants the chat access, else revokes it. */
    interface OnItemCheckListener {
        void onItemCheck(View v, int position, EmbededDocumentInfo.NodeInfo node, boolean isChecked);
    }
}
