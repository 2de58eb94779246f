package text.free.messenger.com.mymessengers.presenter;

import android.content.Context;

/**
 * Base of the presenters: holds the view that they report to.
 */
public abstract class Presenter<V extends Presenter.View> {
    private V view;

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    public interface View {
        Context context();
    }
}
