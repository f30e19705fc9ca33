/*
 * Response wrapper with an int code and a nested Data payload that holds three separate arrays of
 * ResourceInfo; neither class implements Serializable. Every array starts null and is stored and
 * returned by reference, so edits to a returned array change the payload.
 */
package com.gardatia.sdp.auth.bean.rsp;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.auth.bean.info.ResourceInfo;

public class GetResourceListRsp {
    private int code;
    private Data data;

    static {
        Covode.recordClassIndex(191826);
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

    public static class Data {
        private ResourceInfo[] addrResources;
        private ResourceInfo[] resourceInfos;
        private ResourceInfo[] urlResources;

        static {
            Covode.recordClassIndex(191827);
        }

        public ResourceInfo[] getAddrResources() {
            return addrResources;
        }

        /**
         * The accessors for resourceInfos are named getResources and setResources rather than
         * after the field, so for this one array the method names and the field name differ.
         */
        public ResourceInfo[] getResources() {
            return resourceInfos;
        }

        public ResourceInfo[] getUrlResources() {
            return urlResources;
        }

        public void setAddrResources(ResourceInfo[] addrResources) {
            this.addrResources = addrResources;
        }

        public void setResources(ResourceInfo[] resourceInfos) {
            this.resourceInfos = resourceInfos;
        }

        public void setUrlResources(ResourceInfo[] urlResources) {
            this.urlResources = urlResources;
        }
    }
}
