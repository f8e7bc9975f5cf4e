/*
 * On closing the editor window, passes the stored close mode to the tool's text update, then
 * unregisters itself from that window.
 */
package com.fendenor.tocf.tcsdemo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Class extends WindowAdapter class to Handle Fetch/Update as reqd. 
 *
 */
class EditorCloseListener extends WindowAdapter {
    private final TCSDemoToolW tool;
    private final int closeOp;
    
    EditorCloseListener(TCSDemoToolW _tool, int _closeOp){
        this.tool = _tool;
        this.closeOp = _closeOp;
    }
    
    public void windowClosed(WindowEvent we) {
        tool.updateEditorText(closeOp);
        // Only close mode 0 makes the request field editable again; other modes leave it
        // unchanged.
        if (closeOp == 0) {
            tool.ctfStrRequest.setEditable(true);
        }
        TCSDemoToolW._tcdteCurrent.removeWindowListener(this);
    }
}
