package net.milalio.milalio.widget;

import net.milalio.milalio.view.LoadingView;

/**
 * Told when the retry button of a loading view is pressed (override onRetry).
 */
public abstract class RetryListener extends LoadingView.RetryListener {
}
