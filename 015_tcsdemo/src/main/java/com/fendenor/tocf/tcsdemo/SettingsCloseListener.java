/*
 * When the settings window closes, the configuration is re-read and applied only if it was saved,
 * and the listener then detaches from that window.
 */
package com.fendenor.tocf.tcsdemo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Class extends WindowAdapter to refresh the Settings
 *
 */
class SettingsCloseListener extends WindowAdapter {
    private final TCSDemoToolW tool;
    
    SettingsCloseListener(TCSDemoToolW _tool) {
        this.tool = _tool;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
     */
    @Override
    public void windowClosed(WindowEvent we) {
        if (TCSDemoToolConfW._bSaved) {
            TCSDemoToolW._tcdConf.read();
            tool.applySettings();
            // Resetting the flag means a later close without a save does not reload the settings
            // again.
            TCSDemoToolConfW._bSaved = false;
        }
        TCSDemoToolW._tcdConfW.removeWindowListener(this);
    }
}
