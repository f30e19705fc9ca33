// Stand-in for the Lynx engine's property mark (com.zenlafen.tasm.behavior), which no registry
// serves: names the template property a UI's setter takes.
package com.zenlafen.tasm.behavior;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LynxProp {
    String name();
}
