/*
 * Delete action for a document list item that shows only in grid layout and decides whether it is
 * enabled through a chain of checks on the item's MoreInfo. isEnable first requires the global
 * config switch, then allows items that are neither the excluded type nor DocV2, then items
 * flagged delete-allowed, and finally asks the MorePermissionChecker from Koin for an
 * entity-delete permission on documents or a move permission on folders.
 */
package com.bytedance.ee.bear.list.folder;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.contract.BearContract;
import com.bytedance.ee.bear.list.dto.DocVersion;
import com.bytedance.ee.bear.list.dto.Document;
import com.bytedance.ee.bear.list.list.listener.ItemListener;
import com.bytedance.ee.bear.list.more.itemv2.DeleteItemV2;
import com.bytedance.ee.bear.more.MorePermissionChecker;
import com.bytedance.ee.bear.more.export.DocumentMoreInfo;
import com.bytedance.ee.bear.more.export.FolderMoreInfo;
import com.bytedance.ee.bear.more.export.MoreInfo;
import com.bytedance.ee.bear.middleground_permission_export.model.folder.ShareFolderUserPermission;
import com.ss.android.lark.docs.icon.type.DocTypes;

import org.koin.java.KoinJavaComponent;

public class MyRootFolderDeleteItemV2 extends DeleteItemV2 {

    private final boolean mIsGrid;

    static {
        Covode.recordClassIndex(21679);
    }

    public MyRootFolderDeleteItemV2(Document itemModel, boolean isGrid, int pos, ItemListener itemListener) {
        super(itemModel, pos, itemListener);

        mIsGrid = isGrid;
    }

    /**
     * With a null MoreInfo the first two checks are skipped and neither instanceof matches, so the
     * item ends up disabled.
     */
    @Override
    public boolean isEnable() {
        if (!BearContract.getInstance().getConfig().isEnabled()) {
            return false;
        }

        MoreInfo info = getMoreInfo();

        // 非该类型且非 DocV2 的文档直接可删除
        if (info != null && info.getObjType() != DocTypes.ExcludedType.getValue()
            && !DocVersion.isDocV2(info.getDocVersion())) {
            return true;
        }

        if (info != null && info.isDeleteAllowed()) {
            return true;
        }

        // 是否对这个节点有删除权限
        if (info instanceof DocumentMoreInfo) {
            return KoinJavaComponent.get(MorePermissionChecker.class).hasPermission(info,
                    info.getPermissionInfo().getPermission(),
                    "DELETE_ENTITY");

        }
        // Folders are judged by the move-node permission on their folder permission rather than by
        // a delete permission.
        if (info instanceof FolderMoreInfo) {
            ShareFolderUserPermission permission = ((FolderMoreInfo) info).getFolderPermission();
            return KoinJavaComponent.get(MorePermissionChecker.class).hasPermission(info, permission, "MOVE_THIS_NODE");
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        return mIsGrid;
    }
}
