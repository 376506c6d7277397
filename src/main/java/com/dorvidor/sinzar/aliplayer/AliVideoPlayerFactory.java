/*
 * Supplies AliVideoPlayer instances to the player library and passes one hardware-decoding flag
 * into each. The no-argument constructor and create() leave the flag true.
 */
package com.dorvidor.sinzar.aliplayer;

import android.content.Context;

import xyz.doikki.videoplayer.player.PlayerFactory;

public class AliVideoPlayerFactory extends PlayerFactory<AliVideoPlayer> {
    private boolean isMediaCodec = true;

    public AliVideoPlayerFactory() {
    }

    public AliVideoPlayerFactory(boolean isMediaCodec) {
        this.isMediaCodec = isMediaCodec;
    }

    public static AliVideoPlayerFactory create() {
        return new AliVideoPlayerFactory();
    }

    public static AliVideoPlayerFactory create(boolean isMediaCodec) {
        return new AliVideoPlayerFactory(isMediaCodec);
    }


    @Override
    public AliVideoPlayer createPlayer(Context context) {
        return new AliVideoPlayer(context, isMediaCodec);
    }
}
