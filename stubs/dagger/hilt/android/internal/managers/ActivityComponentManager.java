// Stand-in for the app's fork of Hilt (dagger.hilt), which no registry serves: gives an activity the
// component registered for it (see DwarfComponents).
package dagger.hilt.android.internal.managers;

import android.app.Activity;

import dagger.hilt.android.dwarf.DwarfComponents;
import dagger.hilt.internal.GeneratedComponentManager;

public class ActivityComponentManager implements GeneratedComponentManager<Object> {
    private final Activity activity;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object generatedComponent() {
        return DwarfComponents.of(activity);
    }
}
