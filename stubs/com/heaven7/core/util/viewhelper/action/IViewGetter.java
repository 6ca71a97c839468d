// Stand-in for heaven7 android-common-util ViewHelper (com.heaven7.core.util), which no registry here serves.
package com.heaven7.core.util.viewhelper.action;

import android.view.View;

import com.heaven7.core.util.ViewHelper;

/** Receives a view found by {@link ViewHelper#performViewGetter}. */
public interface IViewGetter<T extends View> {
    void onGotView(T view, ViewHelper helper);
}
