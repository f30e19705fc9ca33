// Stand-in for the Helios static API hook (com.bytedance.helios.statichook), which no registry
// serves: the name some call sites use for HookBuilder; it lets every call through likewise.
package com.bytedance.helios.statichook.api;

public class HeliosApiHook extends HookBuilder {
}
