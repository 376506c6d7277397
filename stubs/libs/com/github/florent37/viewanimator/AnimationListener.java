// Stand-in for ViewAnimator (com.github.florent37.viewanimator), which no registry here serves: only the members this app calls.
package com.github.florent37.viewanimator;

import android.view.View;

public class AnimationListener {
    private AnimationListener() {
    }

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }

    public interface Update<V extends View> {
        void update(V view, float value);
    }
}
