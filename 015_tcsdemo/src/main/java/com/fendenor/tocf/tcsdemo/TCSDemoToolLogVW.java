/*
 * Displays a text log file in a frame, one line at a time, colouring each line by the level
 * keyword it contains. showWnd builds the window only when a file name is set. initialize restores
 * the geometry stored under _sWindowName and builds the content pane. The first time the log pane
 * is created it reads the whole file and fills the pane. If the file is missing, unreadable or
 * yields no lines, the frame disposes itself. Each paint re-lays out the pane on a bounds change
 * and saves position and size, as the chooser dialog does.
 */
package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.commongui.IWindowPropertiesListeners;
import com.fendenor.tocf.commongui.TextPaneLog;
import com.fendenor.tocf.commongui.WindowProperties;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/** 
 * This class join a small GUI component as a JFrame.<br> 
 * The aim of this object is to display the log's in a panel. <p> 
 **/ 
public class TCSDemoToolLogVW extends JFrame
implements IWindowPropertiesListeners {
	/**
	 * Key for the stored geometry; it must be set before showWnd to take effect. When blank, the
	 * class name is used.
	 */
	public	String _sWindowName = "";
	public	String _sFileName = "";
	private TCSDemoToolCommon _tcdCommon = new TCSDemoToolCommon();
	
	private JPanel jContentPane = null;
	// Elements of GUI
	private TextPaneLog tplLog = null;

	private WindowProperties _wProp = null;
	private String _sTextHTML = "";
	// Constants that define standard behaviour for sizes
	private Font ftButtons = new Font("Dialog", Font.PLAIN, 9);
	private static final int MIN_FXSIZE = 400;
	private static final int MIN_FYSIZE = 300;
	/**
	 * Static, so the last-seen bounds are shared by every viewer instance.
	 */
	private static Rectangle _reFSizeRef = new Rectangle();

	// Constants
	private static final String ERROR_FILE = "<ERROR_FILE>";
	
	// *******************************************************************************
	// CONSTRUCTOR & INITIALIZE
	public TCSDemoToolLogVW(String sFileName) {
		_sFileName = sFileName;
	}
	public TCSDemoToolLogVW() {
	}
	public void showWnd() {
		if (!Util.emptyIfNull(_sFileName).equals("")) {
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
		if (Util.emptyIfNull(_sWindowName).equals("")) {
			_sWindowName = "TCSDemoToolLogVW";
		}
		_wProp = new WindowProperties(_sWindowName, MIN_FXSIZE, MIN_FYSIZE, 100, 100);
		_wProp.read();
		_wProp.addWindowMoveListener(this);
		this.setBounds(_wProp.getXPos(), _wProp.getYPos(), _wProp.getXSize(), _wProp.getYSize());
		this.setTitle("View Log : "+_sFileName);
		// The offsets are how far the stored size exceeds the 400x300 minimum.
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
		if (!frameRect.equals(_reFSizeRef)) {
			_reFSizeRef = frameRect;
			this.setContentPane(getJContentPane(mXSize-MIN_FXSIZE, mYSize-MIN_FYSIZE));
		}
		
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
		jContentPane.setLayout(null);
		jContentPane.add(getTPLLog(mXSize, mYSize),  null);
		return jContentPane;
	}

	private TextPaneLog getTPLLog(int mXSize, int mYSize) {
		if ( tplLog == null ) {
			tplLog = new TextPaneLog();
			tplLog.setName("tplLog");
			tplLog.build("Log File Text");
			tplLog.addContextualEditMenu(true);
			tplLog.setPointLastLineFlag(false);
			// The text is loaded only on first creation, so a window that stays open never reloads
			// the file.
			addLogText();
		}
		// The pane grows with the frame. For example, a 500x400 frame gives offsets of 100x100 and
		// a 480x350 pane.
		tplLog.setBounds(5, 5, 380+mXSize, 250+mYSize);
		return tplLog;
	}

	private void addLogText() {
		String sFileContent = "";
		String sLine = "";
		Vector vLines = new Vector();
		Color color = Color.black;
		int nLine = 0;
        boolean bNoFile = true;
		
		sFileContent = readFileContent();
		if (!Util.emptyIfNull(sFileContent).equals(ERROR_FILE)) {
			// Removing carriage returns lets CRLF files split cleanly on "\n".
			sFileContent = Util.replaceAll(sFileContent, "\r", "");
			vLines = Util.splitV(sFileContent, "\n");
			if (vLines.size()>0) {
				bNoFile = false;
				for (nLine=0; nLine<vLines.size(); nLine++) {
					boolean bFound = false;
					
					sLine = vLines.elementAt(nLine).toString();
					// Only the first 50 characters are searched for keywords, but the full line is
					// still displayed.
					if (sLine.length()>50) {
						sLine = sLine.substring(0, 50);
					}
					
					// INFO found ?
					if (!bFound) {
						if (sLine.lastIndexOf("INFO")>=0) {
							bFound = true;
							color = Color.blue;
						}
					}
					// WARN found ?
					if (!bFound) {
						if (sLine.lastIndexOf("WARN")>=0) {
							bFound = true;
							color = Color.orange;
						}
					}
					// ERROR found ?
					if (!bFound) {
						if (sLine.lastIndexOf("ERROR")>=0) {
							bFound = true;
							color = Color.red;
						}
					}
					// FATAL found ?
					if (!bFound) {
						if (sLine.lastIndexOf("FATAL")>=0) {
							bFound = true;
							color = Color.red;
						}
					}
					
					// Insert text separately with the other colors
					tplLog.addTextln(vLines.elementAt(nLine).toString(), color);
				}
			}
		}
		// This is reached both for the error marker and when splitting produced no lines.
		if (bNoFile) {
			closeWnd();
		}
	}
	private String readFileContent() {
		String sResult = "";
		String sAllText = "";
		try {
			File fWorkFile = new File(_sFileName);
			if ((fWorkFile.exists()) && (fWorkFile.isFile())) {
				FileInputStream finIn = new FileInputStream(fWorkFile);
				try {
				// The buffer is sized from available() and filled by a single read call. The bytes
				// are decoded with the platform default charset.
				int nAvail = finIn.available();
				if (nAvail>0) {
					byte[] bContent = new byte[nAvail];
					finIn.read(bContent);
					sAllText = new String(bContent);
				}
				} finally { finIn.close(); }
				sResult = sAllText;
			} else {
				// A path that is a directory or does not exist gets the marker, as does any
				// exception below.
				sResult = ERROR_FILE;
			}
		} catch (Exception eErr) {
			sResult = ERROR_FILE;
		}
		return sResult;
	}

	// *******************************************************************************
	// EVENT HANDLER'S // HANDLE CUSTOMTHINGS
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

} //  @jve:decl-index=0:
