// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, the variant this app calls), which no registry here serves: only the members this app calls.
package com.yuyakaido.android.cardstackview;

import android.view.View;

public interface CardStackListener {
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    /** view became the top card, at adapter position position. */
    void onCardAppeared(View view, int position);

    /** view, the card at position, left the top of the stack. */
    void onCardDisappeared(View view, int position);

    /** view moved from depth oldPosition to depth newPosition in the stack (0 = top). */
    void onCardPositionChanged(View view, int oldPosition, int newPosition);
}
