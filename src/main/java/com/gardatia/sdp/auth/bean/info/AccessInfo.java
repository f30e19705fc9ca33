/*
 * Serializable bean describing one access entry: a name, a url, an int type, an icon id, an int
 * uType and an array of ResourceAddress. It holds values only and checks none of them.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class AccessInfo implements Serializable {

    static {
        Covode.recordClassIndex(191794);
    }

    /**
     * Defaults to "name" and url to "", so a fresh instance never returns null from those two
     * getters until null is set.
     */
    private String name = "name";
    private String url = "";
    private int type;
    private String iconId;
    private ResourceAddress[] resources;
    private int uType;

    public String getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show through this object.
     */
    public ResourceAddress[] getResources() {
        return resources;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getuType() {
        return uType;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    /**
     * The parameter is named accessName but writes the name field.
     */
    public void setName(String accessName) {
        this.name = accessName;
    }

    public void setResources(ResourceAddress[] resources) {
        this.resources = resources;
    }

    public void setType(int accessType) {
        this.type = accessType;
    }

    public void setUrl(String accessUrl) {
        this.url = accessUrl;
    }

    public void setuType(int uType) {
        this.uType = uType;
    }
}
