/*
 * Exposes the ListenerList of ChangeListener marker objects held by an implementer.
 */
package net.milalio.milalio.businese.home.extra;

public interface ListenerRegistryHolder{

	public static interface ChangeListener {
	}
	ListenerList getListeners();
}
