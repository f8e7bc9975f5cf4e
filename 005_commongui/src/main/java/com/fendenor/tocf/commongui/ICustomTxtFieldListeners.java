package com.fendenor.tocf.commongui;

import java.awt.event.KeyEvent;

/**
 * Key callbacks by text field name; the three-argument overload adds a sub-component name, such as
 * a table cell.
 */
public interface ICustomTxtFieldListeners {

	/***
	 * Keystroke on Textfield, name in first parameter sSelect
	 * 
	 * @param sSelect Name of component where text was entered
	 * @param ex event data object
	 */
	void keyStroke(String sSelect, KeyEvent ex);

	/***
	 * Keystroke on Textfield, name in first parameter sSelect
	 * 
	 * @param sSelect Name of component where text was entered
	 * @param sFieldName optional sub-component of Text Element, e.g. name of edittable Table cell
	 * @param ex event data object
	 */
	void keyStroke(String sSelect, String sFieldName, KeyEvent ex);

}
