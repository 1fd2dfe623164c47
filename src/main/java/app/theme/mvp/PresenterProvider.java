/*
 * Supplies the presenter that PresenterFragment attaches to.
 */
package app.theme.mvp;

public interface PresenterProvider<P> {
    P getPresenter();
}
