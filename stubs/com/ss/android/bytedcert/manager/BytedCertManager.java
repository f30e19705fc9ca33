// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.bytedcert.manager;

import android.app.Activity;

import com.ss.android.bytedcert.callback.SDKCallBack;
import com.ss.android.bytedcert.model.CertInfo;
import com.ss.android.bytedcert.net.RequestSender;
import com.ss.android.cert.manager.callback.CertResultCallback;
import com.ss.android.cert.manager.model.CertResult;

import java.util.Map;

public class BytedCertManager {
    private static final BytedCertManager INSTANCE = new BytedCertManager();
    private static final FaceLiveManager FACE_LIVE = new FaceLiveManager();

    public long mImgTime1;
    public long mImgTime2;
    public long mImgTimeDelta;
    public String mImgType;
    public Object mPickCallbackImp;
    private CertInfo certInfo;
    private CertResultCallback certResultCallback;

    public static class FaceLiveManager {
        public String sdkData;
    }

    public static BytedCertManager getInstance() {
        return INSTANCE;
    }

    public static FaceLiveManager getFaceLiveManager() {
        return FACE_LIVE;
    }

    public void setCertInfo(Map<String, String> params) {
        certInfo = new CertInfo(params);
    }

    public CertInfo getCertInfo() {
        return certInfo;
    }

    public void setCertResultCallback(CertResultCallback callback) {
        certResultCallback = callback;
    }

    /** Starts the verification flow: the server opens it with the parameters, then the result is told. */
    public void startBytedCert(Activity activity) {
        RequestSender.send(response -> {
            CertResult result = new CertResult();
            result.setCode(response.errorCode);
            result.setMessage(response.errorMsg);
            if (certResultCallback != null) {
                certResultCallback.onCertResult(result);
            }
        }, 0, certInfo == null ? null : certInfo.params);
    }

    /** Face liveness: the server compares the recorded face. */
    public void doFaceLive(Activity activity, Object config, Object extra, SDKCallBack.FaceLiveCallback callback) {
        RequestSender.send(callback::onFaceLiveFinish, 1, certInfo == null ? null : certInfo.params);
    }
}
