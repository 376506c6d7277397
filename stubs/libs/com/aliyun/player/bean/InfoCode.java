// Stand-in for the Aliyun player (com.aliyun.player), which no registry here serves: only the members this app calls.
package com.aliyun.player.bean;

public enum InfoCode {
    /** Download speed, in the extra value. */
    CurrentDownloadSpeed,
    /** Buffered up to, in ms. */
    BufferedPosition,
    /** Playback position, in ms. */
    CurrentPosition
}
