/*
 * Provides a lazily created shared collector. It reports module start and end events to a Client
 * class loaded by reflection and sends exception events through the inherited call. Builder only
 * accumulates a bit mask; init copies it into the instance, and exceptionReport checks it first.
 * Module start and end calls ignore the mask.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;

import com.bytedance.covode.number.Covode;

import java.lang.reflect.Method;

/**
 * 采集模块操作类。
 * 
 */
public class ZModuleCollector extends ZModule {
    static {
        Covode.recordClassIndex(194336);
    }

    private static ZModuleCollector instance;
    private int mode;

    public static class Builder {
        static {
            Covode.recordClassIndex(194337);
        }

        private int mode;

        public Builder enableModuleCollect() {
            // Bit 0x001 turns on exceptionReport; setting it twice changes nothing.
            mode |= 0x001;
            return this;
        }

        public int getMode() {
            return mode;
        }

        /**
         * Returns the same builder; the mask is read through getMode.
         */
        public Builder build() {
            return this;
        }
    }

    private boolean isModuleCollectDisabled() {
        // With the default mode of 0, collection stays off until init receives a builder with
        // enableModuleCollect applied.
        return (mode & 0x001) == 0x000;
    }

    public static ZModuleCollector getInstance() {
        if (instance == null) {
            synchronized (ZModuleCollector.class) {
                if (instance == null) {
                    instance = new ZModuleCollector();
                }
            }
        }
        return instance;
    }

    public void init(Builder builder) {
        mode = builder.getMode();
    }

    public int moduleStart(int moduleType, String moudleName) {
        // -200 is returned when the Client class or its method cannot be found or the call throws;
        // otherwise the client's own result is returned.
        int ret = -200;
        try {
            Class<?> cls = Class.forName("com.gardatia.apm.sdk.api.Client");
            if (cls != null) {
                Method method = cls.getDeclaredMethod("moduleStart",
                        new Class<?>[]{int.class, String.class});
                ret = (Integer) method.invoke(null,  moduleType, moudleName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int moduleEnd(int moduleType, String moudleName) {
        // Same as moduleStart, but calls moduleEnd, with -200 on any failure.
        int ret = -200;
        try {
            Class<?> cls = Class.forName("com.gardatia.apm.sdk.api.Client");
            if (cls != null) {
                Method method = cls.getDeclaredMethod("moduleEnd",
                        new Class<?>[]{int.class, String.class});
                ret = (Integer) method.invoke(null,  moduleType, moudleName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int exceptionReport(int exceptionType, String description) {
        try {
            if (isModuleCollectDisabled()) {
                // -100 means collection is off. -200 means no reply, a reply without "ret", or a
                // throw.
                return -100;
            }

            Bundle eventParams = new Bundle();
            eventParams.putInt("event_mode", 0x00000002);
            eventParams.putInt("event_type", exceptionType);
            eventParams.putLong("event_time", System.currentTimeMillis());
            // A null description is sent as an empty string, so the bundle always holds
            // event_desc.
            if (description == null) {
                description = "";
            }
            eventParams.putString("event_desc", description);

            TModuleType type = TModuleType.Collector;
            Bundle reply = call(type.getValue(), eventParams);

            if (reply == null) {
                return -200;
            }
            return reply.getInt("ret", -200);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return -200;
    }

    @Override
    public TModuleType getType() {
        return TModuleType.Collector;
    }
}
