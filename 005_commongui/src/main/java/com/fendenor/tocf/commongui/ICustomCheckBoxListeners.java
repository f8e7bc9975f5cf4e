package com.fendenor.tocf.commongui;

import java.awt.event.ItemEvent;

/**
 * Callback receives the checkbox name and its new selection state.
 */
public interface ICustomCheckBoxListeners {

	/***
	 * Name of CheckBox clicked will be provided
	 * 
	 * @param sSelect name of CheckBox clicked
	 * @param bSelected true, if CheckBox selected
	 * @param ex event data object
	 */
	void checkBoxSelect(String sSelect, boolean bSelected, ItemEvent ex);

}
