package com.fendenor.tocf.commongui;

import java.awt.event.KeyEvent;

/**
 * Key callback for text panes by component name; sFieldName may name a sub-component such as a
 * table cell.
 */
public interface ICustomTxtPaneListeners {

	/***
	 * Keystroke on Textfield, name in first parameter sSelect
	 * 
	 * @param sSelect Name of component wheretext was entered
	 * @param sFieldName optional sub-component of Text Element, e.g. name of edittable Table cell
	 * @param ex event data object
	 */
	void keyStrokeTP(String sSelect, String sFieldName, KeyEvent ex);

}
