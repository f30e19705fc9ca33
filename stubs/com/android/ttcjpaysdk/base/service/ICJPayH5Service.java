// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: its H5 page module.
package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

public interface ICJPayH5Service extends ICJPayService {
    void startH5(H5ParamBuilder params);
}
