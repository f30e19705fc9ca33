package com.gardatia.sandbox.controller.utility;

public class ArrayUtils {
    /** The empty string array. */
    public static final String[] STRING = new String[0];
}
