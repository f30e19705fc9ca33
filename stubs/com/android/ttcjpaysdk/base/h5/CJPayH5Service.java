// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: its H5 module:
// opens an H5 page.
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.content.Intent;

import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

public class CJPayH5Service implements ICJPayH5Service {
    @Override
    public void startH5(H5ParamBuilder params) {
        Intent intent = CJPayH5Activity.intent(params.context, params.url, params.title, params.hostInfo)
                .putExtra(CJPayH5Activity.EXTRA_ENTER_FROM, params.enterFrom);
        if (!(params.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        params.context.startActivity(intent);
    }
}
