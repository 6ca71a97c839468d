/*
 * Callback for DataEvent notifications raised for a route or connection event.
 */
package com.milalio.im.pomelo;

import java.util.EventListener;

public interface IDataListener extends EventListener {

	void receiveData(DataEvent dataEvent);

}
