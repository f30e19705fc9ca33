/*
 * Sends a batch of operation records to the server as one JSON request and pairs the parsed reply
 * with the batch that was sent. uploadOperations creates the request and sets its method code.
 * buildRequestBody flattens the records into Params and RecordDetail objects for fastjson.
 * ResultParser decodes the reply, and toUploadResult attaches the original list to it, so each
 * emitted result names the records it answers.
 */
package com.bytedance.ee.bear.operation.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.operation.database.OperationRecord;
import com.bytedance.ee.log.Logger;
import com.bytedance.ee.util.io.NonProguard;

import io.reactivex.Flowable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OperationUploadRequester {

    private final NetService netService;

    static {
        Covode.recordClassIndex(26706);
    }

    public OperationUploadRequester(NetService netService) {
        this.netService = netService;
    }

    /**
     * Casts the parsed payload to Result and passes the same list reference that was sent, so the
     * caller gets back exactly the batch it supplied.
     */
    private static UploadOperationResult toUploadResult(List<OperationRecord> operations, NetService.Result result) throws Exception {
        return new UploadOperationResult((Result) result.getData(), operations);
    }


    /**
     * Object type and token come from the first record only, so the records in a batch are
     * expected to share them. An empty list throws IndexOutOfBoundsException at get(0). Each
     * record becomes one RecordDetail in the same order, so three records give a records list of
     * size 3.
     */
    private void buildRequestBody(NetService.Request<Serializable> request, List<OperationRecord> operations) {
        OperationRecord firstRecord = operations.get(0);
        Params params = new Params();
        params.obj_type = firstRecord.getObjType();
        params.token = firstRecord.getToken();
        int length = operations.size();
        List<RecordDetail> recordDetails = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            OperationRecord record = operations.get(i);
            RecordDetail recordDetail = new RecordDetail();
            recordDetail.event_uuid = record.getEventUuid();
            recordDetail.operate_time = record.getOperateTime();
            recordDetail.operate_name = record.getOperateName();
            recordDetail.operate_scene = record.getOperateScene();
            recordDetails.add(recordDetail);
        }
        params.records = recordDetails;
        // fastjson serializes the public fields, so the field names of Params and RecordDetail are
        // the JSON keys sent on the wire.
        request.setJsonBody(JSON.toJSONString(params));
    }

    public Flowable<UploadOperationResult> uploadOperations(List<OperationRecord> operations) {
        Logger.info("OperationUploadRequester", "uploadOperationData: size = " + operations.size());
        NetService.Request request = new NetService.Request<>("/api/obj_stats/report_operation/");
        request.setMethod(1);
        buildRequestBody(request, operations);
        // The lambda captures operations, so the mapping step can pair the reply with its batch
        // without any shared state.
        return netService.createRequester(new ResultParser()).send(request).map((result) -> toUploadResult(operations, result));
    }

    public static class RecordDetail implements Serializable {
        public String event_uuid;
        public Long operate_time;
        public String operate_name;
        public int operate_scene;

        static {
            Covode.recordClassIndex(26709);
        }
    }

    public static class Params implements Serializable {
        public int obj_type;
        public String token;
        public List<RecordDetail> records;

        static {
            Covode.recordClassIndex(26708);
        }
    }


    /**
     * Has no fields, so a successful parse carries no payload data beyond the wrapper itself.
     */
    public static class Result implements Serializable {
        static {
            Covode.recordClassIndex(26710);
        }
    }

    /**
     * Couples the server reply with the records of the request it answers.
     */
    public static class UploadOperationResult implements NonProguard {
        public Result result;
        public List<OperationRecord> requestOperations;

        static {
            Covode.recordClassIndex(26711);
        }

        public UploadOperationResult(Result result, List<OperationRecord> requestOperations) {
            this.requestOperations = requestOperations;
            this.result = result;
        }
    }

    /**
     * Parses the whole response body into a NetService.Result wrapping Result. The anonymous
     * TypeReference subclass keeps the generic type at runtime so fastjson can build the nested
     * object.
     */
    private static class ResultParser implements NetService.Parser<NetService.Result<Result>> {
        static {
            Covode.recordClassIndex(26712);
        }

        @Override
        public NetService.Result<Result> parse(String json) throws NetService.ParseException {
            return JSON.parseObject(json, new TypeReference<NetService.Result<Result>>() {
                static {
                    Covode.recordClassIndex(26713);
                }
            });
        }
    }
}
