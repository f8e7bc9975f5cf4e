/*
 * Wraps a styled text pane and a plain text area in one scroll pane and shows one of them at a
 * time, chosen by the view-as-text flag. build() creates both components once; until then most
 * setters and getters do nothing or return defaults, while clipboard actions, key-listener
 * registration and the edit popup need it. Text, fonts, colours and editability are written to
 * both components, but most getters read only the pane, while text, caret and clipboard calls use
 * whichever one is shown. setText may cut the pane's copy of long plain text to 32000 characters
 * on a 1.4 JRE and, with the automatic switch on, move the view to the area that holds the full
 * text. Key releases in either component go to registered listeners with the component's name and
 * text, and an optional popup feeds copy, cut and paste back through popMenuEvent.
 */
package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;

// Uses and enhances JTextPane and JTextArea as combined custom component
public class CustomTxtPane extends JScrollPane implements ICustomPopUpMenuListeners {
    private UIMode m_uiMode = new UIMode(); // UI Mode
    /**
     * Registered key listeners, called in registration order by transmitKeyEvent.
     */
    private Vector vListeners = new Vector(); // Listeners
    /**
     * False shows the pane and true shows the area; the text, caret and clipboard methods route to
     * whichever is selected.
     */
    private boolean _bViewAsText = false; // Default
    /**
     * When true, checkStateInvariant moves the view to match each setText: long plain text goes to
     * the area and anything else back to the pane.
     */
    private boolean _bAutoStateInvariant = false; // Default
    private boolean _bContextualEditMenu = false; // Default
    /**
     * Current popup mouse listener, kept so the same instance can be removed from both components.
     */
    private MouseListener _mlEdit = null;
    /**
     * Both components stay null until build() runs, which is why most accessors check for null.
     */
    private JTextPane _tpText = null;
    private JTextArea _taText = null;
    private CustomPopUpMenu _popEdit = null;
    /**
     * Prepended to the pane's text whenever it has been cut to 32000 characters.
     */
    private static final String BUG_STATE_INVARIANT_TEXT = "!!! Text limited to 32000 characters to prevent error !!!\n";

    //------------------------------------------------------------------------------------------------------------------
    public CustomTxtPane() {
	m_uiMode.setModeAuto(); // Set automatic GUI mode
    }

