package com.bytedance.ee.larkwebview.monitor.biz;

/** The business a web view serves, for its reports. */
public interface IBizTypeProvider {
    String getBizType();
}
