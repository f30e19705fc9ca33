/*
 * Holds a file entry's last-modified time and an optional drawable on top of what BaseFileEntry
 * stores, through plain getters and setters that do no validation.
 */
package com.bytedance.ee.android.file.picker.lib.media;

import android.graphics.drawable.Drawable;

import com.bytedance.covode.number.Covode;

public class FileEntry extends BaseFileEntry {

    private long lastModifyTime;

    /**
     * Null until setApkIcon is called; the getter returns whatever was last set, including null.
     */
    private Drawable apkIcon;

    static {
        Covode.recordClassIndex(7613);
    }

    public Drawable getApkIcon() {
        return apkIcon;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setApkIcon(Drawable apkIcon) {
        this.apkIcon = apkIcon;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

}
