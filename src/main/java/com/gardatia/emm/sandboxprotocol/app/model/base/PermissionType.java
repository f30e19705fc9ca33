package com.gardatia.emm.sandboxprotocol.app.model.base;

import com.bytedance.covode.number.Covode;

/**
 * Permission groups: {@link #value} goes into parcels and records, {@link #_res} is the JSON key.
 */
public enum PermissionType {
    None(0, "none"),
    Sms(1, "sms"),
    Phone(2, "phone"),
    Contacts(3, "contacts"),
    Call_Logs(4, "call_logs"),
    SafeShare(5, "share"),
    Location(6, "location"),
    Vpn(7, "vpn"),
    Model(8, "model"),
    Mail(9, "mail"),
    Install(10, "install"),
    Bluetooth(11, "bluetooth"),
    Bg_Running(12, "bg_running"),
    Wake(13, "wake"),
    Window(14, "window"),
    Web(15, "web"),
    Input(16, "input"),
    IM(17, "im"),
    ShortCut(18, "shortcut"),
    Document(19, "document"),
    Protect(20, "protect"),
    Sso(21, "sso"),
    Notification(22, "notification"),
    Bookmark(23, "bookmark"),
    Watermark(24, "watermark"),
    AppLock(25, "applock"),
    Network(26, "network"),
    Clipboard(27, "clipboard"),
    File(28, "file"),
    Auto_Start(29, "auto_start"),
    Call(30, "call"),
    Audio(31, "audio"),
    Camera(32, "camera"),
    Print(33, "print"),
    No_Trace(34, "no_trace"),
    Sensor(35, "sensor"),
    Media(36, "media"),
    Gateway(37, "gateway"),
    Isolate(38, "isolate"),
    ByPass(39, "bypass"),
    Record(40, "record"),
    Config(41, "config"),
    Upgrade(42, "upgrade"),
    Range_Time(43, "range_time"),
    Range_Zone(44, "range_zone"),
    Privacy(45, "privacy"),
    SafeInput(46, "safe_input"),
    SafeComponent(47, "safe_component"),
    Logger(48, "logger"),
    Report(49, "report"),
    VsaConfig(50, "vsa_config"),
    DragDrop(51, "drag_drop"),
    Sdp(52, "sdp"),
    Launch(53, "launch"),
    End(54, "end");

    static {
        Covode.recordClassIndex(190288);
    }

    public final int value;
    public final String _res;

    PermissionType(int value, String res) {
        this.value = value;
        this._res = res;
    }

    /**
     * The JSON key of a group; an unknown key gives None.
     */
    public static PermissionType getType(String res) {
        for (PermissionType type : values()) {
            if (type._res.equals(res)) {
                return type;
            }
        }
        return None;
    }

    /**
     * The parcel value of a group; an unknown value gives None.
     */
    public static PermissionType valueOf(int value) {
        for (PermissionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return None;
    }

    /**
     * Groups that the controller enforces itself and never sends to a sandboxed app.
     */
    public static boolean sdkUseOnly(PermissionType type) {
        return type == Launch || type == Range_Time || type == Range_Zone;
    }
}
