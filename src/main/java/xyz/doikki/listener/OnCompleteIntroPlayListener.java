/*
 * Callback that receives a playback position when intro playback completes.
 */
package xyz.doikki.listener;

public interface OnCompleteIntroPlayListener {
    void onCompleteIntroPlay(long playPosition);
}
