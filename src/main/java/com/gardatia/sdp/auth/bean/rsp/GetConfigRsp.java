/*
 * Response wrapper pairing an int code with a nested Data payload of configuration values; neither
 * the wrapper nor Data implements Serializable, unlike most sibling beans. Data holds a list of
 * strings, a LastLoginAddr object, a notice string and solationWhiteIps kept as one string. Each
 * of these is set and read through plain accessors.
 */
package com.gardatia.sdp.auth.bean.rsp;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.auth.bean.info.LastLoginAddr;

import java.util.ArrayList;

public class GetConfigRsp {
    private int code;
    private Data data;

    static {
        Covode.recordClassIndex(191823);
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * No constructor sets defaults, so every Data field starts null. getIpTrailWhite returns the
     * stored ArrayList itself, so a caller that edits the returned list changes this object's
     * list.
     */
    public static class Data {
        private ArrayList<String> ipTrailWhite;
        private LastLoginAddr lastLoginAddr;
        private String notice;
        private String solationWhiteIps;

        static {
            Covode.recordClassIndex(191824);
        }

        public ArrayList<String> getIpTrailWhite() {
            return ipTrailWhite;
        }

        public LastLoginAddr getLastLoginAddr() {
            return lastLoginAddr;
        }

        public String getNotice() {
            return notice;
        }

        public String getSolationWhiteIps() {
            return solationWhiteIps;
        }

        public void setIpTrailWhite(ArrayList<String> ipTrailWhite) {
            this.ipTrailWhite = ipTrailWhite;
        }

        public void setLastLoginAddr(LastLoginAddr lastLoginAddr) {
            this.lastLoginAddr = lastLoginAddr;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setSolationWhiteIps(String solationWhiteIps) {
            this.solationWhiteIps = solationWhiteIps;
        }
    }
}
