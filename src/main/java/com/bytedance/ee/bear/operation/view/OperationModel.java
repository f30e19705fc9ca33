package com.bytedance.ee.bear.operation.view;

import com.bytedance.covode.number.Covode;
import com.norriren.framework.mvp.IModel;

/**
 * Marker model for the operation screen. It adds no members beyond IModel.
 */
public interface OperationModel extends IModel {
    // Interfaces cannot declare static blocks; this field records the class index on load.
    boolean CLASS_INDEX_RECORDED = registerClassIndex();

    static boolean registerClassIndex() {
        Covode.recordClassIndex(26715);
        return true;
    }
}
