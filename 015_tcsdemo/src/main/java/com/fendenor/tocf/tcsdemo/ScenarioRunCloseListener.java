package com.fendenor.tocf.tcsdemo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Class extends windowadapter to detach from _tcdsrCurrent once it is closed
 *
 */
class ScenarioRunCloseListener extends WindowAdapter {
	private final TCSDemoToolW tool;

    ScenarioRunCloseListener(TCSDemoToolW _tool){
    	this.tool = _tool;
    }
    
    /**
     * Detaches on the first close; _tcdsrCurrent must still refer to the window this was added to.
     */
    public void windowClosed(WindowEvent we) {
        TCSDemoToolW._tcdsrCurrent.removeWindowListener(this);
    }
}
