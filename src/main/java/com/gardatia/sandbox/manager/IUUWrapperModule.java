package com.gardatia.sandbox.manager;

import android.content.Context;

/**
 * A module that UUWrapperManager creates once, by name, and starts with the app's context.
 */
public interface IUUWrapperModule {
    void onCreateModule(Context context);
}
