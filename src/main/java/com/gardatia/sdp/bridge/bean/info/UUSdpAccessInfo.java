package com.gardatia.sdp.bridge.bean.info;

/**
 * A resource the user may reach through the gateway, for the app's list.
 */
public class UUSdpAccessInfo {
    private String name;
    private String url;
    private int type;
    private String iconId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }
}
