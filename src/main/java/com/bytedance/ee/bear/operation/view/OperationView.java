/*
 * View contract for the operation screen, typed to its own OperationViewDelegate, which adds no
 * methods beyond IViewDelegate.
 */
package com.bytedance.ee.bear.operation.view;

import com.bytedance.covode.number.Covode;
import com.norriren.framework.mvp.IView;

public interface OperationView extends IView<OperationView.OperationViewDelegate> {
    // Interfaces cannot declare static blocks; this field records the class index on load.
    boolean CLASS_INDEX_RECORDED = registerClassIndex();

    static boolean registerClassIndex() {
        Covode.recordClassIndex(26720);
        return true;
    }

    interface OperationViewDelegate extends IView.IViewDelegate {
        /**
         * Same pattern as the outer interface with its own index. This constant is evaluated when
         * the nested interface itself is initialized.
         */
        boolean CLASS_INDEX_RECORDED = registerClassIndex();

        static boolean registerClassIndex() {
            Covode.recordClassIndex(26721);
            return true;
        }
    }
}
