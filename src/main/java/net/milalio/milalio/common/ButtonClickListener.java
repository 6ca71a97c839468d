package net.milalio.milalio.common;

import android.view.View;

/**
 * Handles the clicks on a header's buttons (share, manage, followers).
 */
public interface ButtonClickListener extends View.OnClickListener {
}
