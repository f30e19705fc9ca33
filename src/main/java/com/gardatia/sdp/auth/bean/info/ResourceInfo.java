/*
 * Holds one resource entry as a serializable bean. Plain getters and setters read and write its
 * fields with no checks or copying, so an array handed to a setter is stored by reference and
 * later edits to it show through the getter. The constructor seeds name and url; every other field
 * starts at the Java default of null or 0 until a setter fills it.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class ResourceInfo implements Serializable {
    /**
     * accessTimes is typed as an array of ResourceInfo itself, so an instance can hold further
     * instances of the same class.
     */
    private ResourceInfo[] accessTimes;
    private String appHost;
    private String appPort;
    private int appType;
    private ResourceGroupInfo[] groups;
    private String icon;
    private String iconId;
    private String name;
    private ResourceAddress[] resources;
    private int type;
    private String url;
    private int uType;

    static {
        Covode.recordClassIndex(191814);
    }

    /**
     * name starts as the literal "name" and url as an empty string rather than null, so getName
     * and getUrl return non-null values until a setter puts something else there, null included.
     */
    public ResourceInfo() {
        name = "name";
        url = "";
    }

    public ResourceInfo[] getAccessTimes() {
        return accessTimes;
    }

    public String getAppHost() {
        return appHost;
    }

    public String getAppPort() {
        return appPort;
    }

    public int getAppType() {
        return appType;
    }

    public ResourceGroupInfo[] getGroups() {
        return groups;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public ResourceAddress[] getResources() {
        return resources;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The accessor pair for uType is spelled getuType and setuType, with the lowercase u placed
     * right after get and set.
     */
    public int getuType() {
        return uType;
    }

    public void setAccessTimes(ResourceInfo[] accessTimes) {
        this.accessTimes = accessTimes;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public void setAppPort(String appPort) {
        this.appPort = appPort;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setGroups(ResourceGroupInfo[] groups) {
        this.groups = groups;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResources(ResourceAddress[] resources) {
        this.resources = resources;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setuType(int uType) {
        this.uType = uType;
    }
}
