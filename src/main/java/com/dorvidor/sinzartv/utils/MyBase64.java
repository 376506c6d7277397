package com.dorvidor.sinzartv.utils;

/**
 * Base64 as com.dorvidor.sinzartv.widget.MyBase64 does it.
 */
public class MyBase64 extends com.dorvidor.sinzartv.widget.MyBase64 {
}
