/*
 * Sends a complaint about one object. It posts its token and type as params to the complaint
 * endpoint through NetService, which is taken from Koin. The response is parsed with
 * SendComplaintParser and returned as a Flowable of SendComplaintResult.
 */
package com.bytedance.ee.bear.list.folder.complaint;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.contract.NetService;
import com.norriren.framework.mvp.BaseModel;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

public class SendComplaintModel extends BaseModel implements SendComplaintApi {

    /**
     * The token and type are fixed at construction and are sent on every call.
     */
    private final String objToken;
    private final int objType;

    static {
        Covode.recordClassIndex(21744);
    }

    SendComplaintModel(String objToken, int objType) {
        this.objToken = objToken;
        this.objType = objType;
    }

    @Override
    public Flowable<SendComplaintResult> sendComplaint() {
        NetService.Request customerRequest = new NetService.SimpleRequest<>("/space/api/platform/review/complaint/");
        customerRequest.setMethod(1);
        Map<String, String> params = new HashMap<>();
        // The type goes out as its decimal string, so 2 becomes "2".
        params.put("obj_type", String.valueOf(objType));
        params.put("obj_token", objToken);
        customerRequest.setParams(params);

        // NetService is looked up from Koin's global container on each call.
        NetService netService = KoinJavaComponent.get(NetService.class);
        return netService.withParser(new SendComplaintParser())
                .request(customerRequest);
    }
}
