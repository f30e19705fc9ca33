package com.bytedance.ee.bear.middleground.permission.batchauthorize.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bear.middleground.permission.batchauthorize.model.EmbededDocumentInfo;
import com.bytedance.ee.bear.middleground.permission.batchauthorize.model.livedata.AuthorizeStateNode;
import com.bytedance.ee.bear.middleground.permission.batchauthorize.model.livedata.SingeAuthorizeNode;
import com.ss.android.lark.kacrc.R;

import java.util.ArrayList;
import java.util.List;

/** Texts and list helpers of the embedded documents' access page. */
public final class BatchAuthorizeUtils {
    /** A one-to-one chat; any other type is a group. */
    public static final int CHAT_TYPE_PRIVATE = 1;
    /** The server's error code for a document the sender may no longer share. */
    public static final int ERROR_NO_SHARE_PERMISSION = 4;

    private BatchAuthorizeUtils() {
    }

    public static boolean isPrivateChat(int chatType) {
        return chatType == CHAT_TYPE_PRIVATE;
    }

    public static ArrayList<EmbededDocumentInfo.NodeInfo> toNodeList(EmbededDocumentInfo.NodeInfo node) {
        ArrayList<EmbededDocumentInfo.NodeInfo> list = new ArrayList<>();
        list.add(node);
        return list;
    }

    public static String getChatTips(int chatType, Context context) {
        return context.getString(isPrivateChat(chatType) ? R.string.LarkCCM_EmbeddedFiles_AccessTips_ToUser_Mobile
                : R.string.LarkCCM_EmbeddedFiles_AccessTips_ToGroup_Mobile);
    }

    /** A group's description counts its members; a person's is shown as it is. */
    public static String getChatDescription(int chatType, Context context, String description) {
        if (isPrivateChat(chatType) || TextUtils.isEmpty(description)) {
            return description;
        }
        return context.getString(R.string.LarkCCM_EmbeddedFiles_GroupMembers_Mobile, description);
    }

    public static String getAuthStateText(Context context, AuthorizeStateNode node) {
        return context.getString(R.string.LarkCCM_EmbeddedFiles_AccessCount_Mobile, node.getPermittedCount(),
                node.getTotalCount());
    }

    /** The position of the node's document in list, or -1. */
    public static int findNodePosition(SingeAuthorizeNode node, List<EmbededDocumentInfo.NodeInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getObject_token(), node.getToken())) {
                return i;
            }
        }
        return -1;
    }

    /** Writes each outcome into its document in list. */
    public static void applyAuthorizeResults(List<EmbededDocumentInfo.NodeInfo> list, List<SingeAuthorizeNode> results) {
        for (SingeAuthorizeNode result : results) {
            int position = findNodePosition(result, list);
            if (position < 0) {
                continue;
            }
            EmbededDocumentInfo.NodeInfo info = list.get(position);
            info.setChat_has_permission(result.isHasPermission());
            if (result.getErrorCode() == ERROR_NO_SHARE_PERMISSION) {
                info.setSender_has_share_permission(false);
            }
        }
    }
}
