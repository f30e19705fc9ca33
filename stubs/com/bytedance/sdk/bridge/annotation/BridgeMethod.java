// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge), which no registry serves: marks a
// method a page may call by name; JsBridgeRegistry dispatches the calls.
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    String value();
}
