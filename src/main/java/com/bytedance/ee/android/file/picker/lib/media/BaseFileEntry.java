package com.bytedance.ee.android.file.picker.lib.media;

/** A local file the picker shows: its path, name, size and category. */
public class BaseFileEntry {
    private String path;
    private String name;
    private long size;
    private int categoryId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
