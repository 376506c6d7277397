package com.dorvidor.sinzar.aliplayer;

/**
 * A playback error of the Ali engine, passed to the player's onError: the engine's error code,
 * its message and its extra text.
 */
public class AliPlayerException extends Exception {
    private int code;
    private String msg;
    private String extra;

    public AliPlayerException() {
        super();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The error screen shows the message of an exception it does not know: code and message. */
    @Override
    public String getMessage() {
        return code + "," + msg;
    }
}
