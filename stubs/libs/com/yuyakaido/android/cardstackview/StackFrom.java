// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, the variant this app calls), which no registry here serves: only the members this app calls.
package com.yuyakaido.android.cardstackview;

/** The side of the top card that the cards behind it show from. */
public enum StackFrom {
    Top
}
