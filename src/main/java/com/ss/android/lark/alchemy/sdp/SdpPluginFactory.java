/*
 * Supplies a new SdpNativePlugin on each createPlugin call, the plugin name "sdpApi", and the six
 * event names that SdpNativePlugin.handleEvent dispatches on.
 */
package com.ss.android.lark.alchemy.sdp;

import com.ss.android.lark.extension_interfaces.INativeAppPlugin;
import com.ss.android.lark.extension_interfaces.INativeAppPluginFactory;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;

import java.util.ArrayList;
import java.util.List;

public class SdpPluginFactory implements INativeAppPluginFactory {

    @Override
    public INativeAppPlugin createPlugin() {
        return new SdpNativePlugin();
    }

    @Override
    public List<String> getPluginApiNames() {
        // Builds a fresh list on each call. The names must match handleEvent's strings exactly, or
        // a listed event reaches no handler.
        ArrayList<String> names = new ArrayList<>();
        addApiName(names, "getSdpStatus");
        addApiName(names, "sdpControl");
        addApiName(names, "getCloseConnectionStatus");
        addApiName(names, "closeConnectionControl");
        addApiName(names, "checkConnect");
        addApiName(names, "checkTcpConnect");
        return names;
    }

    /**
     * Runs BigCollectionDetectHook.detect on the list before each add and returns the add result,
     * which for an ArrayList is always true.
     */
    public static boolean addApiName(ArrayList list, Object name) {
        BigCollectionDetectHook.detect(list, null);
        return list.add(name);
    }

    @Override
    public String getPluginName() {
        return "sdpApi";
    }
}
