// Stand-in for the app's fork of Hilt (dagger.hilt.android.dwarf), which no registry serves: marks a
// screen injected from a component that hangs below the given parent (the user-scoped activity
// component, or the hosting activity of a fragment).
package dagger.hilt.android.dwarf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface DwarfInjectPoint {
    Class<?> parent();
}