    //------------------------------------------------------------------------------------------------------------------
    public CustomTxtPane(UIMode uiMode) {
	m_uiMode = uiMode; // Set GUI mode
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized static String getClassName() {
	// Builds a throwaway instance only to read its Class; Class.toString yields "class " followed
	// by the full class name.
	return new CustomTxtPane().getClass().toString(); // Current Class
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized JTextComponent getTextComponent() {
	// Returns null before build(), since neither component exists yet.
	if (_bViewAsText) {
	    return (_taText);
	} else {
	    return (_tpText);
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setViewAsText(boolean bValue) {
	_bViewAsText = bValue;
	// Before build() only the flag changes; build() itself always ends showing the pane, and the
	// flag is applied again by the next setBounds or setSize call.
	switchView(_bViewAsText);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized boolean getViewAsText() {
	return (_bViewAsText);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setAutoStateInvariantSwitch(boolean bValue) {
	_bAutoStateInvariant = bValue;
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized boolean getAutoStateInvariantSwitch() {
	return (_bAutoStateInvariant);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setEditable(boolean bValue) {
	if (_tpText != null)
	    _tpText.setEditable(bValue);
	if (_taText != null)
	    _taText.setEditable(bValue);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized boolean isEditable() {
	// Only the pane is consulted; setEditable keeps both components in the same state.
	if (_tpText != null)
	    return (_tpText.isEditable());
	return (false);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setText(String sValue) {
	if (_tpText != null) {
	    // The pane may receive a shortened copy, while the area below always gets the full string;
	    // on a 1.4 JRE with the automatic switch on, this call can also change which component is
	    // shown.
	    _tpText.setText(bugPreventionStateInvariant(sValue)); // Bug prevention
	}
	if (_taText != null) {
	    _taText.setText(sValue); // Original text
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized String getText() {
	// Reads from the component on view, so after an automatic switch the full text comes from the
	// area rather than the shortened pane.
	if (!_bViewAsText) {
	    if (_tpText != null)
		return (_tpText.getText());
	    return ("");
	} else {
	    if (_taText != null)
		return (_taText.getText());
	    return ("");
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setCaretPosition(int iValue) {
	if (!_bViewAsText) {
	    if (_tpText != null)
		_tpText.setCaretPosition(iValue);
	} else {
	    if (_taText != null)
		_taText.setCaretPosition(iValue);
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized int getCaretPosition() {
	if (!_bViewAsText) {
	    if (_tpText != null)
		return (_tpText.getCaretPosition());
	    // -1 marks that build() has not run yet.
	    return (-1);
	} else {
	    if (_taText != null)
		return (_taText.getCaretPosition());
	    return (-1);
	}

    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setTxtForeground(Color clrValue) {
	if (_tpText != null) {
	    _tpText.setForeground(clrValue);
	}
	if (_taText != null) {
	    _taText.setForeground(clrValue);
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized Color getTxtForeground() {
	if (_tpText != null) {
	    return (_tpText.getForeground());
	}
	return (null);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setTxtBackground(Color clrValue) {
	if (_tpText != null) {
	    _tpText.setBackground(clrValue);
	}
	if (_taText != null) {
	    _taText.setBackground(clrValue);
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized Color getTxtBackground() {
	if (_tpText != null) {
	    return (_tpText.getBackground());
	}
	return (null);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setContentType(String sValue) {
	// Affects only the pane, and checkStateInvariant reads this type, so setting a non-plain type
	// such as text/html before setText stops the 32000 character cut.
	if (_tpText != null)
	    _tpText.setContentType(sValue);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized String getContentType() {
	if (_tpText != null)
	    return (_tpText.getContentType());
	return ("");
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setTxtFont(Font ftValue) {
	if (_tpText != null)
	    _tpText.setFont(ftValue);
	if (_taText != null)
	    _taText.setFont(ftValue);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized Font getTxtFont() {
	if (_tpText != null)
	    return (_tpText.getFont());
	return (null);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setEditorKit(EditorKit ekValue) {
	if (_tpText != null)
	    _tpText.setEditorKit(ekValue);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized EditorKit getEditorKit() {
	if (_tpText != null)
	    return (_tpText.getEditorKit());
	return (null);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setDocument(Document dcValue) {
	// Both components are given the same Document, so the pane and the area share one model until
	// either is given another.
	if (_tpText != null)
	    _tpText.setDocument(dcValue);
	if (_taText != null)
	    _taText.setDocument(dcValue);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized Document getDocument() {
	if (_tpText != null)
	    return (_tpText.getDocument());
	return (null);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setToolTipText(String sValue) {
	super.setToolTipText(sValue);
	if (_tpText != null)
	    _tpText.setToolTipText(sValue);
	if (_taText != null)
	    _taText.setToolTipText(sValue);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setLineWrap(boolean bValue) {
	// Wrapping exists only on the area; build() switches on both line and word wrapping.
	if (_taText != null)
	    _taText.setLineWrap(bValue);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized boolean getLineWrap() {
	if (_taText != null)
	    return (_taText.getLineWrap());
	return (false);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void setWrapStyleWord(boolean bValue) {
	if (_taText != null)
	    _taText.setWrapStyleWord(bValue);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized boolean getWrapStyleWord() {
	if (_taText != null)
	    return (_taText.getWrapStyleWord());
	return (false);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void copy() {
	// The clipboard methods dereference the components without a null check, so build() must have
	// run first.
	if (!_bViewAsText) {
	    _tpText.copy();
	} else {
	    _taText.copy();
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void paste() {
	if (!_bViewAsText) {
	    _tpText.paste();
	} else {
	    _taText.paste();
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void cut() {
	if (!_bViewAsText) {
	    _tpText.cut();
	} else {
	    _taText.cut();
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void addContextualEditMenu(boolean bValue) {
	// The flag records the request even when attaching fails, so calling this after build() is
	// what makes the popup work.
	_bContextualEditMenu = bValue;
	handleContextualEditMenuListeners(_bContextualEditMenu);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized boolean getContextualEditMenu() {
	return (_bContextualEditMenu);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void build() {
	// Constants.ftTXTL is the default font when none is given.
	build(Constants.ftTXTL);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void build(Font ftValue) {
	build(ftValue, "");
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void build(String sToolTip) {
	build(Constants.ftTXTL, sToolTip);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void build(Font ftValue, String sToolTip) {
	// Components are created only on the first call; a later build keeps the existing components,
	// font and names, and only updates the tooltip, clears the text and shows the pane.
	if (_tpText == null) {
	    _tpText = new JTextPane();
	    _taText = new JTextArea();

	    // A name set before build() is spread out: for "editor" the pane becomes "editor", the
	    // area "editorA" and this scroll pane "editorSP", and these names reach key listeners
	    // through transmitKeyEvent.
	    if (!Util.emptyIfNull(getName()).equals("")) { // Derive component names from this name
		_tpText.setName(getName());
		_taText.setName(getName() + "A");
		setName(getName() + "SP");
	    }

	    _tpText.setFont(ftValue);
	    _taText.setFont(ftValue);
	    _taText.setWrapStyleWord(true);
	    _taText.setLineWrap(true);
	}
	// An empty or null tooltip leaves any earlier tooltip in place.
	if (!Util.emptyIfNull(sToolTip).equals("")) {
	    _tpText.setToolTipText(sToolTip);
	    _taText.setToolTipText(sToolTip);
	}

	// Both components are cleared on every build, including repeat calls.
	_tpText.setText("");
	_taText.setText("");

	setViewportView(_tpText);
    }

    //------------------------------------------------------------------------------------------------------------------
    public synchronized void addCustomListener(ICustomTxtPaneListeners iListener) {
	// Needs build() to have run first, since both components are used directly. Key listeners are
	// added to each component on the first call only, so every registered listener receives each
	// key release once.
	vListeners.addElement(iListener);
	// Later listeners join the vector only, since the key listeners below already loop over every
	// entry.
	if (vListeners.size() > 1)
	    return;

	// Monitor key strokes
	_tpText.addKeyListener(new KeyListener() {
	    public void keyPressed(KeyEvent e) {
	    }

	    public void keyTyped(KeyEvent e) {
	    }

	    public void keyReleased(KeyEvent e) {
		transmitKeyEvent(e, 0);
	    }
	});

	// Monitor key strokes in text view
	_taText.addKeyListener(new KeyListener() {
	    public void keyPressed(KeyEvent e) {
	    }

	    public void keyTyped(KeyEvent e) {
	    }

	    public void keyReleased(KeyEvent e) {
		transmitKeyEvent(e, 1);
	    }
	});
    }

    //------------------------------------------------------------------------------------------------------------------
    private synchronized void handleContextualEditMenuListeners(boolean bAdd) {
	try {
	    if (bAdd) {
		// Pressing any button other than the first opens the edit popup. Each enable replaces the
		// earlier listener, which is removed first.
		_tpText.removeMouseListener(_mlEdit);
		_taText.removeMouseListener(_mlEdit);
		_mlEdit = new MouseListener() {
		    public void mouseClicked(MouseEvent e) {
		    }

		    public void mouseExited(MouseEvent e) {
		    }

		    public void mouseEntered(MouseEvent e) {
		    }

		    public void mousePressed(MouseEvent e) {
			if (e.getButton() != MouseEvent.BUTTON1) {
			    showEditPopUp(e);
			}
		    }

		    public void mouseReleased(MouseEvent e) {
		    }
		};
		// Attaches to both the pane and the area, so a later view switch keeps it working. Before
		// build() the components do not exist, so the call throws, the exception is swallowed and
		// nothing is attached.
		_tpText.addMouseListener(_mlEdit);
		_taText.addMouseListener(_mlEdit);
	    } else {
		_tpText.removeMouseListener(_mlEdit);
		_taText.removeMouseListener(_mlEdit);
	    }

	} catch (Exception e) {
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    private synchronized void showEditPopUp(MouseEvent e) {
	try {
	    try {
		// Drops the previous popup first so repeated right clicks do not stack menus; failures
		// here are ignored.
		remove(_popEdit);
	    } catch (Exception ex) {
	    }

	    _popEdit = new CustomPopUpMenu();
	    _popEdit.createEditMenu();
	    _popEdit.setVisible(true);
	    // Registering this object routes menu choices back to popMenuEvent.
	    _popEdit.addCustomListener(this);

	    add(_popEdit, null);
	    // The event position is in the text component's coordinates, which include scrolling, so
	    // the view rect origin is subtracted: a click at y=500 with the view scrolled to y=420
	    // shows the menu 80 pixels below the scroll pane's top.
	    _popEdit.show(this, e.getX() - (int) getViewport().getViewRect().getX(), e.getY() - (int) getViewport().getViewRect().getY());
	} catch (Exception ex) {
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    private synchronized void switchView(boolean bValue) {
	// Either target may be null before build(), in which case the view is left as it is.
	if (bValue) {
	    if (_taText != null) {
		setViewportView(_taText);
	    }
	} else {
	    if (_tpText != null) {
		setViewportView(_tpText); // Java View
	    }
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    private synchronized String bugPreventionStateInvariant(String sValue) {
	String sResult = "";
	String sLimited = "";

	try {
	    sResult = sValue;

	    // Only true when the text is longer than 32000 characters, so the substring below is
	    // always in range: 40000 characters become the banner line plus the first 32000.
	    if (checkStateInvariant(sValue)) {
		sLimited = sValue.substring(0, 32000);
		sResult = BUG_STATE_INVARIANT_TEXT + sLimited;
	    }
	} catch (Exception e) {
	    // Any failure falls back to the unchanged input.
	    sResult = sValue;
	}

	return (sResult);
    }

    //------------------------------------------------------------------------------------------------------------------
    private synchronized boolean checkStateInvariant(String sValue) {
	boolean bResult = false;
	float fVersion; // JRE version
	String sType = ""; // Content type

	try {
	    // A version such as 1.4f falls inside the affected range, while 1.5f or later never
	    // triggers the cut.
	    fVersion = Util.getJavaVersion(); // Get JRE version

	    // Only JRE 1.4.x is affected
	    if (fVersion >= 1.4f && fVersion < 1.5f) {
		// An unbuilt pane reports "", which counts as plain text here.
		sType = Util.emptyIfNull(getContentType()); // Get content type

		// Unknown or plain text content longer than 32000 characters is affected
		if ((sType.equals("") || sType.equalsIgnoreCase("text/plain")) && sValue.length() > 32000) {
		    bResult = true; // Problem occurs
		}
	    }

	    // Switch view automatically when enabled
	    if (_bAutoStateInvariant && bResult != _bViewAsText) {
		_bViewAsText = bResult;
		switchView(_bViewAsText);
	    }
	} catch (Exception e) {
	}

	// A null value under a 1.4 JRE throws at length(), which is caught, so the result stays false
	// and the view is not switched.
	return (bResult);
    }

    //------------------------------------------------------------------------------------------------------------------
    private synchronized void transmitKeyEvent(KeyEvent ke, int iIndex) {
	JTextPane tpTP = null;
	JTextArea taTA = null;
	String sName = "";
	String sText = "";

	// 0 means the event came from the pane and 1 from the area, matching the listeners added in
	// addCustomListener; the source is cast to that type.
	if (iIndex == 0) {
	    tpTP = (JTextPane) ke.getSource();
	    sName = tpTP.getName();
	    sText = tpTP.getText();
	}
	if (iIndex == 1) {
	    taTA = (JTextArea) ke.getSource();
	    sName = taTA.getName();
	    sText = taTA.getText();
	}

	// Each listener gets the source component's name, its whole current text and the raw event.
	for (int i = 0; i < vListeners.size(); i++) {
	    ((ICustomTxtPaneListeners) vListeners.elementAt(i)).keyStrokeTP(sName, sText, ke);
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    private void processPasteCommand() {
	paste();
    }

    //------------------------------------------------------------------------------------------------------------------
    private void processCopyCommand() {
	copy();
    }

    //------------------------------------------------------------------------------------------------------------------
    private void processCutCommand() {
	cut();
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setBounds(int iX, int iY, int iWidth, int iHeight) {
	// The view matching the flag is set again after each resize or move, so layout calls keep the
	// chosen component shown.
	super.setBounds(iX, iY, iWidth, iHeight);

	if (_bViewAsText) {
	    setViewportView(_taText); // Text View
	} else {
	    setViewportView(_tpText); // Java View
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setBounds(Rectangle rectangle) {
	super.setBounds(rectangle);

	if (_bViewAsText) {
	    setViewportView(_taText); // Text View
	} else {
	    setViewportView(_tpText); // Java View
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setSize(int iWidth, int iHeight) {
	super.setSize(iWidth, iHeight);

	if (_bViewAsText) {
	    setViewportView(_taText); // Text View
	} else {
	    setViewportView(_tpText); // Java View
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public void setSize(Dimension d) {
	super.setSize(d);

	if (_bViewAsText) {
	    setViewportView(_taText); // Text View
	} else {
	    setViewportView(_tpText); // Java View
	}
    }

    //------------------------------------------------------------------------------------------------------------------
    public void popMenuEvent(String sMenu, String sItem, ActionEvent actionEvent) {
	// Copy runs even in read-only mode; the item name is matched case-insensitively, the menu name
	// is ignored and a null item does nothing.
	if (Util.emptyIfNull(sItem).equalsIgnoreCase("copy")) {
	    processCopyCommand();
	}
	// Paste and cut change the text, so they need isEditable, which reads the pane's state.
	if (isEditable()) {
	    if (Util.emptyIfNull(sItem).equalsIgnoreCase("paste")) {
		processPasteCommand();
	    }
	    if (Util.emptyIfNull(sItem).equalsIgnoreCase("cut")) {
		processCutCommand();
	    }
	}
    }
}
