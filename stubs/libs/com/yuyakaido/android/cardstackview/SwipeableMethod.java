// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, the variant this app calls), which no registry here serves: only the members this app calls.
package com.yuyakaido.android.cardstackview;

/** Automatic: cards are swiped by the code (smoothScrollToPosition), not dragged. */
public enum SwipeableMethod {
    Automatic
}
