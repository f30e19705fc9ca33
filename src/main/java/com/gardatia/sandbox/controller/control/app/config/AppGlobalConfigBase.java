/*
 * Base for typed global config items; isValid is false unless a subclass overrides it.
 */
package com.gardatia.sandbox.controller.control.app.config;

public abstract class AppGlobalConfigBase implements IJsonParser
{

    public final GlobalConfigType type;

    public AppGlobalConfigBase(GlobalConfigType type) { this.type = type; }

    public boolean isValid() { return false; }
}
