/*
 * Model with no state: create and destroy do nothing, for presenters that need an OperationModel.
 */
package com.bytedance.ee.bear.operation.view;

import com.bytedance.covode.number.Covode;

public class EmptyOperationModel implements OperationModel {
    static {
        Covode.recordClassIndex(26730);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
