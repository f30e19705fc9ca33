package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

/**
 * A debug command for the sandbox engine of an app: the debug type, pid, active flag, path and
 * command.
 */
public class ActionEngineDebug extends ActionBase {
    private TDebugType debugType = TDebugType.EShell;
    private int pid;
    private int isActive;
    private String path;
    private String cmd;

    public ActionEngineDebug() {
        super(ActionType.ENGINE_DEBUG);
    }

    public void setArguments(TDebugType type, int pid, int isActive, String path, String cmd) {
        this.debugType = type;
        this.pid = pid;
        this.isActive = isActive;
        this.path = path;
        this.cmd = cmd;
    }

    @Override
    public void writeToParcel(Parcel out) {
        super.writeToParcel(out);
        out.writeInt(this.debugType.ordinal());
        out.writeInt(this.pid);
        out.writeInt(this.isActive);
        ProtocolWrapper.writeCString(out, this.path);
        ProtocolWrapper.writeCString(out, this.cmd);
    }

    public enum TDebugType {
        EShell
    }
}
