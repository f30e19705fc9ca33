/*
 * Concrete AbstractEcElement subclass that also implements EcOids, so its subclasses can use the
 * OID constants by simple name.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

/**
 * oid常量的基类
 */
public class OidBase extends AbstractEcElement implements EcOids
{
    static
    {
        Covode.recordClassIndex(192705);
    }

    public OidBase()
    {
        super();
    }
}
