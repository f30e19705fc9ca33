/*
 * Contract for anything that may consume a back-key press before the default handling runs.
 */
package com.bytedance.ee.bear.facade.common;

public interface BackPressHandler {

    /**
     * 处理返回键的按键，实现方法中需要注意对于拦截事件消费，如果未消费，请调用SUPER方法。
     *
     * @return true：消费该事件，false：未消费。
     */
    boolean onBackPressed();
}
