/*
 * Data model implementing BaseJSModel that carries a list of file paths, stored through setPath
 * and read through getPath.
 */
package com.ss.android.vc.lark.roomh5.whiteboard;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.openapi.jsapi.entity.BaseJSModel;

import java.util.List;

public class ShareJSModel implements BaseJSModel {

    /**
     * file paths
     */
    private List<String> path;

    static {
        Covode.recordClassIndex(170873);
    }

    public List<String> getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "ShareJSModel{" +
                "path=" + path +
                '}';
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getPath.
     */
    public void setPath(List<String> path) {
        this.path = path;
    }
}
