package net.milalio.milalio.mvp.deprecated;

/**
 * The view side of a deprecated-style MVP pair.
 */
public interface BaseView extends IView {
}
