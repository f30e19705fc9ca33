package com.bytedance.ee.bear.net;

public interface ResponseParser<R> {
    R parse(String jsonString) throws ParseException;
}
