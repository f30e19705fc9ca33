package com.gardatia.emm.sandboxprotocol.app.model.action;

/**
 * Actions a sandboxed app sends to the controller; {@link #_value} is the leading int that the
 * controller's adapter switches on.
 */
public enum ActionAppType {
    EActionAppLaunch(1),
    EActionAppQuit(2),
    EActionAppFocus(3),
    EActionAppPrepare(4),
    EActionAppInput(5),
    EActionAppWake(6),
    EActionAppStolenPrivacy(7),
    EActionAppRecord(8),
    EActionAppClipboard(9),
    EActionAppVpn(10),
    EActionAppBrowserDownload(11),
    EActionAppFakeDownload(12),
    EActionAppEncryptChanged(13),
    EActionGetInputPermFlag(14);

    public final int _value;

    ActionAppType(int value) {
        this._value = value;
    }
}
