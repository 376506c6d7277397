// Stand-in for the Aliyun player (com.aliyun.player), which no registry here serves: only the members this app calls.
package com.aliyun.player;

/** Buffer sizes in ms and the HTTP headers sent with each request. */
public class PlayerConfig {
    public boolean mEnableVideoBufferRender;
    public int mHighBufferDuration = 3000;
    public int mMaxBufferDuration = 50000;
    public int mStartBufferDuration = 500;
    private String[] customHeaders = new String[0];

    /** Lines like "Referer: x". */
    public void setCustomHeaders(String[] headers) {
        customHeaders = headers == null ? new String[0] : headers.clone();
    }
}
