package com.bytedance.ee.bear.list.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a docs list: a document or a folder, with what the user may do on it as the docs
 * server tells (deleteAllowed, and the user's action keys on it).
 */
public class Document {
    private String token;
    private int type;
    private String name;
    private int docVersion;
    private boolean deleteAllowed;
    private List<String> permissions = new ArrayList<>();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The object type; 0 is a folder (DocTypes.ExcludedType). */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(int docVersion) {
        this.docVersion = docVersion;
    }

    public boolean isDeleteAllowed() {
        return deleteAllowed;
    }

    public void setDeleteAllowed(boolean deleteAllowed) {
        this.deleteAllowed = deleteAllowed;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions == null ? new ArrayList<>() : permissions;
    }
}
