/*
 * Public facade that forwards every call to EngineLoader or ReportHelper. Init starts the engine.
 * invoke sends a numbered event with an options map and a callback. Report sends reports. invoke
 * returns null and the Report methods return false whenever EngineLoader finds the wrapper class
 * missing, an answer it caches on first use.
 */
package com.velnetec.mbs.sdk.manager;

import android.app.Application;

import com.bytedance.covode.number.Covode;
import com.velnetec.mbs.sdk.manager.b.EngineLoader;
import com.velnetec.mbs.sdk.manager.b.ReportHelper;

import java.util.Map;

public final class MBSSDK {
    static {
        Covode.recordClassIndex(193871);
    }

    /**
     * 独立调用自定义的接口
     * @param sdkEvent 事件编号
     * @param options 选项
     * @param callback 回调
     */
    public static Object invoke(int sdkEvent, Map<String, Object> options, IMBSSDKCallback callback) {
        // Returns null when the wrapper class cannot be found, and also when the reflective call
        // throws, because WrapperBridge swallows that error.
        return EngineLoader.dispatch(sdkEvent, options, callback);
    }

    public static final class Init {
        static {
            Covode.recordClassIndex(193874);
        }

        /**
         * @param application 当前的Application
         * @return 错误码
         */
        public static int init(Application application) {
            // A null options map makes EngineLoader take the initWithOnCreate path instead of
            // initWithAttachBaseContext.
            return EngineLoader.load(application, null);
        }

        /**
         * @param application 当前的应用
         * @param options nonnull，为null时返回-4
         * @return 错误码
         */
        public static int initWithOptions(Application application, Map<String, Object> options) {
            // Null is rejected with -4 here because null options would select the on-create path
            // that init uses.
            return options == null? -4: EngineLoader.load(application, options);
        }
    }

    public static final class Report {
        static {
            Covode.recordClassIndex(193873);
        }

        /**
         * 上报异常
         * @param reason 异常原因描述
         * @param result 回调
         */
        public static boolean reportWithReason(String reason, IMBSSDKCallback result) {
            // Passes null options, so ReportHelper builds a fresh map that holds only the reason.
            return ReportHelper.reportWithReason(reason, null, result);
        }

        /**
         * 自定义上报事件
         * @param options 上报字段
         * @param result 同上
         */
        public static boolean report(Map<String, Object> options, IMBSSDKCallback result) {
           return ReportHelper.report(options, result);
        }
    }

    /**
     * 与SDK通信的协议
     */
    public interface IMBSSDKCallback {
        /**
         * The initializer runs begin$ once when the interface is initialized, and the field's
         * value is always true.
         */
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(193872);
            return true;
        }

        /**
         * In the shown code the callback instance is only passed along untouched, as the value
         * argument of the wrapper call.
         */
        public Object handleMBSSDKEvent(String key, Object value);
    }
}
