package com.fendenor.tocf.tcsdemo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Class extends WindowAdapter to detach from _tcdRespOFS once it is closed
 *
 */
class OfsResponseCloseListener extends WindowAdapter {
	private final TCSDemoToolW tool;

    OfsResponseCloseListener(TCSDemoToolW _tool){
    	this.tool = _tool;
    }
    
    /**
     * Detaches on the first close; tool._tcdRespOFS must still refer to the window this was added
     * to.
     */
    public void windowClosed(WindowEvent we) {
        tool._tcdRespOFS.removeWindowListener(this);
    }
}
