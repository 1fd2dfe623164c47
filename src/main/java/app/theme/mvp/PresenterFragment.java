/*
 * A base fragment that gets its presenter from the subclass through getPresenter. It attaches
 * itself as that presenter's view once the activity is created and detaches in onDestroy. Page
 * start and end are logged on resume and pause under the class's simple name.
 */
package app.theme.mvp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.StatsLogger;

public abstract class PresenterFragment<V, P extends WeakRefHolder> extends Fragment implements PresenterProvider<P> {
    protected P presenter;

    @Override
    public void onResume() {
        super.onResume();
        StatsLogger.logPageStart(getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getPresenter must not return null, because the result is used at once. The attach is
        // skipped when a view is already attached.
        presenter = getPresenter();
        if (!presenter.isAttached()) {
            presenter.attach(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null && presenter.isAttached()) {
            presenter.detach();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsLogger.logPageEnd(getClass().getSimpleName());
    }
}
