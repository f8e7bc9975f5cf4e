package com.fendenor.tocf.tcsdemo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Class extends WindowAdapter to detach from _tcdRespOFSML once it is closed
 *
 */
class OfsmlResponseCloseListener extends WindowAdapter {
	private final TCSDemoToolW tool;

    OfsmlResponseCloseListener(TCSDemoToolW _tool){
    	this.tool = _tool;
    }
    
    /**
     * Detaches on the first close; tool._tcdRespOFSML must still refer to the window this was
     * added to.
     */
    public void windowClosed(WindowEvent we) {
        tool._tcdRespOFSML.removeWindowListener(this);
    }
}
