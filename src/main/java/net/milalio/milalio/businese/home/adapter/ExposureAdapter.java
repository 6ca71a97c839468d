/*
 * Gives a selectable recycler adapter a changeable exposure type that also serves as its title. It
 * starts as the constructor value and each event replaces it, so later getTitle calls and
 * subclasses reading exposureType see the newest event title.
 */
package net.milalio.milalio.businese.home.adapter;

import com.heaven7.adapter.ISelectable;

import java.util.List;

import net.milalio.milalio.businese.home.extra.TitleProvider;
import net.milalio.milalio.businese.home.extra.WeakListenerList;

public abstract class ExposureAdapter<T extends ISelectable> extends SelectableRecycleAdapter<T>
        implements TitleProvider, WeakListenerList.WeakListener{

    protected String exposureType;

    public ExposureAdapter(int layoutId, String exposureType, List<T> items) {
        super(layoutId, items);
        this.exposureType = exposureType;
    }

    @Override
    public void onEvent(String title) {
        this.exposureType = title;
    }

    @Override
    public String getTitle() {
        return exposureType;
    }
}
