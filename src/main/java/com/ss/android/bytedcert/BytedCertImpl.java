/*
 * Adapts BytedCertManager to the IBytedCert interface that CertManager works with, and registers
 * itself with CertManager when constructed. Both certification entry points first put
 * use_new_api=true into the caller's map and store it as the manager's cert info. initRequest then
 * starts the full flow through a callback wrapper that adds the stored ticket. startFaceLiveness
 * runs face liveness and builds a CertResult from the response. The two interceptors are static
 * and delegate to the request and event utility classes; init does nothing and installPlugin
 * always reports true.
 */
package com.ss.android.bytedcert;

import android.app.Activity;
import android.content.Context;

import com.bytedance.covode.number.Covode;
import com.ss.android.bytedcert.callback.SDKCallBack;
import com.ss.android.bytedcert.manager.BytedCertManager;
import com.ss.android.bytedcert.model.CertInfo;
import com.ss.android.bytedcert.net.BDResponse;
import com.ss.android.bytedcert.utils.EventParamsUtil;
import com.ss.android.bytedcert.utils.RequestParamsUtil;
import com.ss.android.cert.manager.CertManager;
import com.ss.android.cert.manager.ablity.IEventParamsInterceptor;
import com.ss.android.cert.manager.ablity.IRequestExtraInterceptor;
import com.ss.android.cert.manager.api.IBytedCert;
import com.ss.android.cert.manager.callback.CertResultCallback;
import com.ss.android.cert.manager.model.CertResult;

import java.util.Map;

import org.json.JSONObject;

public class BytedCertImpl implements IBytedCert {
    /**
     * Static and created once in the initializer, so every instance hands out these same two
     * interceptor objects.
     */
    private static final IEventParamsInterceptor mEventParamsInterceptor;
    private static final IRequestExtraInterceptor mRequestExtraInterceptor;

    static {
        Covode.recordClassIndex(66780);
        // Returns whatever RequestParamsUtil.appendExtraParams produces for the given request
        // parameter map.
        mRequestExtraInterceptor = new IRequestExtraInterceptor() {
            static {
                Covode.recordClassIndex(66781);
            }

            @Override // com.ss.android.cert.manager.ablity.IRequestExtraInterceptor
            public Map<String, String> intercept(Map<String, String> map) {
                return RequestParamsUtil.appendExtraParams(map);
            }
        };
        // Passes the event name and its JSON parameters to EventParamsUtil.appendEventParams and
        // returns its result.
        mEventParamsInterceptor = new IEventParamsInterceptor() {
            static {
                Covode.recordClassIndex(66782);
            }

            @Override // com.ss.android.cert.manager.ablity.IEventParamsInterceptor
            public JSONObject intercept(String str, JSONObject jSONObject) {
                return EventParamsUtil.appendEventParams(str, jSONObject);
            }
        };
    }

    /**
     * Each construction registers this instance with the CertManager singleton, so creating the
     * object is enough to hook it in.
     */
    public BytedCertImpl() {
        CertManager.getInstance().registerBytedCert(this);
    }

    @Override // com.ss.android.cert.manager.api.IBytedCert
    public IEventParamsInterceptor getEventParamsInterceptor() {
        return mEventParamsInterceptor;
    }

    @Override // com.ss.android.cert.manager.api.IBytedCert
    public IRequestExtraInterceptor getExtraInterceptor() {
        return mRequestExtraInterceptor;
    }

    @Override // com.ss.android.cert.manager.api.IBytedCert
    public void init(Context context) {
    }

    @Override // com.ss.android.cert.manager.api.IBytedCert
    public void initRequest(Activity activity, final Map<String, String> map, final CertResultCallback certResultCallback) {
        BytedCertManager instance = BytedCertManager.getInstance();
        // Writes into the caller's map before storing it, so the map must be mutable: an
        // unmodifiable map throws UnsupportedOperationException here, and a null map fails with a
        // NullPointerException.
        map.put("use_new_api", "true");
        instance.setCertInfo(map);
        // Wraps the caller's callback. At result time the wrapper reads the manager's current
        // CertInfo and copies its ticket into the result; if CertInfo is null, the result keeps
        // its own ticket.
        instance.setCertResultCallback(new CertResultCallback() {
            static {
                Covode.recordClassIndex(66783);
            }

            @Override // com.ss.android.cert.manager.callback.CertResultCallback
            public void onCertResult(CertResult certResult) {
                CertInfo certInfo = BytedCertManager.getInstance().getCertInfo();
                if (certInfo != null) {
                    certResult.setTicket(certInfo.ticket);
                }
                certResultCallback.onCertResult(certResult);
            }
        });
        instance.startBytedCert(activity);
    }

    /**
     * Performs no installation and always reports success.
     */
    @Override // com.ss.android.cert.manager.api.IBytedCert
    public boolean installPlugin(Context context) {
        return true;
    }

    @Override // com.ss.android.cert.manager.api.IBytedCert
    public void startFaceLiveness(Activity activity, final Map<String, String> map, final CertResultCallback certResultCallback) {
        BytedCertManager instance = BytedCertManager.getInstance();
        // Makes the same change to the caller's map as initRequest, with the same mutability
        // requirement.
        map.put("use_new_api", "true");
        instance.setCertInfo(map);
        // The result goes only to this FaceLiveCallback; the manager's cert result callback is not
        // set in this path.
        instance.doFaceLive(activity, null, null, new SDKCallBack.FaceLiveCallback() {
            static {
                Covode.recordClassIndex(66784);
            }

            @Override // com.ss.android.bytedcert.callback.SDKCallBack.FaceLiveCallback
            public void onFaceLiveFinish(BDResponse bDResponse) {
                // Maps the response fields straight across: errorCode to code, errorMsg to
                // message, plus ticket and video path. sdkData is read from the face live manager
                // when liveness finishes.
                CertResult certResult = new CertResult();
                certResult.setCode(bDResponse.errorCode);
                certResult.setMessage(bDResponse.errorMsg);
                certResult.setTicket(bDResponse.ticket);
                certResult.setSdkData(BytedCertManager.getFaceLiveManager().sdkData);
                certResult.setVideoPath(bDResponse.getVideoPath());
                certResultCallback.onCertResult(certResult);
            }
        });
    }
}
