package com.fendenor.tocf.tcsdemo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Class extends WindowAdapter class to detach from _tcdmeCurrent once it is closed
 *
 */
class MacroEditorCloseListener extends WindowAdapter {
	private final TCSDemoToolW tool;

    MacroEditorCloseListener(TCSDemoToolW _tool){
    	this.tool = _tool;
    }
    
    /**
     * Detaches on the first close; _tcdmeCurrent must still refer to the window this was added to.
     */
    public void windowClosed(WindowEvent we) {
        TCSDemoToolW._tcdmeCurrent.removeWindowListener(this);
    }
}
