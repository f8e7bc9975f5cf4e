/*
 * Shows a dialog that lets the user pick one file from a list of paths. showWnd builds the window
 * only when that list is non-empty, and initialize restores the stored position and size from
 * WindowProperties. Each paint re-lays out the label and combo box when the bounds change, then
 * writes position and size back. While the combo items are built, paths that are not existing
 * regular files are removed from _vFileNames, so the combo items and the remaining paths stay
 * index-aligned. Choosing an item stores its full path in _sSelectedFile and closes the dialog.
 */
package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.commongui.CustomComboBox;
import com.fendenor.tocf.commongui.CustomLabel;
import com.fendenor.tocf.commongui.ICustomComboBoxListeners;
import com.fendenor.tocf.commongui.IWindowPropertiesListeners;
import com.fendenor.tocf.commongui.WindowProperties;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

/** 
 * This class join a small GUI component as a JDialog.<br> 
 * The aim of this object is to select a file to be displayed in a next window.<p> 
 **/ 
public class TCSDemoToolLogCW extends JDialog
implements ICustomComboBoxListeners, IWindowPropertiesListeners {
	/**
	 * Paths supplied by the caller. The constructor keeps the caller's Vector itself, so entries
	 * removed by getFilesOnly also disappear from the caller's list.
	 */
	public	Vector _vFileNames = new Vector();
	/**
	 * Stays "" unless a selected item maps back to a path, so callers should treat "" as no
	 * choice.
	 */
	public	String _sSelectedFile = "";
	
	private JPanel jContentPane = null;
	// Elements of GUI
	private CustomComboBox cbxSelector = null;
	private CustomLabel clLabel1 = null;

	/**
	 * Static, so every instance of this dialog shares one WindowProperties object and the last one
	 * initialized wins.
	 */
	private static WindowProperties _wProp = null;
	// Constants that define standard behaviour for sizes
	private Font ftButtons = new Font("Dialog", Font.PLAIN, 9);
	private static final int MIN_FXSIZE = 300;
	private static final int MIN_FYSIZE = 100;
	/**
	 * Static as well, so the last-seen bounds are shared across instances.
	 */
	private static Rectangle _reFSizeRef = new Rectangle();
	
	//Local
	private Vector _vItems = new Vector();

	// *******************************************************************************
	// CONSTRUCTOR & INITIALIZE
	public TCSDemoToolLogCW(Vector vFileNames) {
		_vFileNames = vFileNames;
	}
	public TCSDemoToolLogCW() {
	}
	public void showWnd() {
		// With no paths there is nothing to choose, so the dialog disposes without ever building
		// its GUI.
		if (_vFileNames.size()>0) {
			initialize();
		} else {
			closeWnd();
		}
	}

	/**
	*  Klose my self.
	*/
	public void closeWnd() {
		dispose();
	}

	/**
	 * This method initializes this object
	 * @return void
	 */
	private void initialize() {
		_wProp = new WindowProperties("TCSDemoToolLogCW", MIN_FXSIZE, MIN_FYSIZE, 200, 200);
		_wProp.read();
		_wProp.addWindowMoveListener(this);
		this.setBounds(_wProp.getXPos(), _wProp.getYPos(), _wProp.getXSize(), _wProp.getYSize());
		this.setTitle("Log Chooser");
		// The offsets are how far the stored size exceeds the 300x100 minimum. For example, a
		// stored width of 400 gives 100, which widens the label and combo box to 370.
		this.setContentPane(getJContentPane(_wProp.getXSize()-MIN_FXSIZE, _wProp.getYSize()-MIN_FYSIZE));
	}
	
	// *******************************************************************************
	// REPAINT
	/**
	 * Repaints this object, rebuilds the layout on resize and stores position and size.
	 */
	public void paint(Graphics g) {
		Rectangle frameRect = new Rectangle();
		int mYPos = 0;
		int mXPos = 0;
		int mYSize = 0;
		int mXSize = 0;
		int mXPosDB = 0;
		int mYPosDB = 0;
		int mXSizeDB = 0;
		int mYSizeDB = 0;
		int mXTemp;
		int mYTemp;
		
		super.paint(g);
		
		frameRect = this.getBounds();
		mXSize = (int)frameRect.getWidth() ;
		mYSize = (int)frameRect.getHeight();
		mXPos =  (int)frameRect.getX();
		mYPos =  (int)frameRect.getY();
		// The layout is rebuilt only when the bounds differ from the last seen ones. The first
		// paint always differs from the empty starting Rectangle.
		if (!frameRect.equals(_reFSizeRef)) {
			_reFSizeRef = frameRect;
			this.setContentPane(getJContentPane(mXSize-MIN_FXSIZE, mYSize-MIN_FYSIZE));
		}
		
		// Failures are ignored so that painting never aborts; the values are then saved by
		// write().
		try {
			_wProp.setXPos(mXPos);
			_wProp.setYPos(mYPos);
			_wProp.setXSize(mXSize);
			_wProp.setYSize(mYSize);
			_wProp.setMinXSize(MIN_FXSIZE);
			_wProp.setMinYSize(MIN_FYSIZE);
		} catch (Exception e) {
		}
		
		try {
			_wProp.write();
		} catch (Exception e) {
		}
	}

	// *******************************************************************************
	// CALCULATE MY PANELSIZES
	/**
	 * This method initializes jContentPane
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane(int mXSize, int mYSize) {
		if ( jContentPane == null ) {
			jContentPane = new JPanel();
		}
		// The null layout means children are placed by their own setBounds. Re-adding a component
		// already in this container only moves it, so repeated calls do not duplicate it.
		jContentPane.setLayout(null);
		jContentPane.add(getCLLabel1(mXSize, mYSize),  null);
		jContentPane.add(getCBXSelect(mXSize, mYSize),  null);
		return jContentPane;
	}

	private CustomLabel getCLLabel1(int mXSize, int mYSize) {
		if ( clLabel1 == null ) {
			clLabel1 = new CustomLabel();
			clLabel1.setName("Label1");
			clLabel1.build("Select a file", 'c');
		}
		clLabel1.setBounds(10, 5, 270+mXSize, 20);
		return clLabel1;
	}
	private CustomComboBox getCBXSelect(int mXSize, int mYSize) {
		if ( cbxSelector == null ) {
			cbxSelector = new CustomComboBox();
			cbxSelector.setName("cbxSelector");
			cbxSelector.setSortItems(true);
			// The items are computed once, on first creation, and stay index-aligned with
			// _vFileNames after pruning. The combo box's own sorting does not change _vItems.
			_vItems = getFilesOnly();
			cbxSelector.build(_vItems, "Select a log file");
			cbxSelector.addCustomItmListener(this);
		}
		cbxSelector.setBounds(10, 30, 270+mXSize, 30);
		return cbxSelector;
	}
	private Vector getFilesOnly() {
		Vector vRes = new Vector();
		int nSize = 0;
		File fNextFile = null;
		
		nSize = _vFileNames.size();
		if (nSize > 0) {
			for (int i=0; i<nSize; i++) {
				try {
					fNextFile = new File(_vFileNames.elementAt(i).toString());
					if ((fNextFile.exists()) && (fNextFile.isFile())) {
						vRes.addElement(fNextFile.getName());
					} else {
						// Drop the entry and stay on the same index
						_vFileNames.removeElementAt(i);
						// After a removal, later elements shift down one place, so i and nSize
						// step back and the same index is checked again. For example, with [a,
						// missing, b], i=1 removes "missing" and the loop next examines b at index
						// 1.
						i--;
						nSize--;
					}
				} catch (Exception eErr) {
					// A path that throws while being checked is dropped in the same way.
					_vFileNames.removeElementAt(i);
					i--;
					nSize--;
				}
			}
		}
		return vRes;
	}
	
	// *******************************************************************************
	// EVENT HANDLER'S / HANDLE CUSTOMTHINGS
	/**
	* Listen towards CustomComboBox and start send actions.
	*/
	public void comboSelect(String sComboName, ActionEvent ae) {
	}
	/**
	 * Maps the chosen display name back to its full path through its position in _vItems. If two
	 * paths share a file name, indexOf resolves to the first one. The dialog closes even when
	 * nothing matches.
	 */
	public void comboSelect(String sComboName, String sSelectedItem, ActionEvent ae) {
		int nIx = 0;
		
		if (sComboName.equals("cbxSelector")) {
			nIx = _vItems.indexOf(sSelectedItem);
			if ((nIx >= 0) && (nIx < _vFileNames.size())) {
				_sSelectedFile = _vFileNames.elementAt(nIx).toString();
			}
			closeWnd();
		}
	}

	/**
	* This method manages windowmovements
	*/
	public void windowMoved(ComponentEvent e) {
		// Set new WindowsPosition
		try {
			// A move only changes the position, so only X and Y are updated before saving.
			_wProp.setXPos(this.getX());
			_wProp.setYPos(this.getY());
		} catch (Exception eErr) {
		}
		try {
			_wProp.write();
		} catch (Exception eErr) {
		}
	}

} //  @jve:decl-index=0:visual-constraint="10,10"
