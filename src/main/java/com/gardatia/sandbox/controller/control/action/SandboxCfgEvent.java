/*
 * Wraps a SandboxConfigEntity in a SandboxCfgAction so observers of SandboxCfgEvent receive the
 * new configuration.
 */
package com.gardatia.sandbox.controller.control.action;

import com.gardatia.emm.uunetprotocol.entity.SandboxConfigEntity;
import com.gardatia.sandbox.controller.control.base.BaseEvent;

public class SandboxCfgEvent extends BaseEvent {
    public class SandboxCfgAction extends Action {
        private final SandboxConfigEntity sandboxConfig;

        SandboxCfgAction(SandboxConfigEntity sandboxConfig) {
            this.sandboxConfig = sandboxConfig;
        }

        public SandboxConfigEntity getConfig() {
            return sandboxConfig;
        }

        @Override
        public String toString() {
            return "SandboxCfgAction" + sandboxConfig;
        }
    }

    @Override
    public SandboxCfgAction create(Object... args) {
        // The covariant return type gives callers getConfig without a cast. A null argument yields
        // an action holding null, and any other type throws ClassCastException.
        return new SandboxCfgAction((SandboxConfigEntity) args[0]);
    }
}
