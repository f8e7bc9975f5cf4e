package com.fendenor.tocf.tcsdemo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Class extends WindowAdapter class to detach from _tcdseCurrent once it is closed
 *
 */
class ScenarioEditorCloseListener extends WindowAdapter {
    private final TCSDemoToolW tool;

    ScenarioEditorCloseListener(TCSDemoToolW _tool){
        this.tool = _tool;
    }
    
    /**
     * Detaches on the first close; _tcdseCurrent must still refer to the window this was added to.
     */
    public void windowClosed(WindowEvent we) {
        TCSDemoToolW._tcdseCurrent.removeWindowListener(this);
    }
}
