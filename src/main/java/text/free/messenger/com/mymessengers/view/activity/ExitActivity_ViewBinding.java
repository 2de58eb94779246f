/*
 * Assigns ExitActivity's two annotated view fields from a view tree and clears them again on
 * unbind.
 */
package text.free.messenger.com.mymessengers.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import text.free.messenger.com.mymessengers.R;

public class ExitActivity_ViewBinding implements Unbinder {
    private ExitActivity target;

    @UiThread
    public ExitActivity_ViewBinding(ExitActivity target) {
        // Without an explicit source the window's decor view is searched, so setContentView must
        // have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExitActivity_ViewBinding(ExitActivity target, View source) {
        this.target = target;

        // The quoted field name is only used in the error thrown when the id is missing or the
        // view has another type.
        target.totalOpen = Utils.findRequiredViewAsType(source, R.id.totalopen, "field 'totalOpen'", TextView.class);
        target.btn_moreApps = Utils.findRequiredViewAsType(source, R.id.btn_moreApps, "field 'btn_moreApps'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExitActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.totalOpen = null;
        target.btn_moreApps = null;
    }
}
