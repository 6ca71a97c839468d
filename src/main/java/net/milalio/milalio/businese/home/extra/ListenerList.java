/*
 * Keeps an ordered list of ChangeListener objects without duplicates: register ignores a listener
 * already present by equals, and unregister removes one.
 */
package net.milalio.milalio.businese.home.extra;

import java.util.ArrayList;
import java.util.List;

public class ListenerList {

	private List<ListenerRegistryHolder.ChangeListener> listeners;

	public ListenerList(){
		listeners = new ArrayList<ListenerRegistryHolder.ChangeListener>(8);
	}
	/** clear all listeners */
	public void clear(){
		listeners.clear();
	}
	public void register(ListenerRegistryHolder.ChangeListener l){
		if(!listeners.contains(l)){
			listeners.add(l);
		}
	}
	public void unregister(ListenerRegistryHolder.ChangeListener l){
		listeners.remove(l);
	}
	
}
