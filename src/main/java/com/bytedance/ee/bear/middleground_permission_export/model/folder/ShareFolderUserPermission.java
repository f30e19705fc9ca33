package com.bytedance.ee.bear.middleground_permission_export.model.folder;

import java.util.ArrayList;
import java.util.List;

/** The actions a user may take on a shared folder, by key ("MOVE_THIS_NODE", ...). */
public class ShareFolderUserPermission {
    private List<String> actions = new ArrayList<>();

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions == null ? new ArrayList<>() : actions;
    }

    public boolean has(String action) {
        return actions.contains(action);
    }
}
