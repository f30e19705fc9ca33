package com.bytedance.ee.bear.lark.biz.bitable;

public interface BitableHomeActivityInjector {
    void inject(BitableHomeActivity bitableHomeActivity);
}
