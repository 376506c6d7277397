package com.raltezo.subtitle;

import android.content.Context;

import com.raltezo.subtitle.model.Subtitle;
import com.raltezo.subtitle.model.SubtitleInfo;

import java.util.LinkedHashMap;
import java.util.List;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * Loads the subtitles of the chosen languages and follows a player's position, reporting which
 * lines are due. Maps are keyed by language code, in the order the languages were given.
 */
public interface SubtitleEngine {

    /** The player whose position the lines follow. */
    void bindToMediaPlayer(AbstractPlayer mediaPlayer);

    /** Loads these languages' subtitle files (replacing what was loaded); null or empty: none. */
    void setSubtitleInfoMap(Context context, LinkedHashMap<String, SubtitleInfo> subtitleInfoMap);

    void setOnSubtitlePreparedListener(OnSubtitlePreparedListener listener);

    void setOnSubtitleChangeListener(OnSubtitleChangeListener listener);

    /** Starts following the player (once the subtitles are loaded). */
    void start();

    /** Stops following the player; the lines shown stay. */
    void pause();

    /** Follows the player again. */
    void resume();

    /** Drops the loaded subtitles and stops; a load under way is forgotten. */
    void reset();

    /** As reset, and forgets the player. */
    void destroy();

    interface OnSubtitlePreparedListener {
        /** The loaded lines of each language that loaded, ordered by start time. */
        void onSubtitlePrepared(LinkedHashMap<String, List<Subtitle>> subtitlesMap);

        /** An ASS/SSA script's coordinate space (PlayResX, PlayResY); before onSubtitlePrepared. */
        default void onPlayResReady(int playResX, int playResY) {
        }

        /** An ASS/SSA script's whole text, for renderers that draw the script themselves. */
        default void onRawContentReady(String rawContent, SubtitleInfo subtitleInfo) {
        }
    }

    interface OnSubtitleChangeListener {
        /**
         * The lines due now, for each language: a language with nothing due has one line with
         * empty content; the map is empty when no language has anything due.
         */
        void onSubtitleChanged(LinkedHashMap<String, List<Subtitle>> subtitleMap);
    }
}
