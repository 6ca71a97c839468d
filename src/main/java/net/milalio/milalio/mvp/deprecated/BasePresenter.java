package net.milalio.milalio.mvp.deprecated;

/**
 * The presenter side of a deprecated-style MVP pair, attached to a BaseView.
 */
public interface BasePresenter extends Presenter<BaseView> {
}
