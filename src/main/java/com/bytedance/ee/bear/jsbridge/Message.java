package com.bytedance.ee.bear.jsbridge;

/** One call from a page's script: the handler it names, its data, and the callback to answer. */
public class Message {
    public String handlerName;
    public String data;
    public String callbackId;
}
