// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, the variant this app calls), which no registry here serves: only the members this app calls.
package com.yuyakaido.android.cardstackview;

public enum Duration {
    Normal(200);

    /** Milliseconds. */
    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
