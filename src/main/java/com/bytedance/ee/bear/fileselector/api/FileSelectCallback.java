package com.bytedance.ee.bear.fileselector.api;

import java.util.List;

/** Hears the files the user picked: their URIs, and whether several could be picked. */
public interface FileSelectCallback {
    void onFileSelected(List<String> paths, boolean isAllowMultiple);
}
