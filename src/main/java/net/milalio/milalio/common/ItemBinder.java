/*
 * Fills one row's view, given the whole item list and the row position.
 */
package net.milalio.milalio.common;

import android.view.View;

public interface ItemBinder<E> {

    void bindView(View view, E items, int position);
}
