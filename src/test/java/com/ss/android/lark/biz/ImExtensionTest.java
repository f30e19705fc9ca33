package com.ss.android.lark.biz;

import static org.junit.Assert.assertEquals;

import com.ss.android.lark.biz.im.extension.PageType;
import com.ss.android.lark.biz.im.extension.message_action.PageTypeInterceptor;

import org.junit.Test;

/** The IM extension points key their interceptors by the page they serve. */
public class ImExtensionTest {
    @Test
    public void pageInterceptorIsKeyedByItsPage() {
        PageTypeInterceptor interceptor = () -> PageType.REPLY_IN_THREAD;
        assertEquals("REPLY_IN_THREAD_interceptor", interceptor.getKey());
    }
}
