package com.gardatia.emm.sandboxprotocol.app.model.action;

/**
 * Actions the controller sends to a sandboxed app: {@link #_value} leads the parcel, {@link #_res}
 * names it in logs.
 */
public enum ActionType {
    CHECK_ACTIVITY(1, "check_activity"),
    QUIT(2, "quit"),
    BG_QUIT(3, "bg_quit"),
    QUIT_SELF(4, "quit_self"),
    KILL_ALL(5, "kill_all"),
    ERASE(6, "erase"),
    FILE(7, "file"),
    ENGINE_DEBUG(8, "engine_debug");

    public final int _value;
    public final String _res;

    ActionType(int value, String res) {
        this._value = value;
        this._res = res;
    }
}
