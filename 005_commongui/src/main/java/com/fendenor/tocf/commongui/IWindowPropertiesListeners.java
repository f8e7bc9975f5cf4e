package com.fendenor.tocf.commongui;

import java.awt.event.ComponentEvent;

/**
 * Notified with the component event when a window is moved.
 */
public interface IWindowPropertiesListeners {
	
	/***
	 * Window moved to a certain Location
	 * 
	 * @param ce event data object
	 */
	void windowMoved(ComponentEvent ce);

}
