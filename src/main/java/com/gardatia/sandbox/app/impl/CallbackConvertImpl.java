package com.gardatia.sandbox.app.impl;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.util.ZParcelUtil;
import com.gardatia.sandboxsdk.publish.UUAppConfig;
import com.gardatia.sandboxsdk.publish.UUAppFgBgEvent;
import com.gardatia.sandboxsdk.publish.UUAppKeyword;
import com.gardatia.sandboxsdk.publish.UUAppStartEvent;
import com.gardatia.sandboxsdk.publish.UUAppUrl;
import com.gardatia.sandboxsdk.publish.UUUpnStartEvent;

/**
 * 回调类的转换
 */

public class CallbackConvertImpl {

    static {
        Covode.recordClassIndex(190659);
    }

    /**
     * Decodes a callback payload into the event type picked by code 1 to 6. Unknown codes and
     * decoding failures return null. Each break is reached only after a caught exception, so no
     * case falls through.
     */
    public static Object convertCallback(int code,byte[] bytes){
        switch (code){
            case 1:{
                try {
                    return ZParcelUtil.createFromByte(bytes, UUAppFgBgEvent.CREATOR);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
            break;
            case 2:{
                try {
                    return ZParcelUtil.createFromByte(bytes, UUAppStartEvent.CREATOR);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
            break;
            case 3:{
                try {
                    return ZParcelUtil.createFromByte(bytes, UUAppKeyword.CREATOR);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
            break;
            case 4:{
                try {
                    return ZParcelUtil.createFromByte(bytes, UUAppConfig.CREATOR);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
            break;
            case 5:{
                try {
                    return ZParcelUtil.createFromByte(bytes, UUAppUrl.CREATOR);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
            break;
            case 6:{
                try {
                    return ZParcelUtil.createFromByte(bytes, UUUpnStartEvent.CREATOR);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
            break;
        }
        return null;
    }
}
