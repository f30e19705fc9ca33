package com.bytedance.lark.webview.container.impl.provider;

/** The plugin and the extension another module gives every container; no module gives one here. */
public final class PluginProvider {
    public static final Companion Companion = new Companion();

    private PluginProvider() {
    }

    public static final class Companion {
        private Companion() {
        }

        public ProvidedPlugin getPlugin() {
            return null;
        }

        public ProvidedExtension getExtension() {
            return null;
        }
    }
}
