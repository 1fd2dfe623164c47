package app.theme.mvp;

import java.lang.ref.WeakReference;

/**
 * Holds a view through a WeakReference so the presenter does not keep it alive. getView returns
 * null after detach or after the view is collected, and isAttached reports whether the referent
 * still exists.
 */
public class WeakRefHolder<V> {
    private WeakReference<V> reference;

    public void attach(V view) {
        reference = new WeakReference<>(view);
    }

    public V getView() {
        return reference != null ? reference.get() : null;
    }

    public boolean isAttached() {
        return reference != null && reference.get() != null;
    }

    public void detach() {
        if (reference != null) {
            reference.clear();
            reference = null;
        }
    }
}
