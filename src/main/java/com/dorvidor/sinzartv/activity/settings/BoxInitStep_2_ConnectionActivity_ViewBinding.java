/*
 * Binding class for the setup Wi-Fi picker: after RecorderActivity_ViewBinding binds its views, it
 * looks up the required R.id.loading view as a ProgressBar and stores it in the activity's loading
 * field. The one-argument constructor uses the window's decor view as the root. unbind clears the
 * field before delegating, and a second call throws.
 */
package com.dorvidor.sinzartv.activity.settings;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.activity.RecorderActivity_ViewBinding;

public class BoxInitStep_2_ConnectionActivity_ViewBinding extends RecorderActivity_ViewBinding {
    private BoxInitStep_2_ConnectionActivity target;

    public BoxInitStep_2_ConnectionActivity_ViewBinding(BoxInitStep_2_ConnectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BoxInitStep_2_ConnectionActivity_ViewBinding(BoxInitStep_2_ConnectionActivity target, View source) {
        super(target, source);

        this.target = target;

        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        BoxInitStep_2_ConnectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loading = null;

        super.unbind();
    }
}
