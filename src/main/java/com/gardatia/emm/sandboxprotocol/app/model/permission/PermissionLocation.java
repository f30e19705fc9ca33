/*
 * Holds a location permission: latitude and longitude, cellular network identifiers, and the BSSID
 * of the connected Wi-Fi access point. readJson handles base keys through readBaseJson and hands
 * the nested act object to readAct, which parses each value from its string form. writeJson writes
 * the same act object back with every number turned into a string. writeToParcel sends the base
 * data followed by all fields in a fixed order, and setLocation sets every field at once.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionLocation extends PermissionBase {
    
    private double latitude;     // 纬度
    private double longitude;    // 经度
    private int cid;            // Cell ID（与GSM， WCDMA中基站id概念相同，UMTS 中为 UCID）
    private int lac;            // Location Area Code
    private int mcc;            // Mobile Country Code
    private int mnc;            // Mobile Network Code
    private int sid;            // 系统识别码 (CDMA, LTE)
    private int bsid;           // 基站号 (CDMA, LTE)
    private int nid;            // 网络标识符(CDMA)
    private String bssid;       // 所连接Wi-Fi热点的MAC地址

    static {
        Covode.recordClassIndex(190318);
    }

    public PermissionLocation() {
        super(PermissionType.Location);
    }
    // "act":{"longitude":"1.1111","latitude":"1.1111","cid":"0","lac":"0","mcc":"0","mnc":"0","sid":"0","bsid":"0","nid":"0"}
    private void readAct(JsonReader reader) throws IOException {
        // Each value is read as a string. JsonReader.nextString also accepts a number token and
        // returns its text, so both "12" and 12 give cid 12. An empty string leaves the field
        // unchanged.
        reader.beginObject();
        // Any failure inside the loop is caught and printed, such as a NumberFormatException from
        // "abc". Fields assigned before the failure keep their new values, and the rest keep their
        // old ones.
        try {
            while (reader.hasNext()) {
                String key = reader.nextName();
                if ("latitude".equals(key)) {
                    String value = reader.nextString();
                    // Example: "31.25" sets latitude to 31.25, while "" keeps the previous
                    // latitude.
                    if(!TextUtils.isEmpty(value)) latitude = Double.valueOf(value);
                    continue;
                }
                if ("longitude".equals(key)) {
                    String value = reader.nextString();
                    if(!TextUtils.isEmpty(value)) longitude = Double.valueOf(value);
                    continue;
                }
                if ("cid".equals(key)) {
                    String value = reader.nextString();
                    if(!TextUtils.isEmpty(value)) cid = Integer.valueOf(value);
                    continue;
                }
                if ("lac".equals(key)) {
                    String value = reader.nextString();
                    if(!TextUtils.isEmpty(value)) lac = Integer.valueOf(value);
                    continue;
                }
                if ("mcc".equals(key)) {
                    String value = reader.nextString();
                    if(!TextUtils.isEmpty(value)) mcc = Integer.valueOf(value);
                    continue;
                }
                if ("mnc".equals(key)) {
                    String value = reader.nextString();
                    if(!TextUtils.isEmpty(value)) mnc = Integer.valueOf(value);
                    continue;
                }
                if ("sid".equals(key)) {
                    String value = reader.nextString();
                    if(!TextUtils.isEmpty(value)) sid = Integer.valueOf(value);
                    continue;
                }
                if ("bsid".equals(key)) {
                    String value = reader.nextString();
                    if(!TextUtils.isEmpty(value)) bsid = Integer.valueOf(value);
                    continue;
                }
                if ("nid".equals(key)) {
                    String value = reader.nextString();
                    if(!TextUtils.isEmpty(value)) nid = Integer.valueOf(value);
                    continue;
                }
                // bssid is stored as given, with no empty-string check, so "" replaces an earlier
                // value.
                if ("bssid".equals(key)) {
                    bssid = reader.nextString();
                    continue;
                }
                reader.skipValue();
            }
        }catch (Throwable t) {
            t.printStackTrace();
        }
        reader.endObject();
    }
    @Override
    public boolean equals(Object obj) {
        if(equalsBase(PermissionLocation.class, obj)) {
            PermissionLocation item = (PermissionLocation)obj;
            // Coordinates are compared with exact ==. A value written by writeJson and read back
            // still matches, because String.valueOf and Double.valueOf round-trip a double
            // exactly.
            return sid == item.sid
                && cid == item.cid
                && mcc == item.mcc
                && mnc == item.mnc
                && lac == item.lac
                && bsid == item.bsid
                && nid == item.nid
                && strEquals(bssid, item.bssid)
                && latitude  == item.latitude
                && longitude == item.longitude;
        }
        return false;
    }
    public int getBsid() {
        return bsid;
    }
    public String getBssid() {
        return bssid;
    }
    public int getCid() {
        return cid;
    }
    public int getLac() {
        return lac;
    }
    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public int getNid() {
        return nid;
    }

    public int getSid() {
        return sid;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
           String key = reader.nextName();
           if(readBaseJson(reader, key)) continue;

           if("act".equals(key)) {
               readAct(reader);
               continue;
           }

           // Keys that are neither base keys nor act are skipped. A missing act object leaves all
           // location fields unchanged.
           reader.skipValue();
        }
        reader.endObject();
    }

    /**
     * The parameter order (sid, bsid, nid, latitude, longitude, cid, lac, mcc, mnc, bssid) differs
     * from the field and parcel order, so callers must follow this signature.
     */
    public void setLocation(int sid,int bsid,int nid,double latitude, double longitude, int cid,
                                int lac, int mcc, int mnc,String bssid) {
        this.sid = sid;
        this.bsid = bsid;
        this.nid = nid;
        this.latitude  = latitude;
        this.longitude = longitude;
        this.cid = cid;
        this.lac = lac;
        this.mcc = mcc;
        this.mnc = mnc;
        this.bssid=bssid;
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        // Longitude is printed before latitude, the reverse of the order in writeJson and the
        // parcel.
        sb.append( "\tlongitude:"+longitude);
        sb.append( "\tlatitude:"+latitude);
        sb.append( "\tcid:"+cid);
        sb.append( "\tlac:"+lac);
        sb.append( "\tmcc:"+mcc);
        sb.append( "\tmnc:"+mnc);
        sb.append( "\tsid:"+sid);
        sb.append( "\tbsid:"+bsid);
        sb.append( "\tnid:"+nid);
        sb.append( "\tbssid:"+bssid);
        return sb.toString();
    }
    @Override
    public JSONObject writeJson() {
        JSONObject ret = new JSONObject();
        try {
            writeBaseJson(ret);
            JSONObject act = new JSONObject();
	        // Numbers are written as strings to match what readAct parses. For example, latitude
	        // 31.25 becomes "31.25" and cid 0 becomes "0". A null bssid makes put drop its key.
	        act.put("latitude", String.valueOf(latitude));
	        act.put("longitude",String.valueOf(longitude));
	        act.put("cid", String.valueOf(cid));
	        act.put("lac", String.valueOf(lac));
            act.put("mcc", String.valueOf(mcc));
	        act.put("mnc", String.valueOf(mnc));
	        act.put("sid", String.valueOf(sid));
	        act.put("bsid", String.valueOf(bsid));
	        act.put("nid", String.valueOf(nid));
            act.put("bssid",bssid);
            ret.put("act",act);
        }catch(Throwable t) {
            throw new IllegalStateException();
        }
        return ret;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        // Parcel layout after the base data: latitude and longitude as doubles, then cid, lac,
        // mcc, mnc, sid, bsid and nid as ints, then bssid. A reader must follow the same order.
        super.writeToParcel(dest);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(cid);
        dest.writeInt(lac);
        dest.writeInt(mcc);
        dest.writeInt(mnc);
        dest.writeInt(sid);
        dest.writeInt(bsid);
        dest.writeInt(nid);
        ProtocolWrapper.writeCString(dest, bssid);
    }
}
