package com.fendenor.tocf.commongui;

import java.awt.event.ActionEvent;

/**
 * Callback names both the menu and the chosen item, so one handler can serve several menus.
 */
public interface ICustomPopUpMenuListeners {
	
	/***
	 * PopUpMenu entry selected, name in 1st  & menu item name in 2nd parameter
	 * 
	 * @param sSelect name of menu
	 * @param sSelectValue menu item selected
	 * @param ex event data object
	 */
	void popMenuEvent(String sSelect, String sSelectValue, ActionEvent ex);
}
