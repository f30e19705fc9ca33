package com.gardatia.sandbox.controller.control.app;

import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.base.ActionObservable;
import com.gardatia.sandbox.controller.control.base.ActionObserver;

/**
 * The secure browser's monitor among the controller's services. The browser keeps its bookmarks
 * and single sign-on entries in the export databases (BookmarkConfig, SsoConfig), whose changes
 * reach it through the strategy listeners, so no event of its own is watched.
 */
public class SecureBrowserMonitor extends ActionObserver {
    public SecureBrowserMonitor(ControllerContext ctrl, ActionManager actionManager) {
        super(actionManager);
    }

    @Override
    public void update(ActionObservable obj, Object event) {
    }
}
