// Stand-in for the Aliyun player (com.aliyun.player), which no registry here serves: only the members this app calls.
package com.aliyun.player.bean;

public enum ErrorCode {
    /** prepare was called without a source to play. */
    ERROR_SOURCE_EMPTY(1),
    /** The media could not be played. */
    ERROR_UNKNOWN(2);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
