package com.bytedance.ee.bear.more.export;

import java.util.List;

/** The "more" panel's document. */
public class DocumentMoreInfo extends MoreInfo {
    public DocumentMoreInfo(String objToken, int objType, int docVersion, boolean deleteAllowed, List<String> permissions) {
        super(objToken, objType, docVersion, deleteAllowed, permissions);
    }
}
