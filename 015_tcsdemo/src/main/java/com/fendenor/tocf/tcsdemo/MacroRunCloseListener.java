package com.fendenor.tocf.tcsdemo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Class extends WindowAdapter class to detach from _tcdmrCurrent once it is closed
 *
 */
class MacroRunCloseListener extends WindowAdapter {
    private final TCSDemoToolW tool;

    MacroRunCloseListener(TCSDemoToolW _tool){
        this.tool = _tool;
    }
    
    /**
     * Detaches on the first close; _tcdmrCurrent must still refer to the window this was added to.
     */
    public void windowClosed(WindowEvent we) {
        TCSDemoToolW._tcdmrCurrent.removeWindowListener(this);
    }
}
