// Stand-in for DKPlayer's ijk module (xyz.doikki.videoplayer.ijk), whose ijkplayer engine no registry here serves: only the members this app calls.
package xyz.doikki.videoplayer.ijk;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;

/**
 * The ijk engine can't run here, so this player hands the playing on to the platform's own
 * MediaPlayer (DKPlayer's AndroidMediaPlayer), which knows the length of what it plays.
 */
public class IjkPlayer extends AndroidMediaPlayer {
    public IjkPlayer(Context context, boolean mediaCodec) {
        super(context);
    }
}
