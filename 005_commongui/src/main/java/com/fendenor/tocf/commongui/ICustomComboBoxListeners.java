package com.fendenor.tocf.commongui;

import java.awt.event.ActionEvent;

/**
 * Two overloads: by combo box name only, or with the selected value as text.
 */
public interface ICustomComboBoxListeners {
	
	/***
	 * Name of ComboBox clicked will be provided
	 * 
	 * @param sSelect name of ComboBox clicked
	 * @param ex event data object
	 */
	void comboSelect(String sSelect, ActionEvent ex);
	
	/***
	 * ComboBox + value selected
	 * 
	 * @param sSelect name of ComboBox clicked
	 * @param sSelectValue value selected
	 * @param ex event data object
	 */
	void comboSelect(String sSelect, String sSelectValue, ActionEvent ex);

}
