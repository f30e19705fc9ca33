package com.bytedance.ee.bear.list.more.itemv2;

import com.bytedance.ee.bear.list.dto.Document;
import com.bytedance.ee.bear.list.list.listener.ItemListener;
import com.bytedance.ee.bear.more.export.DocumentMoreInfo;
import com.bytedance.ee.bear.more.export.FolderMoreInfo;
import com.bytedance.ee.bear.more.export.MoreInfo;
import com.ss.android.lark.docs.icon.type.DocTypes;

/** The "delete" item of a docs list entry's "more" panel. */
public class DeleteItemV2 {
    protected final Document itemModel;
    protected final int pos;
    protected final ItemListener itemListener;
    private MoreInfo moreInfo;

    public DeleteItemV2(Document itemModel, int pos, ItemListener itemListener) {
        this.itemModel = itemModel;
        this.pos = pos;
        this.itemListener = itemListener;
    }

    /** The entry as the panel sees it: a folder or a document; null without an entry. */
    public MoreInfo getMoreInfo() {
        if (moreInfo == null && itemModel != null) {
            moreInfo = itemModel.getType() == DocTypes.ExcludedType.getValue()
                    ? new FolderMoreInfo(itemModel.getToken(), itemModel.getType(), itemModel.isDeleteAllowed(), itemModel.getPermissions())
                    : new DocumentMoreInfo(itemModel.getToken(), itemModel.getType(), itemModel.getDocVersion(),
                            itemModel.isDeleteAllowed(), itemModel.getPermissions());
        }
        return moreInfo;
    }

    public boolean isEnable() {
        MoreInfo info = getMoreInfo();
        return info != null && info.isDeleteAllowed();
    }

    public boolean isVisible() {
        return true;
    }
}
