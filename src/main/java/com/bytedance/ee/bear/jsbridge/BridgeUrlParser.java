package com.bytedance.ee.bear.jsbridge;

import com.bytedance.covode.number.Covode;

public class BridgeUrlParser {
    static {
        Covode.recordClassIndex(20992);
    }

    public static String extractMessage(String url) {
        String message = null;
        if (url.startsWith("bear://return/_fetchQueue")) {
            message = url.replace("bear://return/_fetchQueue", "");
            message = message.substring(message.indexOf('/') + 1, message.length()); //去掉第一个斜杠
        } else {
            String[] arr = url.replace("bear://return/", "").split("/");
            // the first segment is skipped, the rest is joined with slashes
            if (arr.length >= 2) {
                StringBuilder arrayMessage = new StringBuilder();
                for (int i = 1; i < arr.length; i++) {
                    if (i > 1) {
                        arrayMessage.append('/');
                    }
                    arrayMessage.append(arr[i]);

                }
                message = arrayMessage.toString();
            }
        }

        return message;

    }

}
