/*
 * Thin static wrappers that pass proxy, URL control, category, Mos and gateway settings to
 * ControllerApi with AppEnv's context and return its result. Only setUrlList is asynchronous: it
 * imports a file through a remote callback and reports to a Listener. addWithDetect runs
 * BigCollectionDetectHook.check on a list before each add and is used when building the category
 * list.
 */
package com.gardatia.sandbox.app.impl;

import android.os.Bundle;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.android.emm.uunetprotocol.base.CategoryType;
import com.gardatia.sandbox.app.remote.RemoteCallback;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk.Listener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VpnImpl {

    static {
        Covode.recordClassIndex(190704);
    }

    // 添加元素前进行大集合检测
    public static boolean addWithDetect(ArrayList list, Object o) {
        // The check receives the list before the new element is added, with a null second
        // argument.
        BigCollectionDetectHook.check((List) list, null);
        return list.add(o);
    }

    /**
     * 修改代理配置
     */
    public static boolean setVpnConfig(String host, String port, String user) {
        return ControllerApi.setVpnConfig(AppEnv.getContext(), host, port, user);
    }

    /**
     * 清除代理配置
     */
    public static boolean clearVpnConfig(String user) {
        return ControllerApi.clearVpnConfig(AppEnv.getContext(), user);
    }

    /**
     * 修改url控制
     * @param enable true：开启；false：关闭
     */
    public static boolean setUrlBlockable(boolean enable) {
        return ControllerApi.setUrlBlockable(AppEnv.getContext(), enable);
    }

    /**
     * 修改url日志
     * @param enable true：开启；false：关闭
     */
    public static boolean setUrlLoggable(boolean enable) {
        return ControllerApi.setUrlLoggable(AppEnv.getContext(), enable);
    }

    /**
     * 清除控制规则
     */
    public static boolean clearBlockRule() {
        // Passing a null path is what clears the rule; setBlockRule sends a file's absolute path
        // through the same call.
        return ControllerApi.setBlockRule(AppEnv.getContext(), null);
    }

    /**
     * 修改控制规则
     * @param file 规则文件
     */
    public static boolean setBlockRule(File file) {
        return ControllerApi.setBlockRule(AppEnv.getContext(), file.getAbsolutePath());
    }

    /**
     * 更新内置网址信息，异步
     * @param file 网址信息文件
     */
    public static void setUrlList(File file, final Listener<Void> listener) {
        // Imports the file under the key "ca"; the listener is told of success once the callback
        // fires, whatever the returned Bundle holds.
        ControllerApi.importJsonCallback(AppEnv.getContext(), "ca", file.getAbsolutePath(), new RemoteCallback.Callback(listener) {
            @Override
            public void call(Bundle b) {
                if (listener == null) {
                    return;
                }
                listener.onSuccess(null);
            }
        });
    }

    /**
     * 清除网址定制信息
     */
    public static boolean resetCategory() {
        // Replaces any custom categories with a single-entry list holding CategoryType.All.res.
        ArrayList<String> categoryList = new ArrayList<>(1);
        addWithDetect(categoryList, CategoryType.All.res);
        return ControllerApi.setUrlCategory(AppEnv.getContext(), categoryList);
    }

    /**
     * 定制网址类型
     * @param categoryList 网址类型
     */
    public static boolean setCategory(Set<String> categoryList) {
        // Copies the set into a list in the set's iteration order; a null set throws before the
        // controller is called.
        return ControllerApi.setUrlCategory(AppEnv.getContext(), new ArrayList<>(categoryList));
    }

    /**
     * Mos配置信息
     * @param address mos添加信息
     * @param port mos添加端口
     */
    public static boolean setMosEnv(String address[], int port) {
        return ControllerApi.setMosEnv(AppEnv.getContext(), address, port);
    }

    /**
     * 获取网关版本
     */
    public static String[] getGateWayVersion() {
        return ControllerApi.getGateWayVersion(AppEnv.getContext());
    }

    /**
     * 修改uugateway网络信息
     * @param gatewayHost 网关域名
     * @param securityHost 认证域名
     * @param cert 证书
     * @param token 令牌
     */
    public static boolean setGatewayConfig(String gatewayHost,String securityHost,String cert,String token) {
        return ControllerApi.setGatewayConfig(AppEnv.getContext(),gatewayHost,securityHost,cert,token);
    }

    /**
     * 清空uugateway网络信息
     */
    public static boolean clearGatewayConfig() {
        return ControllerApi.clearGatewayConfig(AppEnv.getContext());
    }
}
