/*
 * Collects request settings and pairs them with the UrlRequest that writes the body for the chosen
 * method. build produces the UrlConnectionCaller that runs them.
 */
package com.velnetec.platform.network.zhttp.urlconnection;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.interfaces.Caller;
import com.velnetec.platform.network.zhttp.urlconnection.request.UrlGetRequest;
import com.velnetec.platform.network.zhttp.urlconnection.request.UrlPostFormRequest;
import com.velnetec.platform.network.zhttp.urlconnection.request.UrlPostStringRequest;
import com.velnetec.platform.network.zhttp.urlconnection.request.UrlRequest;

public class UrlParamsBuilder extends CommonParams.Builder {

    private UrlRequest mRequest;

    static {
        Covode.recordClassIndex(194301);
    }

    /**
     * "POST_FORM" selects a form body and "POST_STRING" a JSON string body. Any other value, null
     * included, falls back to the GET request.
     */
    public UrlParamsBuilder(String method) {
        super(method);
        if ("POST_FORM".equals(method)) {
            mRequest = new UrlPostFormRequest();
        } else if ("POST_STRING".equals(method)) {
            mRequest = new UrlPostStringRequest();
        } else {
            mRequest = new UrlGetRequest();
        }
    }

    @Override
    public Caller build() {
        return new UrlConnectionCaller(mRequest, new CommonParams(this));
    }
}
