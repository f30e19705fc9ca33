package com.gardatia.sandbox.app.impl;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * 设备参数相关
 */
public class DeviceImpl {

    static {
        Covode.recordClassIndex(190667);
    }

    /**
     * Thin pass-throughs to ControllerApi. Calls that need a context use the one from AppEnv.
     */
    public static boolean setLocation(double latitude,double altitude){
        return ControllerApi.setLocation(AppEnv.getContext(),latitude,altitude);
    }

    public static boolean setRemoteTimeBase(long timeBase){
        return ControllerApi.setRemoteTimeBase(AppEnv.getContext(),timeBase);
    }

    public static int initSimulateLocation(){
        return ControllerApi.initLocationSimulate();
    }

    public static int updateSimulateLocation(double x, double y){
        return ControllerApi.updateLoaction(x,y);
    }

    public static int stopSimulateLocation(){
        return ControllerApi.stopLoactionSimulate();
    }
}
