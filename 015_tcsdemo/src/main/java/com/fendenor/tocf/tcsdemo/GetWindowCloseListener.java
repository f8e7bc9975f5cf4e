package com.fendenor.tocf.tcsdemo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Class extends WindowAdapter to keep the selected key index once _tcdtgCurrent is closed
 *
 */
class GetWindowCloseListener extends WindowAdapter {
    private final TCSDemoToolW tool;

    GetWindowCloseListener(TCSDemoToolW _tool){
        this.tool = _tool;
    }
    
    public void windowClosed(WindowEvent we) {
        // Keeps _iSlctKey as it stood when the window closed, copied before the listener detaches.
        TCSDemoToolW._iGetIdx = TCSDemoToolW._tcdtgCurrent._iSlctKey;
        TCSDemoToolW._tcdtgCurrent.removeWindowListener(this);
    }
}
