package com.gardatia.emm.sandboxprotocol.app.model.base;

import com.bytedance.covode.number.Covode;

/**
 * Sub-controls of a record. A sandboxed app sends the ordinal; records for the server carry
 * {@link #valueForServer}.
 */
public enum GroupSubControl {
    EGroupSub_None(0),
    EGroupSub_Sms_Send(101),
    EGroupSub_Call(201),
    EGroupSub_Mail(301),
    EGroupSub_SafeShare(401),
    EGroupSub_Bluetooth_Switch(501),
    EGroupSub_Camera(601),
    EGroupSub_Audio(701),
    EGroupSub_Install(801),
    EGroupSub_Shortcut(901),
    EGroupSub_BgRunning(1001),
    EGroupSub_RangeTime(1101),
    EGroupSub_RangeZone(1201),
    EGroupSub_Tamper(1301),
    EGroupSub_CheckRoot(1302),
    EGroupSub_CheckEmulator(1303),
    EGroupSub_CheckHosts(1304),
    EGroupSub_SimulatedPosition(1305);

    static {
        Covode.recordClassIndex(190281);
    }

    public final int valueForServer;

    GroupSubControl(int valueForServer) {
        this.valueForServer = valueForServer;
    }

    /**
     * A value out of range gives EGroupSub_None.
     */
    public static GroupSubControl getTypeByGroupSubValue(int value) {
        GroupSubControl[] all = values();
        return value >= 0 && value < all.length ? all[value] : EGroupSub_None;
    }
}
