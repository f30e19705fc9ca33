// Stand-in for Lancet's @Skip (me.ele.lancet), which no registry serves: it names the classes whose
// calls a woven hook method leaves alone. Lancet's weaving runs at build time, so here it only marks
// the hook methods.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Skip {
    String[] value() default {};
}
