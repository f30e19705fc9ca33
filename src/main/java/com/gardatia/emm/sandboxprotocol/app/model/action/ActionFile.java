package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

/**
 * A file command run by a sandboxed app in its own storage: the command, the package, then the
 * source and destination paths.
 */
public class ActionFile extends ActionBase {
    private final String pkgName;
    private FileCommandType fileType = FileCommandType.EFile_Access;
    private String src;
    private String des;

    public ActionFile(String pkgName) {
        super(ActionType.FILE);
        this.pkgName = pkgName;
    }

    public void setType(FileCommandType type) {
        this.fileType = type;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setDes(String des) {
        this.des = des;
    }

    @Override
    public void writeToParcel(Parcel out) {
        super.writeToParcel(out);
        out.writeInt(this.fileType.ordinal());
        ProtocolWrapper.writeCString(out, this.pkgName);
        ProtocolWrapper.writeCString(out, this.src);
        ProtocolWrapper.writeCString(out, this.des);
    }

    @Override
    public String toString() {
        return "{" + super.toString() + ", " + this.fileType + ", " + this.pkgName + ", " + this.src + ", " + this.des + "}";
    }

    public enum FileCommandType {
        EFile_Access,
        EFile_Stat,
        EFile_Copy,
        EFile_Move,
        EFile_Del,
        EFile_BackupData,
        EFile_RestoreData,
        EFile_GetAppInfo
    }
}
