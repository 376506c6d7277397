// Stand-in for DKPlayer's ijk module (xyz.doikki.videoplayer.ijk), whose ijkplayer engine no registry here serves: only the members this app calls.
package xyz.doikki.videoplayer.ijk;

import android.content.Context;

import xyz.doikki.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory<IjkPlayer> {
    private final boolean mediaCodec;

    private IjkPlayerFactory(boolean mediaCodec) {
        this.mediaCodec = mediaCodec;
    }

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory(false);
    }

    /** mediaCodec: decode in hardware. */
    public static IjkPlayerFactory create(boolean mediaCodec) {
        return new IjkPlayerFactory(mediaCodec);
    }

    @Override
    public IjkPlayer createPlayer(Context context) {
        return new IjkPlayer(context, mediaCodec);
    }
}
