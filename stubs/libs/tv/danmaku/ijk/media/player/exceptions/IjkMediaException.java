// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry here serves: only the members this app calls.
package tv.danmaku.ijk.media.player.exceptions;

/** A playback error of the ijk engine: what and extra as the engine reports them. */
public class IjkMediaException extends Exception {
    private final int what;
    private final int extra;

    public IjkMediaException(int what, int extra) {
        super("Error (" + what + "," + extra + ")");
        this.what = what;
        this.extra = extra;
    }

    public int getWhat() {
        return what;
    }

    public int getExtra() {
        return extra;
    }
}
