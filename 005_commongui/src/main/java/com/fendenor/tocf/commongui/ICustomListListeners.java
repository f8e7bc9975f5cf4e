package com.fendenor.tocf.commongui;

import javax.swing.event.ListSelectionEvent;

/**
 * Selection callbacks by list name; the second overload also names the table element the selection
 * belongs to.
 */
public interface ICustomListListeners {

	/***
	 * Item of List selected, name of list in sSelect
	 * 
	 * @param sSelect Name of component where Item selected
	 * @param ex event data object
	 */
	void listSelect(String sSelect, ListSelectionEvent ex);
	
	/***
	 * Item of List selected, name of list in sSelect
	 * 
	 * @param sSelect Name of component where Item selected
	 * @param sTableName Name of Table element
	 * @param ex event data object
	 */
	void listSelect(String sSelect, String sTableName, ListSelectionEvent ex);

}
