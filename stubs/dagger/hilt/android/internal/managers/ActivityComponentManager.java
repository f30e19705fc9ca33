// Stand-in for the app's fork of Hilt (dagger.hilt), which no registry serves: gives an activity the
// component the app's locator makes for it (see com.ss.android.lark.passportc.dwarf.DwarfLocator).
package dagger.hilt.android.internal.managers;

import com.ss.android.lark.passportc.dwarf.DwarfLocator;
import android.app.Activity;

import dagger.hilt.internal.GeneratedComponentManager;

public class ActivityComponentManager implements GeneratedComponentManager<Object> {
    private final Activity activity;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object generatedComponent() {
        return DwarfLocator.componentOf(activity);
    }
}
