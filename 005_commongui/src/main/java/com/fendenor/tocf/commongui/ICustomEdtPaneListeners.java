package com.fendenor.tocf.commongui;

import java.awt.event.KeyEvent;

/**
 * Key callback for edit panes; sFieldName may name a sub-component such as a table cell.
 */
public interface ICustomEdtPaneListeners {

	/***
	 * Keystroke on Textfield, name in first parameter sSelect
	 * 
	 * @param sSelect Name of component wheretext was entered
	 * @param sFieldName optional sub-component of Text Element, e.g. name of edittable Table cell
	 * @param ex event data object
	 */
	void keyStrokeEP(String sSelect, String sFieldName, KeyEvent ex);

}
