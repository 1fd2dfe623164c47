package app.theme.mvp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.StatsLogger;

/**
 * Base fragment whose presenter keeps only a weak reference back to it, so the presenter cannot
 * keep the fragment alive.
 */
public abstract class PresenterFragment<V, P extends WeakRefHolder> extends Fragment implements PresenterProvider<P> {
    protected P presenter;

    @Override
    public void C0() {
        super.C0();
        StatsLogger.onPageStart(p());
    }

    @Override
    public void d0(Bundle savedInstanceState) {
        super.d0(savedInstanceState);
        presenter = getPresenter();
        // Attach only when no live view is held, so an existing view is not replaced.
        if (!presenter.isAttached()) {
            presenter.attach(this);
        }
    }

    @Override
    public void o0() {
        super.o0();
        if (presenter != null && presenter.isAttached()) {
            presenter.detach();
        }
    }

    @Override
    public void z0() {
        super.z0();
        StatsLogger.onPageEnd(p());
    }
}
