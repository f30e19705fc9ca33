package com.bytedance.lark.webview.container.impl.provider;

/** Where another module sets the plugin and the extension every container gets. */
public final class PluginProvider {
    public static final Companion Companion = new Companion();
    private static volatile Factory factory;

    private PluginProvider() {
    }

    public static void setFactory(Factory value) {
        factory = value;
    }

    public interface Factory {
        ProvidedPlugin createPlugin();

        ProvidedExtension createExtension();
    }

    public static final class Companion {
        private Companion() {
        }

        public ProvidedPlugin getPlugin() {
            Factory current = factory;
            return current == null ? null : current.createPlugin();
        }

        public ProvidedExtension getExtension() {
            Factory current = factory;
            return current == null ? null : current.createExtension();
        }
    }
}
