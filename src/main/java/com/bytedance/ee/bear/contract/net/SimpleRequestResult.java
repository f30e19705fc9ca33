package com.bytedance.ee.bear.contract.net;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.bear.contract.NetService;

/** An answer whose data is read as a plain JSON object. */
public class SimpleRequestResult extends NetService.Result<JSONObject> {
}
