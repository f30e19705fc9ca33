/*
 * Holds a VPN permission made of a scheme, address, port, mode and account type, and converts it
 * to and from JSON and a Parcel. JSON keeps port, mode and account type as strings. The parcel
 * writes the port as an int through portToInt and adds two credential strings, chosen by scheme
 * from the shared sAdapter. The constructor starts with scheme None, mode 1 and account type 1,
 * and setMode keeps mode at 1 or 2.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.base.VpnScheme;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class PermissionVpn extends PermissionBase {
    private VpnScheme vpnScheme;
    private String ip;
    private String port;
    private int mode;
    private int accType;

    static {
        Covode.recordClassIndex(190347);
    }

    public PermissionVpn() {
        super(PermissionType.Vpn);
        vpnScheme = VpnScheme.None;
        mode = 1;
        accType = 1;
    }

    /**
     * Splits the value into four dotted fields by shift and mask, so 3232235777L (0xC0A80101)
     * gives 192.168.1.1. The first field is shifted but not masked, so any bits above 32 stay in
     * it and it can exceed 255.
     */
    public static String longToIP(long longIp) {
        StringBuilder sb = new StringBuilder();
        String s0 = String.valueOf(longIp >>> 24);
        String s1 = String.valueOf((longIp & 0xFFFFFF) >>> 16);
        String s2 = String.valueOf((longIp & 0xFFFF) >>> 8);
        String s3 = String.valueOf(longIp & 0xFF);
        sb.append(s0).append(".");
        sb.append(s1).append(".");
        sb.append(s2).append(".");
        sb.append(s3);
        return sb.toString();
    }

    public int getAccType() {
        return accType;
    }

    public VpnScheme getVpnScheme() {
        return vpnScheme;
    }

    public void setVpnScheme(VpnScheme vpnScheme) {
        this.vpnScheme = vpnScheme;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int m) {
        // Only 2 is kept; every other value, including 0 or a negative one, becomes 1.
        if (2 == m) {
            mode = 2;
        } else {
            mode = 1;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append("\ttype:").append(vpnScheme.res);
        builder.append("\tip:").append(ip);
        builder.append("\tmode:").append(mode);
        builder.append("\tport:").append(port);
        builder.append("\tacctype:").append(accType);
        builder.append("\t");
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (equalsBase(PermissionVpn.class, obj)) {
            PermissionVpn vpn = (PermissionVpn) obj;
            return (mode == vpn.mode) &&
                    vpnScheme == vpn.vpnScheme &&
                    strEquals(ip, vpn.ip) &&
                    strEquals(port, vpn.port) &&
                    accType == vpn.accType;
        }
        return false;
    }

    @Override
    public boolean isValid() {
        // The port is not checked for being numeric, so a non-numeric port still passes here and
        // is parcelled as 0.
        return super.isValid() && VpnScheme.isValid(vpnScheme) && ip != null && port != null;
    }

    private static int portToInt(String s) {
        // null, empty, non-numeric or out-of-range text all give 0, while "8443" gives 8443.
        if (s != null && s.length() > 0) {
            try {
                return Integer.valueOf(s);
            } catch (Throwable e) {
                //Ignore
            }
        }
        return 0;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                continue;
            }
            if ("type".equals(name)) {
                vpnScheme = VpnScheme.getType(reader.nextString());
            } else if ("ip".equals(name)) {
                ip = reader.nextString();
            } else if ("port".equals(name)) {
                port = reader.nextString();
            } else if ("mode".equals(name)) {
                // nextString also returns a JSON number as its text, so "2" and 2 both parse; text
                // that is not an integer throws NumberFormatException out of readJson. The value
                // then goes through setMode, so anything but 2 is stored as 1.
                setMode(Integer.valueOf(reader.nextString()));
            } else if ("acctype".equals(name)) {
                // Parsed the same way as mode but stored as given, with no normalizing.
                accType = Integer.valueOf(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            json.put("ip", ip);
            json.put("port", port);
            json.put("type", vpnScheme.res);
            // mode and acctype are written as strings, which matches how readJson parses them
            // back.
            json.put("mode", String.valueOf(mode));
            json.put("acctype", String.valueOf(accType));
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        // After the base fields the wire order is scheme value, port int, ip, mode, two credential
        // strings, then accType; changing it shifts every later field.
        dest.writeInt(vpnScheme.value);
        dest.writeInt(portToInt(port));
        // String.valueOf turns a null ip into the text "null" instead of failing.
        ProtocolWrapper.writeCString(dest, String.valueOf(ip));
        dest.writeInt(mode);
        //兼容通信用户名密码信息写入内容
        if (sAdapter != null && (vpnScheme == VpnScheme.SangFor || vpnScheme == VpnScheme.Tpc)) {
            ProtocolWrapper.writeCString(dest, sAdapter.getVpnUserName(" "));
            ProtocolWrapper.writeCString(dest, sAdapter.getVpnPassword(" "));
        } else if (sAdapter != null && (vpnScheme == VpnScheme.Gateway || vpnScheme == VpnScheme.Upn)) {
            ProtocolWrapper.writeCString(dest, sAdapter.getUpnUserName(" "));
            ProtocolWrapper.writeCString(dest, sAdapter.getUpnPassword(" "));
        } else {
            // Single-space placeholders keep both string slots present for schemes without
            // credentials or when no adapter is set.
            ProtocolWrapper.writeCString(dest, " ");
            ProtocolWrapper.writeCString(dest, " ");
        }
        // Account type always goes last, after the two string slots.
        dest.writeInt(accType);
    }
}
