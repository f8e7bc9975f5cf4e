package com.fendenor.tocf.commongui;

import javax.swing.event.ChangeEvent;

/**
 * Callback receives the name of the newly selected panel.
 */
public interface ICustomTabbedPaneListeners{

	/***
	 * Panel swiped, possible panel names are accepted in 1st parameter
	 * 
	 * @param sSelect Name of panel selected
	 * @param ex event data object
	 */
	void panelStateChanged(String sSelect, ChangeEvent ex);
	
}
