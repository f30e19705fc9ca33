// Stand-in for the Claymore service loader's mark (com.bytedance.i18n.claymore), which no registry
// serves: names the service interface a class implements; ClaymoreHelper_379189486 lists them.
package com.bytedance.i18n.claymore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ClaymoreImpl {
    Class<?> value();
}
