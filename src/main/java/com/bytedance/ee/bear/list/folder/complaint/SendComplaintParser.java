package com.bytedance.ee.bear.list.folder.complaint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.bear.contract.NetService;

/** Reads the review's answer: its code, and the complaint id from data.complaint_id. */
class SendComplaintParser implements NetService.Parser<SendComplaintResult> {
    @Override
    public SendComplaintResult parse(String json) throws NetService.ParseException {
        JSONObject answer;
        try {
            answer = JSON.parseObject(json);
        } catch (RuntimeException e) {
            throw new NetService.ParseException(e.getMessage());
        }
        SendComplaintResult result = new SendComplaintResult();
        result.setCode(answer.getIntValue("code"));
        result.setMsg(answer.getString("msg"));
        JSONObject data = answer.getJSONObject("data");
        if (data != null) {
            result.setComplaintId(data.getIntValue("complaint_id"));
        }
        return result;
    }
}
