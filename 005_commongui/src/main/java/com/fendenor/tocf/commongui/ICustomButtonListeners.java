package com.fendenor.tocf.commongui;

import java.awt.event.ActionEvent;

/**
 * Callbacks receive the button's name, so one implementor can handle many buttons, including
 * browse buttons bound to text fields.
 */
public interface ICustomButtonListeners {
	
	/***
	 * Name of Button clicked will be provided
	 * 
	 * @param sSelect name of button clicked
	 * @param ex event data object
	 */
	void buttonClick(String sSelect, ActionEvent ex);
	
	/***
	 * Browse request, clicked, Name of Button and Name of bound text element
	 * 
	 * @param sSelect name of button clicked
	 * @param sTxtElem name of bound text element
	 * @param ex event data object
	 */
	void browseClick(String sSelect, String sTxtElem, ActionEvent ex);

}
