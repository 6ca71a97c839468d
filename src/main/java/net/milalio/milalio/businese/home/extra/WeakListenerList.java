/*
 * Holds listeners through weak references and delivers string messages to those still reachable,
 * dropping cleared entries during notification.
 */
package net.milalio.milalio.businese.home.extra;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ListIterator;

public class WeakListenerList {

	private ArrayList<WeakReference<WeakListener>> listeners;

	public void notifyListeners(String msg){
		final ArrayList<WeakReference<WeakListener>> array = this.listeners;

		if (array != null && array.size() > 0){
			for (ListIterator<WeakReference<WeakListener>> it=array.listIterator();
					it.hasNext(); ) {
				WeakReference<WeakListener> ref = it.next();
				// A null or cleared reference is removed through the iterator, which avoids a
				// concurrent modification error inside the loop.
				if (ref != null && ref.get() != null){
					ref.get().onEvent(msg);
				}else{
					it.remove();
				}
			}
		}
	}

	/** add a listener which is held weakly.
	 * @param getListener the listener to add
	 */
	public void addListener(WeakListener getListener){
		// The list is created lazily, so notifying before any add does nothing; duplicates are not
		// checked.
		if(listeners == null){
			listeners = new ArrayList<WeakReference<WeakListenerList.WeakListener>>(5);
		}
		listeners.add(new WeakReference<WeakListener>(getListener));
	}

	public static interface WeakListener{
		void onEvent(String msg);
	}
}
