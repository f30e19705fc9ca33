/*
 * Abstract parcelable holding a sandbox's global settings, where each subclass supplies the
 * encryption key. writeToParcel writes the int type, then, for type 1 only, the app data
 * directory, the app files directory and the user token from the PermissionBase adapter, then the
 * key bytes. typeToParcel and sizeToParcel always return 3 and 1.
 */
package com.gardatia.emm.sandboxprotocol.app.model.sandbox;

import android.os.Parcel;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

public abstract class SandboxGlobal implements IUUParcelable {
    private final int mType;

    static {
        Covode.recordClassIndex(190357);
    }

    protected SandboxGlobal(int type){
        this.mType = type;
    }

    public abstract byte[] getEncryptKey();

    @Override
    public final int typeToParcel() {
        return 3;
    }

    @Override
    public final int sizeToParcel() {
        return 1;
    }

    @Override
    public final void writeToParcel(Parcel dest) {
        dest.writeInt(mType);
        // type 1 also carries the app directories and the user token
        if (1 == mType) {
            ProtocolWrapper.writeCString(dest, PermissionBase.getAdapter().getAppDataDir());
            ProtocolWrapper.writeCString(dest, PermissionBase.getAdapter().getAppUUFilesDir());
            ProtocolWrapper.writeCString(dest, PermissionBase.getAdapter().getUserToken());
        }
        // The key is written last for every type, after the optional strings, so a reader must
        // consume the fields in exactly this order.
        ProtocolWrapper.writeCBytes(dest, getEncryptKey());
    }
}
