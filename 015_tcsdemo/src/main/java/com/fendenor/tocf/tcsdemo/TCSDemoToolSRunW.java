package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.commongui.CustomButton;
import com.fendenor.tocf.commongui.CustomCheckBox;
import com.fendenor.tocf.commongui.CustomLabel;
import com.fendenor.tocf.commongui.CustomTxtField;
import com.fendenor.tocf.commongui.CustomTxtPane;
import com.fendenor.tocf.commongui.GUIUtil;
import com.fendenor.tocf.commongui.ICustomButtonListeners;
import com.fendenor.tocf.commongui.ICustomTxtFieldListeners;
import com.fendenor.tocf.commongui.IWindowPropertiesListeners;
import com.fendenor.tocf.commongui.WindowProperties;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * Window of the Command Line utility used to run a scenario
 *
 */
public class TCSDemoToolSRunW extends JFrame
							  implements ICustomButtonListeners,
								  		 ICustomTxtFieldListeners,
								  		 IWindowPropertiesListeners {

	/** Window name displayed and used to save properties */
	public String _sWindowName = "TCSDemoToolSRunW";

	/** JContentPane */
	private JPanel jContentPane = null;
	/** Label 1 */
	private CustomLabel clLabel1 = null;
	/** Label 2 */
	private CustomLabel clLabel2 = null;
	/** Label 3 */
	private CustomLabel clLabel3 = null;
	/** Request text pane */
	private CustomTxtPane ctpRequest = null;
	/** name field */
	private CustomTxtField ctfName = null;
	/** Show response check box */
	private CustomCheckBox cboxShowResp = null;
	/** Cancel button */
	private CustomButton cbCancel = null;
	/** Execute button */
	private CustomButton cbExecute = null;
	/** panel containing a scoll pane */
	private JPanel jPanel1 = null;
	/** scroll pane for the inner panel */
	private JScrollPane jScrollPane1 = null;
	/** ProgressBar */
	private JProgressBar pbExecute = null;
	/** Option Pane used to display information for the user */
	private JOptionPane opCurrent = null;


	/** Property of the Window */
	private WindowProperties _wProp;
	/** Main Window */
	private TCSDemoToolW _tcsw = null;
	/** common class */
	private TCSDemoToolCommon _tcdCommon = new TCSDemoToolCommon();
	/** Macro class */
	private TCSDemoToolMacro _tcdMacro = null;
	/** Scenario class */
	private TCSDemoToolScenario _tcdScenario = new TCSDemoToolScenario();
	/** Run window of the macro currently executed */
	TCSDemoToolMRunW _tcdmrCurrent = null;
	
	/** Conf */
	private static TCSDemoToolConf _tcdConf = new TCSDemoToolConf();
	
	/** open dialog window for XSL editing */
	private TCSDemoToolEditW _tcdeXSL;
	/** open dialog window for XSD editing */
	private TCSDemoToolEditW _tcdeXSD;
	/** Option Pane used to display error to the user */
	private JOptionPane _opCurrent = null;

	/** XSL file */
	private String _sXSLFile = "";
	/** XSD file */
	private String _sXSDFile = "";
	/** file name */
	private String _sFileNameOnly = "";
	/** default path */
	private String _sDefaultPath = "";
	/** default path + file name */
	private String _sCompletePath = "";

	/** font used for the button */
	private Font ftButtons = new Font("Dialog",Font.PLAIN,9);

	/** Added Main Window size */
	private int _iAddSz = 0;

	/** Default Main Window size */
	private static final int MIN_FXSIZE = 300;
	/** Default Main Window size */
	private static final int MIN_FYSIZE = 300;

	/** Current Window size used as a reference */
	private static Rectangle _reFSizeRef = new Rectangle();

	/** Raised border for Panels */
	private Border brdRaised = BorderFactory.createRaisedBevelBorder();
	/** Standard border for Panels */
	private Border brdStd = BorderFactory.createLineBorder(Color.black, 2);

	/** Vector containing panels */
	private Vector _vPanels = new Vector();

	/** control flag window */
	private boolean _bWinToClose = false;
	/** progression of the execution */
	private int _iExecutionProgress = 0;
	/** status of the execution */
	private int _iExecutionStatus = -1;

	/** Scenario name */
	private String _sName = "";
	/** second label */
	private String _sLabel2Txt = "";
	/** third label */
	private String _sLabel3Txt = "";
	/** colour of labels */
	private Color _colLabels = Color.BLACK;
	/** colours */
	private static final Color COL_STD = Color.BLACK;
	/** colours (ERROR) */
	private static final Color COL_ERR = Color.RED;


	/**
	 * Constructor
	 */
	public TCSDemoToolSRunW(TCSDemoToolW tcsw) {
		_tcsw = tcsw;
		// The macro helper is given the main window.
		_tcdMacro = new TCSDemoToolMacro(tcsw);
	}

	/**
	 * Method used to display the window.
	 */
	public void showWnd() {
		// building the GUI
		this.initialize();
	}

	/**
	 * Method used to set the window and scenario name
	 * @param sScenarioName filename
	 */
	public void setScenarioName(String sScenarioName) {
		_sName = sScenarioName;
	}

	/**
	 * Method used to get the scenario name
	 * @return filename
	 */
	public String getScenarioName() {
		return _sName;
	}

	/**
	 * Method used to close the window
	 */
	private void closeWnd() {
		dispose();
	}

	/**
	 * This method initializes
	 * 
	 */
	private void initialize() {

		// reading in the properties
		_wProp = new WindowProperties(_sWindowName, MIN_FXSIZE, MIN_FYSIZE, 100, 100);
		_wProp.read();
		_wProp.addWindowMoveListener(this);
		// setting in the properties
		this.setBounds(_wProp.getXPos(), _wProp.getYPos(), _wProp.getXSize(), _wProp.getYSize());
		// The last browse directory is kept in Custom1 and falls back to TC_HOME when it is empty.
		_sDefaultPath = Util.emptyIfNull(_wProp.getCustom1());
		if (Util.emptyIfNull(_sDefaultPath).equals("")) {
			_sDefaultPath = Environment.TC_HOME;
		}
		this.setTitle("Scenario Run");

		// If no valid scenario was opened, no content pane is set here. The flag makes
		// getJContentPane dispose the window when paint first builds the pane.
		if (!openScenarioFile())
			_bWinToClose = true;
		else
			// building the GUI
			this.setContentPane(getJContentPane(_wProp.getXSize()-MIN_FXSIZE, _wProp.getYSize()-MIN_FYSIZE));
	}

	/**
	 * Method used to open a new scenario
	 * @return true if the scenario was read and its macros checked
	 */
	private boolean openScenarioFile() {
		String sFileOpen = "";
		boolean bRet = false;

		try {
			// An empty result (chooser cancelled) leaves the result false.
			sFileOpen = openFile();
			if (!Util.emptyIfNull(sFileOpen).equals("")) {
				// reading the scenario into the vector
				bRet = readScenario(sFileOpen);
				if (bRet) {
					// check the files
					bRet = checkMacros(true);
				}
			}
		} catch (Exception e) {
			bRet = false; // program function, not an error to carry
		}

		return bRet;
	}


	/**
	 * This method is executed when the window is painted on the screen.
	 * It is used to trap window resize changes.
	 * @param g graphics primitives
	 */
	public void paint(Graphics g) {
		
		Rectangle reFSize = new Rectangle();
		
		int cX = 0;	// X position
		int cY = 0;	// Y position
		int cW = 0; // Window width
		int cH = 0; // Window height
		int tX = 0; // toolkit X
		int tY = 0; // toolkit Y
		int tW = 0; // toolkit width
		int tH = 0; // toolkit height
		int sX = 0; // Screen X
		int sY = 0; // Screen Y

		super.paint(g);

		// getting the current coordinates of the Window
		reFSize = this.getBounds();
		tW = (int)reFSize.getWidth();
		tH = (int)reFSize.getHeight();
		tX = (int)reFSize.getX();
		tY = (int)reFSize.getY();

		// dealing with the Window change of size
		if (!reFSize.equals(_reFSizeRef) || _bWinToClose) {
			// The reference is static, so it is shared by every scenario window of this class.
			_reFSizeRef = reFSize;
			// building the GUI
			jContentPane = getJContentPane(tW-MIN_FXSIZE, tH-MIN_FYSIZE);
			this.setContentPane(jContentPane);
		}
		
		// persist on disk
		try {
			_wProp.setXPos(tX);
			_wProp.setYPos(tY);
			_wProp.setXSize(tW);
			_wProp.setYSize(tH);
			_wProp.setMinXSize(MIN_FXSIZE);
			_wProp.setMinYSize(MIN_FYSIZE);
			// The last browse directory is persisted together with the geometry.
			_wProp.setCustom1(_sDefaultPath);
		}
		catch (Exception ex) {}
		try {
			_wProp.write();
		}
		catch (Exception ex) {}
	}

	/**
	 * This method initializes  contentPane
	 * 
	 * @param sizeW size of the panel compared to the specified reference (right side = move)
	 * @param sizeH size of the panel compared to the specified reference (vertical side = move)
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane(int sizeW, int sizeH) {
		if (jContentPane == null) {
			jContentPane = new JPanel();
		}
		jContentPane.setLayout(null);
		
		jContentPane.add(getLabel1(sizeW, sizeH), null);
		jContentPane.add(getScrollPane1(sizeW, sizeH), null);
		jContentPane.add(getCBExecute(sizeW, sizeH), null);
		jContentPane.add(getCBCancel(sizeW, sizeH), null);
		
		// A window whose scenario could not be opened closes here, once its pane has been built.
		if (_bWinToClose) {
			closeWnd();
		}
		
		return jContentPane;
	}

	/**
	 * This method initializes jScrollPane1
	 * 
	 * @param sizeW size of the panel compared to the specified reference (right side = move)
	 * @param sizeH size of the panel compared to the specified reference (vertical side = move)
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPane1(int sizeW, int sizeH) {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
		}
		// The list area is 150 pixels shorter than the reference window, leaving room for the
		// title and buttons, e.g. a 300x300 window gives 280x150 at (5,35).
		jScrollPane1.setBounds(5, 35, MIN_FXSIZE-20+sizeW, MIN_FYSIZE-150+sizeH);
		jScrollPane1.setViewportView(getJPanel1(sizeW, sizeH));
		return jScrollPane1;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @param sizeW size of the panel compared to the specified reference (right side = move)
	 * @param sizeH size of the panel compared to the specified reference (vertical side = move)
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1(int sizeW, int sizeH) {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(null);
			jPanel1.setBorder(brdStd);
			jPanel1.setSize(MIN_FXSIZE-30+sizeW, MIN_FYSIZE-160+sizeH);
		}
		// Only the width follows the window; the height is kept from the last buildPane call.
		jPanel1.setSize(MIN_FXSIZE-30+sizeW, jPanel1.getHeight());
		jPanel1.setPreferredSize(jPanel1.getSize());

		buildPane(sizeW, sizeH);
		return jPanel1;
	}

	/**
	 * This method initializes clLabel1
	 * 
	 * @param sizeW size of the panel compared to the specified reference (right side = move)
	 * @param sizeH size of the panel compared to the specified reference (vertical side = move)
	 * @return com.fendenor.tocf.commongui.CustomLabel
	 */
	private CustomLabel getLabel1(int sizeW, int sizeH) {
		if (clLabel1 == null) {
			clLabel1 = new CustomLabel();
			clLabel1.buildTitle(_sName);
		}
		clLabel1.setBounds(5, 5, MIN_FXSIZE-20+sizeW, 30);
		return clLabel1;
	}

	/**
	 * This method initializes cbExecute
	 * 
	 * @param sizeW size of the panel compared to the specified reference (right side = move)
	 * @param sizeH size of the panel compared to the specified reference (vertical side = move)
	 * @return com.fendenor.tocf.commongui.CustomButton
	 */
	private CustomButton getCBExecute(int sizeW, int sizeH) {
		if (cbExecute == null) {
			cbExecute = new CustomButton();
			cbExecute.setName("cbExecute");
			cbExecute.buildTxt("Execute", "Execute the scenario", ftButtons);	// Args
			cbExecute.addCustomListener(this);
		}
		
		// Execute stays at the bottom left. Cancel is anchored to the right edge, e.g. a 400 wide
		// window gives sizeW=100 and Cancel at x=285.
		cbExecute.setBounds(5, MIN_FYSIZE-60+sizeH, 100, 20);
		return cbExecute;
	}

	/**
	 * This method initializes cbCancel
	 * 
	 * @param sizeW size of the panel compared to the specified reference (right side = move)
	 * @param sizeH size of the panel compared to the specified reference (vertical side = move)
	 * @return com.fendenor.tocf.commongui.CustomButton
	 */
	private CustomButton getCBCancel(int sizeW, int sizeH) {
		if (cbCancel == null) {
			cbCancel = new CustomButton();
			cbCancel.setName("cbCancel");
			cbCancel.buildTxt("Cancel", "Cancel the scenario execution", ftButtons);	// Args
			cbCancel.addCustomListener(this);
		}
		
		cbCancel.setBounds(MIN_FXSIZE-115+sizeW, MIN_FYSIZE-60+sizeH, 100, 20);
		return cbCancel;
	}

	/**
	 * Method used to clear the secondary pane of data before a screen refresh
	 */
	private void clearPane() {
		jScrollPane1.setViewport(null);
	}

	/**
	 * Method used to build the secondary pane containing the CustomLabels.
	 * Values are taken from a vector
	 */
	private void buildPane() {
		// This rebuilds the pane using offsets from the current frame size. It is used when the
		// execution state changes without a resize.
		buildPane (getWidth()-MIN_FXSIZE, getHeight()-MIN_FYSIZE);
	}

	/**
	 * Method used to build the secondary pane containing the CustomLabels.
	 * Values are taken from a vector
	 * @param sizeW size of the panel compared to the specified reference (right side = move)
	 * @param sizeH size of the panel compared to the specified reference (vertical side = move)
	 */
	private void buildPane (int sizeW, int sizeH) {
		
		Object cFirstComp = null;
		Object cLastComp = null;
		Vector vLabels = new Vector();
		Vector vLabels2 = new Vector();

		int iLY = 0;
		
		// erase the pane
		jPanel1.removeAll();

		// Status
		if (clLabel2 == null) {
			clLabel2 = new CustomLabel();
			clLabel2.setBackColor(Color.WHITE);
			clLabel2.buildField("");
		}
		clLabel2.setForeColor(_colLabels);
		clLabel2.setText(_sLabel2Txt);
		clLabel2.setBounds(20, 5, MIN_FXSIZE-70+sizeW, 20);
		jPanel1.add(clLabel2, null);
		
		if (clLabel3 == null) {
			clLabel3 = new CustomLabel();
			clLabel3.setBackColor(Color.WHITE);
			clLabel3.buildTitle("");
		}
		clLabel3.setForeColor(_colLabels);
		clLabel3.setText(_sLabel3Txt);
		clLabel3.setBounds(20, 25, MIN_FXSIZE-70+sizeW, 20);
		jPanel1.add(clLabel3, null);
		
		// Progress
		if (pbExecute == null) {
			pbExecute = new JProgressBar();
			pbExecute.setMinimum(0);
			// The maximum is set once, when the bar is created. The pane is first built after the
			// scenario is read, so the maximum equals the number of macros.
			pbExecute.setMaximum(_vPanels.size());
			pbExecute.setStringPainted(true);
		}
		// Progress is the 1-based index of the macro being run; it is 0 when idle, finished or
		// aborted.
		pbExecute.setValue(_iExecutionProgress);

		pbExecute.setBounds(20, 75, MIN_FXSIZE-70+sizeW, 20);
		jPanel1.add(pbExecute, null);
		
		int iWidth = jPanel1.getWidth();
		// The preferred width is set to 0, so the scroll pane scrolls only vertically. The panel's
		// own width is restored after it is placed in the viewport.
		jPanel1.setSize(0, MIN_FYSIZE-160+sizeH);
		jPanel1.setPreferredSize(jPanel1.getSize());

		jScrollPane1.setViewportView(jPanel1);

		jPanel1.setSize(iWidth, jPanel1.getHeight());
	}

	/**
	 * method used to read a scenario file and parse its contents
	 * @param sFileOpen scenario filename (.tds)
	 */
	private boolean readScenario(String sFileOpen) {
		boolean bRet = false;

		int iRetCode = 0;
		// The configuration object is static and shared. The macro list taken from it is the same
		// Vector, not a copy.
		bRet = _tcdConf.readScenario(sFileOpen);
		if (bRet) {
			_sName = Util.emptyIfNull(_tcdConf._sSName);
			// Each entry is a Vector of NB_MACRO_FIELDS fields: element 0 is the macro file, and
			// element 1 equal to "false" lets the scenario go on after that macro fails.
			_vPanels = _tcdConf._vSMacroList;
		}
		return bRet;
	}

	
	/**
	 * method used to check the files referenced in the macros
	 * two columns in the vector (_vPanels)
	 */
	private boolean checkMacros() {
		
		return checkMacros(true);
	}

	
	/**
	 * method used to check the files referenced in the macros
	 * two columns in the vector (_vPanels)
	 */
	private boolean checkMacros(boolean bMessage) {

		boolean bRet = false;

		Vector vRet = new Vector();
		String sMacro = "";
		int iCnt = 0;

		// An empty scenario never passes the check.
		if (_vPanels.size() > 0) {

			vRet = _tcdScenario.checkMacroFiles (_vPanels);
			// checkMacroFiles skips entries with the wrong field count, so a size mismatch fails
			// the check. Every file must exist, e.g. with 3 macros and 2 existing files, iCnt is 2
			// and the check fails.
			if (vRet.size() == _vPanels.size()) {
				for (int i=0; i<vRet.size(); i++) {
					if (vRet.elementAt(i).toString().equalsIgnoreCase("true")) {
						iCnt++;
					}
				}
			}
			if (iCnt == _vPanels.size()) {
				bRet = true;
			}
		}

		if ((bMessage) && (!bRet)) {
			// displayMessage
			sMacro = "Error in checking macros";
			// warn the users
			opCurrent.showMessageDialog(this, sMacro, "Request Check", JOptionPane.ERROR_MESSAGE);	// Args
		}

		return bRet;
	}

	/**
	 * Method used to get the macro information after the execution of each macro
	 */
	final void macroRunHandler() {
		int iMaxKeys = 0;
		Vector vSelKeys = new Vector();
		
		int iStatus = 0;

		try {
	    	try {
	    		// Status 1 means the macro failed. If the status cannot be read, it is treated as
	    		// success.
	    		iStatus = _tcdmrCurrent.getExecutionStatus();
	    	}
	    	catch (Exception ex) {
	    		iStatus = 0;
	    	}
	    	if (iStatus == 1) {
	    		// error in the execution
	    		// looking for the error in the macro
	        	Vector vTemp = (Vector)_vPanels.elementAt(_iExecutionProgress-1);
				if (vTemp.size() == _tcdScenario.NB_MACRO_FIELDS) {
					// A second field of "false" skips the failure and runs the next macro; any
					// other value aborts. Entries with another field count neither continue nor
					// abort.
					if (vTemp.elementAt(1).toString().equalsIgnoreCase("false")) {
						// exit the loop and continue the other macro
						_iExecutionProgress++;
						executeNextMacro();
					}
					else {
						errorMacro();
					}
				}
	    	}
	    	else {
	    		_iExecutionProgress++;
	    		executeNextMacro();
	    	}
	    }
	    catch (Exception exGen) {}

	}

	/**
	 * Method used to execute the next marcro of the scenario
	 */
	private void executeNextMacro() {
		Vector vPanelSelected = new Vector();

       	// Once progress passes the last macro, the run is over and the status labels are cleared.
       	if (_iExecutionProgress <= _vPanels.size()) {
            try {
	           	// continue the execution
	        	vPanelSelected = (Vector)_vPanels.elementAt(_iExecutionProgress-1);
		    	// Entries with the wrong field count open no window.
		    	if (vPanelSelected.size() == _tcdScenario.NB_MACRO_FIELDS) {
					openMacroRunWindow(vPanelSelected.elementAt(0).toString());
		    	}
		    	_colLabels = COL_STD;
		    	// The status reads e.g. "Executing macro 2/5".
		    	_sLabel2Txt = "Executing macro "+Integer.toString(_iExecutionProgress).trim()+"/";
		    	_sLabel2Txt += Integer.toString(_vPanels.size()).trim();
		    	_sLabel3Txt = _tcdmrCurrent.getMacroName();
		    	
		    	// display the panel
		    	buildPane();
	    	}
	        catch (Exception ex) {}
       	}
       	else {
           	// reset the progession
           	_iExecutionProgress = 0;
	    	_sLabel2Txt = "";
	    	_sLabel3Txt = "";
	    	// display the panel
	    	buildPane();
       	}
	}

	/**
	 * Method used when an error occured during the execution of the scenario
	 */
	private void errorMacro() {
		// An error resets progress and shows the status in red.
		_iExecutionProgress = 0;
		_colLabels = COL_ERR;
		_sLabel2Txt = "Error in executing macro";
		_sLabel3Txt = "Execution aborted";
		// display the panel
		buildPane();
	}

	/**
	 * Method used to open a new macro "Run" window
	 */
	private void openMacroRunWindow(String sFileName) {
		try {
			// Each macro runs in a new window. The scenario moves to the next macro only when that
			// window is closed.
			_tcdmrCurrent = new TCSDemoToolMRunW(_tcsw);
			_tcdmrCurrent._sWindowName = "TCSDemoToolMRunW"; 
			_tcdmrCurrent.setMacroFileName(sFileName);
			_tcdmrCurrent.showWnd();
			_tcdmrCurrent.setVisible(true);	// Display the tab
			// DISPOSE_ON_CLOSE is required because windowClosed is only delivered once the window
			// is disposed.
			_tcdmrCurrent.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// continue the scenario once the macro window is closed
			_tcdmrCurrent.addWindowListener(new WindowAdapter() {
							@Override
							public void windowClosed(WindowEvent e) {
								// The listener is removed before handling, so one close advances
								// the scenario exactly once.
								_tcdmrCurrent.removeWindowListener(this);
								// A scenario window that was closed runs no further macros.
								if (TCSDemoToolSRunW.this.isDisplayable()) {
									macroRunHandler();
								}
                            }
                          });
    	}
    	catch (Exception ex) {}
	}

	/**
	 * Method used to select the scenario file to open
	 * @return sReturn String
	 */
	private String openFile() {
		String sReturn = "";

		String sDialogTitle = "open...";
		String sMessage = "Select the file to open";

		GUIUtil guiUtil = new GUIUtil();
		// Only scenario files with the .tds extension are offered.
		guiUtil._sFileExtension = ".tds";
		sReturn = guiUtil.openFileChooser(this, sDialogTitle, sMessage, this._sDefaultPath);

		if (!Util.emptyIfNull(sReturn).equals("")) {
			// The chosen directory becomes the next default; paint stores it in Custom1.
			_sDefaultPath = guiUtil._sBrowseLastPath;
			_wProp.write();
		}
		
		return sReturn;
	}
	
	/**
	 * This method traps the window motion in order to save the new coordinates
	 */
	public void windowMoved(ComponentEvent source) {
		// persist on disk
		try {
			_wProp.setXPos(this.getX());
			_wProp.setYPos(this.getY());
		}
		catch (Exception ex) {}
		try {
			_wProp.write();
		}
		catch (Exception ex) {}
	}

	/**
	 * ICustomButtonListeners listener
	 * @param sSource name of the source button
	 * @param e ActionEvent
	 */
	public void buttonClick(String sSource, ActionEvent e) {
			if (Util.emptyIfNull(sSource).equals("cbExecute")) {
				// Execution starts at macro 1 because progress is a 1-based index.
				_iExecutionProgress = 1;
				executeNextMacro();
			}
			if (Util.emptyIfNull(sSource).equals("cbCancel")) {
				closeWnd();
			}
	}
	
	/**
	 * ICustomButtonListeners listener
	 * @param sSource name of the source button
	 * @param e ActionEvent
	 */
	public void browseClick(String sSource, String sOldValue, ActionEvent e) {
	}

	
	/**
	 * ICustomTxtFieldListeners listener
	 * @param sSource name of the source button
	 * @param e KeyEvent
	 */
	public void keyStroke(String sSource, KeyEvent e) {
	}

	/**
	 * ICustomTxtFieldListeners listener
	 * @param sSource name of the source button
	 * @param sTxt CommandLine name
	 * @param e KeyEvent
	 */
	public void keyStroke(String sSource, String sTxt, KeyEvent e) {	
	}

}
