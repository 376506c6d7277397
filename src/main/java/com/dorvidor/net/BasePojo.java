/*
 * Response envelope filled by BaseObserver, with data holding the payload.
 */
package com.dorvidor.net;

public class BasePojo<T> {
    public int status;
    public String msg;
    public boolean isJiami ;
    public T data;
    public int code;
}
