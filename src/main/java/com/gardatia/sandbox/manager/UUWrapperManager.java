package com.gardatia.sandbox.manager;

import com.gardatia.sandbox.controller.utility.AppEnv;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the wrapper modules, one instance per name, made on first request through the module's
 * own (private) constructor. Known names: "shell" (com.gardatia.sandbox.shell.ShellManager).
 */
public final class UUWrapperManager {
    private static final Map<String, String> CLASSES = new HashMap<>();
    private static final Map<String, IUUWrapperModule> MODULES = new HashMap<>();

    static {
        CLASSES.put("shell", "com.gardatia.sandbox.shell.ShellManager");
    }

    private UUWrapperManager() {
    }

    /** Null for an unknown name or a module that cannot be made. */
    public static synchronized IUUWrapperModule getModule(String name) {
        IUUWrapperModule module = MODULES.get(name);
        if (module != null || !CLASSES.containsKey(name)) {
            return module;
        }
        try {
            Constructor<?> constructor = Class.forName(CLASSES.get(name)).getDeclaredConstructor();
            constructor.setAccessible(true);
            module = (IUUWrapperModule) constructor.newInstance();
            module.onCreateModule(AppEnv.getContext());
            MODULES.put(name, module);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return module;
    }
}
