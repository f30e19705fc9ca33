/*
 * Concrete, empty subclass of AbstractEcElement; its static block only calls
 * Covode.recordClassIndex when the class is initialized.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

/**
 * 实现编码解码的基类
 */
public class BaseHolder extends AbstractEcElement
{
    static
    {
        Covode.recordClassIndex(192701);
    }

    public BaseHolder()
    {}
}
