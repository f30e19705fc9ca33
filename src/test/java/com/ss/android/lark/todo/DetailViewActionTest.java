package com.ss.android.lark.todo;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.ss.android.lark.todo.impl.features.detail.viewmodel.DetailViewAction;

import org.junit.Test;

/** The todo detail screen's action vocabulary. */
public class DetailViewActionTest {
    @Test
    public void eachActionIsOneSharedInstanceDistinctFromTheOthers() {
        DetailViewAction reload = DetailViewAction.Reload.INSTANCE;
        assertSame(reload, DetailViewAction.Reload.INSTANCE);
        assertNotEquals(reload, DetailViewAction.RequestDetail.INSTANCE);
        assertNotEquals(DetailViewAction.Complete.INSTANCE, DetailViewAction.CancelComplete.INSTANCE);
    }
}
