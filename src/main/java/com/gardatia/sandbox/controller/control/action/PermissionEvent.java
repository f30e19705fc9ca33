/*
 * Wraps a SandboxPermission in a PermissionAction so observers of PermissionEvent can read the new
 * permissions.
 */
package com.gardatia.sandbox.controller.control.action;

import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.control.base.BaseEvent;

public class PermissionEvent extends BaseEvent {
    public class PermissionAction extends Action {
        private final SandboxPermission mPerms;

        PermissionAction(SandboxPermission perms) {
            this.mPerms = perms;
        }

        public SandboxPermission getPerms() {
            return mPerms;
        }

        @Override
        public String toString() {
            return "PermissionAction" + mPerms;
        }
    }

    @Override
    public PermissionAction create(Object... args) {
        // A null argument passes the cast and yields an action whose getPerms returns null; any
        // other type throws ClassCastException.
        return new PermissionAction((SandboxPermission) args[0]);
    }
}
