/*
 * Holds a gateway permission policy: a header key and value, a filter server, an inquiry address
 * and port, and a bit flag that decides the inherited control. readJson parses a policy object and
 * folds the separate header, filter and fildft switches into ctlFlag. fixControl then sets the
 * control to Forbidden or Allow, and setCtlFlag repeats that recalculation. writeJson and
 * writeToParcel serialize the stored fields, and the parcel also carries a gateway code and type
 * taken from the adapter.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionGateway extends PermissionBase {

    private String mHeaderKey;      // header中域名识别关键字
    private String mHeaderVal;
    private String mFltSvr;
    private String mInquiryAddr;
    private int mInquiryPort;
    /**
     * Bit set that combines the incoming flag with the switch bits. Bits 0x2 and 0x4 make the
     * control Forbidden. Other bits, such as 0x8, are kept but do not change the control.
     */
    private int ctlFlag;

    static {
        Covode.recordClassIndex(190313);
    }

    public PermissionGateway() {
        super(PermissionType.Gateway);
    }

    /**
     * Must run after every change to ctlFlag so the base control stays in step with bits 0x2 and
     * 0x4. Either bit alone is enough for Forbidden.
     */
    private void fixControl(){
        if (isEnableFlag(0x2) || isEnableFlag(0x4)){
            setControl(PermissionControl.Forbidden);
        }else {
            setControl(PermissionControl.Allow);
        }

    }

    private boolean isEnableFlag(int bitValue){
        return (ctlFlag & bitValue) != 0;
    }

    @Override
    public boolean equals(Object obj) {
        if(equalsBase(PermissionGateway.class, obj)) {
            PermissionGateway item = (PermissionGateway)obj;
            // Compares all six gateway fields, but only after equalsBase has accepted the class
            // and object.
            return ctlFlag == item.ctlFlag
                 && mInquiryPort == item.mInquiryPort
                 && strEquals(mHeaderKey , item.mHeaderKey)
                 && strEquals(mHeaderVal , item.mHeaderVal)
                 && strEquals(mFltSvr    , item.mFltSvr   )
                 && strEquals(mInquiryAddr, item.mInquiryAddr);
        }
        return false;
    }

    public int getCtlFlag() {
        return ctlFlag;
    }

    public String getFilterServer() {
        return mFltSvr;
    }

    public String getHeaderKey() {
        return mHeaderKey;
    }

    public String getHeaderValue() {
        return mHeaderVal;
    }

    public String getmInquiryAddr() {
        return mInquiryAddr;
    }

    public int getmInquiryPort() {
        return mInquiryPort;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        // -1 marks that the flag key is absent, because 0 is a valid flag and cannot serve as the
        // marker.
        int flag = -1;
        int control = 0x0;
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if ("flag".equals(key)) {
                flag = reader.nextInt();
                continue;
            }

            // Only bit 0x2 of each switch value counts. Header maps it to ctlFlag bit 0x2, filter
            // to 0x4 and fildft to 0x8. For example, header 3 adds 0x2, while header 1 adds
            // nothing.
            if ("header".equals(key)) {
                int v = reader.nextInt();
                if ((v & 0x2) != 0) {
                    control |= 0x2 ;
                }
                continue;
            }

            if ("filter".equals(key)) {
                int v = reader.nextInt();
                if ((v & 0x2) != 0) {
                    control |= 0x4 ;
                }
                continue;
            }

            if ("hdkey".equals(key)) {
                mHeaderKey = reader.nextString();
                continue;
            }

            if ("hdval".equals(key)) {
                mHeaderVal = reader.nextString();
                continue;
            }

            if ("fltsvr".equals(key)) {
                mFltSvr = reader.nextString();
                continue;
            }
            if ("fildft".equals(key)) {
                int v = reader.nextInt();
                if ((v & 0x2) != 0) {
                    control |= 0x8 ;
                }
                continue;
            }

            if ("inquiryaddr".equals(key)) {
                mInquiryAddr = reader.nextString();
                continue;
            }

            if ("inquiryport".equals(key)) {
                mInquiryPort = reader.nextInt();
                continue;
            }

            // Unknown keys are skipped, and so are any base permission keys, since this method
            // never calls readBaseJson.
            reader.skipValue();
        }
        reader.endObject();

        // ctlFlag is rebuilt from scratch, but other fields missing from the JSON keep their old
        // values. Example: with no flag key, header 2 and filter 2 give control 0x6 and ctlFlag
        // 0x6, hence Forbidden. Flag 8 with fildft 2 gives ctlFlag 0x8, which stays Allow.
        ctlFlag = 0;
        if(flag >= 0) {
            ctlFlag = flag;
        }
        if(control > 0){
            ctlFlag |= control;
        }

        fixControl();
    }

    public void setCtlFlag(int ctlFlag) {
        this.ctlFlag = ctlFlag;
        fixControl();
    }

    public void setFilterServer(String mFltSvr) {
        this.mFltSvr = mFltSvr;
    }

    public void setHeaderKey(String mHeaderKey) {
        this.mHeaderKey = mHeaderKey;
    }

    public void setHeaderValue(String mHeaderVal) {
        this.mHeaderVal = mHeaderVal;
    }

    public void setmInquiryAddr(String mInquiryAddr) {
        this.mInquiryAddr = mInquiryAddr;
    }

    public void setmInquiryPort(int mInquiryPort) {
        this.mInquiryPort = mInquiryPort;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append( "\tflag:"+ctlFlag);
        sb.append( "\thdkey:"+ mHeaderKey);
        sb.append( "\thdval:"+ mHeaderVal);
        sb.append( "\tfltsvr:"+ mFltSvr);

        sb.append( "\tinquiryaddr:"+ mInquiryAddr);
        sb.append( "\tinquiryport:"+ mInquiryPort);

        return sb.toString();
    }

    @Override
    public JSONObject writeJson() {
    	JSONObject ret = new JSONObject();
        // A null string field makes put drop that key. The switch bits are written only inside
        // flag, and readJson accepts that back unchanged.
        try {
            ret.put("hdkey", mHeaderKey);
            ret.put("hdval", mHeaderVal);
            ret.put("fltsvr", mFltSvr);

        	ret.put("inquiryaddr", mInquiryAddr);
        	ret.put("inquiryport", mInquiryPort);

        	ret.put("flag", ctlFlag);

        }catch(Throwable t) {
            throw new IllegalStateException();
        }
        return ret;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        // The order here fixes the parcel layout: base data, four strings, port, flag, then the
        // gateway code and type. A reader must consume them in the same order.
        super.writeToParcel2(dest);
        ProtocolWrapper.writeCString(dest, mHeaderKey);
        ProtocolWrapper.writeCString(dest, mHeaderVal);
        ProtocolWrapper.writeCString(dest, mFltSvr);
        ProtocolWrapper.writeCString(dest, mInquiryAddr);
        dest.writeInt(mInquiryPort);
        dest.writeInt(ctlFlag);
        // Without an adapter, the code defaults to an empty string and the type to 0.
        ProtocolWrapper.writeCString(dest, sAdapter == null ? "" : sAdapter.getGatewayCode(""));
        dest.writeInt(sAdapter == null ? 0 : sAdapter.getGatewayType(0));
    }
}
