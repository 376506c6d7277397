package com.raltezo.subtitle;

import com.raltezo.subtitle.model.Subtitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the lines due at a position.
 */
public final class SubtitleFinder {

    private SubtitleFinder() {
    }

    /**
     * @param position  the video position in ms
     * @param subtitles lines ordered by start time
     * @return the lines with start &lt;= position &lt; end (several when they overlap), or null
     */
    public static List<Subtitle> find(long position, List<Subtitle> subtitles) {
        if (subtitles == null || subtitles.isEmpty()) {
            return null;
        }
        // the first line that starts after the position: nothing from there on is due
        int low = 0;
        int high = subtitles.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            Subtitle s = subtitles.get(mid);
            if (s != null && s.start != null && s.start.milliseconds > position) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        List<Subtitle> due = null;
        for (int i = 0; i < low; i++) {
            Subtitle s = subtitles.get(i);
            if (s == null || s.start == null || s.end == null) {
                continue;
            }
            if (s.start.milliseconds <= position && position < s.end.milliseconds) {
                if (due == null) {
                    due = new ArrayList<>();
                }
                due.add(s);
            }
        }
        return due;
    }
}
