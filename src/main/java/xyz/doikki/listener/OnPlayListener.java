/*
 * Callbacks for moving to the next or previous item, with optional no-op defaults for variant
 * changes and play sets.
 */
package xyz.doikki.listener;

import org.json.JSONObject;

public interface OnPlayListener {
    void playNextMovie(int action);

    void playPrevMovie(int action);

    default void playNextVariant(int currentIndex, JSONObject detailInfo, long startPosition) {
    }

    default void onPlaySet(JSONObject play_set) {

    }
}
