package com.fendenor.tocf.tcsdemo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Class extends WindowAdapter class to open the log view window <br>
 *    for the selected file once the log window is closed
 *
 */
class LogChooserCloseListener extends WindowAdapter {
    private final TCSDemoToolW tool;

    LogChooserCloseListener(TCSDemoToolW _tool){
        this.tool = _tool;
    }
    
    /**
     * Opens the log view for the file last selected in the closed window, then detaches itself.
     */
    public void windowClosed(WindowEvent we) {
        tool.openLogVWindow(TCSDemoToolW._tcdLogC._sSelectedFile);
        TCSDemoToolW._tcdLogC.removeWindowListener(this);
    }
}
