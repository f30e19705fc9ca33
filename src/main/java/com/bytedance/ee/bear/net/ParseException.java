package com.bytedance.ee.bear.net;

public class ParseException extends Exception {
}
