// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, the variant this app calls), which no registry here serves: only the members this app calls.
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Direction {
    Top, Bottom;

    public static final List<Direction> VERTICAL = Collections.unmodifiableList(Arrays.asList(Top, Bottom));
}
