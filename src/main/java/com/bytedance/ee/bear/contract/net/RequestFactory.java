package com.bytedance.ee.bear.contract.net;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.contract.NetService;

/** Reads an answer as a SimpleRequestResult. */
public class RequestFactory implements NetService.Parser<SimpleRequestResult> {
    @Override
    public SimpleRequestResult parse(String json) throws NetService.ParseException {
        try {
            SimpleRequestResult result = JSON.parseObject(json, SimpleRequestResult.class);
            if (result == null) {
                throw new NetService.ParseException("empty answer");
            }
            return result;
        } catch (RuntimeException e) {
            throw new NetService.ParseException(e.getMessage());
        }
    }
}
