package com.app.tpdd.modle;

/**
 * Ad position ids.
 */
public class Constant {
    public static final String NativeExpressPosID3 = "YOUR_GDT_NATIVE_ID";
}
