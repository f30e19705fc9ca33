/*
 * Turns a boolean login state into a LoginAction for observers of LoginEvent.
 */
package com.gardatia.sandbox.controller.control.action;

import com.gardatia.sandbox.controller.control.base.BaseEvent;

public class LoginEvent extends BaseEvent {

    public class LoginAction extends Action {
        private final boolean isLogin;

        public LoginAction(boolean isLogin) {
            this.isLogin = isLogin;
        }

        public boolean isLogin() {
            return isLogin;
        }

        @Override
        public String toString() {
            return "isLogin:" + isLogin;
        }
    }

    @Override
    public Action create(Object... args) {
        // The Boolean cast unboxes into the constructor, so a null argument throws
        // NullPointerException and is not treated as false.
        return new LoginAction((Boolean) args[0]);
    }
}
