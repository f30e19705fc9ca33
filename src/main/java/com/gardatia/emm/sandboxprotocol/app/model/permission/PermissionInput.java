/*
 * Holds an input permission: the base control plus one integer status flag. readJson and writeJson
 * handle the base keys through readBaseJson and writeBaseJson, and the flag under status.
 * writeToParcel adds the flag and two strings from the adapter after the base data.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionInput extends PermissionBase {

    /**
     * Zero means no status was set, the same 0 that getsFlag_NONE returns.
     */
    private volatile int inputFlag;

    static {
        Covode.recordClassIndex(190315);
    }

    public PermissionInput() {
        super(PermissionType.Input);
    }

    @Override
    public boolean equals(Object obj) {
        if(equalsBase(PermissionInput.class, obj)) {
            PermissionInput item = (PermissionInput)obj;
            return inputFlag == item.inputFlag;
        }
        return false;
    }

    public int getInputFlag() {
        return inputFlag;
    }

    @Override
    public boolean isSupportVss() {
        return true;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
           String key = reader.nextName();
           if(readBaseJson(reader, key)) continue;

           if("status".equals(key)) {
               inputFlag = reader.nextInt();
               continue;
           }

           reader.skipValue();
        }
        reader.endObject();
    }

    public void setInputFlag(int inputFlag) {
        this.inputFlag = inputFlag;
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append( "\tstatus:" + getInputFlag());
        return sb.toString();
    }
    @Override
    public PermissionBase wrapDefault(PermissionBase defBase) {
        if(!(defBase instanceof PermissionInput)){
            return null;
        }

        PermissionInput defInput = new PermissionInput();
        defInput.setControl(getControl());
        defInput.inputFlag = ((PermissionInput) defBase).inputFlag;
        return defInput;
    }
    @Override
    public JSONObject writeJson() {
        JSONObject ret = new JSONObject();
        try {
            writeBaseJson(ret);

            // A zero flag is left out, so reading the output back gives 0 again.
            if (inputFlag != 0){
                ret.put("status", inputFlag);
            }
        }catch(Throwable t) {
            throw new IllegalStateException();
        }
        return ret;
    }

    @Override
    public void writeToParcel(Parcel dest, String ext) {
        super.writeToParcel(dest);
        // A zero flag goes into the parcel as 0x5, so a receiver never sees 0 here. Nonzero flags
        // pass through unchanged.
        dest.writeInt(inputFlag == 0 ? 0x5 : inputFlag);
        // Two string slots follow the flag in either branch; without an adapter both are null.
        if(sAdapter == null) {
            ProtocolWrapper.writeCString(dest, null);
            ProtocolWrapper.writeCString(dest, null);
        } else {
            ProtocolWrapper.writeCString(dest, sAdapter.getInputKeywordDbPath(null));
            ProtocolWrapper.writeCString(dest, sAdapter.getInputKeywordToken(null));
        }
    }

    public static int getsFlag_NONE(){
        return 0;
    }

}
