// Stand-in for the app's fork of Hilt (dagger.hilt), which no registry serves: marks a screen whose
// Hilt_ base class injects its fields from the screen's component (see com.ss.android.lark.passportc.dwarf.DwarfLocator).
package dagger.hilt.android;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface AndroidEntryPoint {
}
