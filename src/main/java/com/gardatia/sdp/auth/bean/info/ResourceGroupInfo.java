package com.gardatia.sdp.auth.bean.info;

/**
 * A group the gateway's resources are listed under.
 */
public class ResourceGroupInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
