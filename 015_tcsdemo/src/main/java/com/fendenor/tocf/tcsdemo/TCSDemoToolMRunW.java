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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * TCSDemoToolMRunW represents the Macro Run window.
 * 
 */
public class TCSDemoToolMRunW extends JFrame implements
		ICustomButtonListeners, ICustomTxtFieldListeners,
		IWindowPropertiesListeners {

	public String _sWindowName = "TCSDemoToolMRunW";
	/**
	 * Result of the last run, shared by all windows: -1 before any button is pressed, 0 when
	 * execution succeeded, 1 when it failed, 2 when cancelled.
	 */
	public static int _iExecutionStatus = -1;
	private javax.swing.JPanel jContentPane = null;
	private CustomLabel clLabel1 = null;
	private CustomTxtPane ctpRequest = null;
	private CustomTxtField ctfName = null;
	private CustomCheckBox cboxShowResp = null;
	private CustomButton cbCancel = null;
	private CustomButton cbExecute = null;

	private JPanel jPanel1 = null; 

	private JScrollPane jScrollPane1 = null;

	private JOptionPane opCurrent = null;
	private WindowProperties _wProp;
	private TCSDemoToolW _tcsw = null;
	private TCSDemoToolCommon _tcdCommon = new TCSDemoToolCommon();
	private TCSDemoToolMacro _tcdMacro = null;
	private static TCSDemoToolConf _tcdConf = new TCSDemoToolConf();
	private TCSDemoToolEditW _tcdeXSL;
	private TCSDemoToolEditW _tcdeXSD;
	private JOptionPane _opCurrent = null;
	private String _sXSLFile = "";
	private String _sXSDFile = "";
	private String _sFileNameOnly = "";
	private String _sDefaultPath = "";
	private String _sCompletePath = "";
	private Font ftButtons = new Font("Dialog", Font.PLAIN, 9);
	private int _iAddSz = 0;
	private static final int MIN_FXSIZE = 400;
	private static final int MIN_FYSIZE = 500;
	/**
	 * The last frame bounds paint has seen. Each instance of this window keeps its own.
	 */
	private Rectangle _reFSizeRef = new Rectangle();

	private Border brdRaised = BorderFactory.createRaisedBevelBorder();
	private Border brdStd = BorderFactory.createLineBorder(Color.black, 2);

	private Vector _vVariables = new Vector();
	private Vector _vVarProperties = new Vector();
	private Vector _vVarList = new Vector();
	private Vector _vVarTypes = new Vector();
	private boolean _bShowResp = false;
	private boolean _bWinToClose = false;

	private String _sRequest = "";
	private String _sName = "";
	private String _sFileName = "";

	public TCSDemoToolMRunW(TCSDemoToolW tcsw) {
		super();
		_tcsw = tcsw;
		// Each window gets its own macro helper. Local (#) values therefore live per window, while
		// global ($) values are shared through the helper's static store.
		_tcdMacro = new TCSDemoToolMacro(_tcsw);
	}

	/**
	 * This is the entry point of the class. If necessary, the initializiation
	 * of data objects can be done here.
	 * 
	 */
	public void showWnd() {
		initialize();
	}

	public static int getExecutionStatus() {
		return _iExecutionStatus;
	}
	
	/**
	 * setRequest is used to set the request value.
	 * 
	 * @param sRequest
	 *            the request
	 */
	public void setRequest(String sRequest) {
		_sRequest = sRequest;
	}

	/**
	 * getRequest is used to retrieve the request value.
	 * 
	 * @return _sRequest the request
	 */
	public String getRequest() {
		return _sRequest;
	}

	/**
	 * setMacroName is used to set the macro name value.
	 * 
	 * @param sName
	 *            the macro name
	 */
	public void setMacroName(String sName) {
		_sName = sName;
	}

	/**
	 * getMacroName is used to retrieve the macro name value.
	 * 
	 * @return _sName the macro name
	 */
	public String getMacroName() {
		return _sName;
	}

	/**
	 * setMacroFileName is used to set the macro file name value.
	 * 
	 * @param sFileName
	 *            the macro file name
	 */
	public void setMacroFileName(String sFileName) {
		_sFileName = sFileName;
	}

	/**
	 * getMacroFileName is used to retrieve the macro file name value.
	 * 
	 * @return _sFileName the macro file name
	 */
	public String getMacroFileName() {
		return _sFileName;
	}

	/**
	 * setShowResp is used to set the flag regarding whether or not the response
	 * should be displayed.
	 * 
	 * @param bValue
	 *            the show response flag
	 */
	public void setShowResp(boolean bValue) {
		_bShowResp = bValue;
	}

	/**
	 * getShowResp is used to get the flag regarding whether or not the response
	 * should be displayed.
	 * 
	 * @return _bShowResp the show response flag
	 */
	public boolean getShowResp() {
		return _bShowResp;
	}

	/**
	 * This method closes the current window.
	 * 
	 */
	private void closeWnd() {
		this.dispose();
	}

	/**
	 * This method initializes the content of the window.
	 * 
	 */
	private void initialize() {

		_wProp = new WindowProperties(_sWindowName, MIN_FXSIZE, MIN_FYSIZE, 100,
				100);
		_wProp.read();
		_wProp.addWindowMoveListener(this);
		this.setBounds(_wProp.getXPos(), _wProp.getYPos(), _wProp.getXSize(),
				_wProp.getYSize());

		// The last browsed directory is kept in the first custom property. When there is none,
		// browsing starts in TC_HOME.
		_sDefaultPath = Util.emptyIfNull(_wProp.getCustom1());
		if (Util.emptyIfNull(_sDefaultPath).equals("")) {
			_sDefaultPath = Environment.TC_HOME;
		}
		this.setTitle("Macro Run");
		// On failure no content is built here. _bWinToClose makes the next getJContentPane call,
		// from paint, dispose the window.
		if (!openMacroFile()) {
			_bWinToClose = true;
		} else {
			// The offsets are how far the saved size exceeds the minimum. A saved 500 x 650 frame
			// gives 100 and 150.
			this.setContentPane(getJContentPane(_wProp.getXSize() - MIN_FXSIZE,
					_wProp.getYSize() - MIN_FYSIZE));
		}
	}

	private boolean openMacroFile() {
		String sFile = "";
		boolean bOk = false;
		try {
			// A preset file name skips the chooser. An empty chooser result or a failed read
			// returns false without checking the request.
			if (Util.emptyIfNull(getMacroFileName()).equals("")) {
				sFile = openFile();
			} else {
				sFile = getMacroFileName();
			}
			if(!Util.emptyIfNull(sFile).equals("")) {
				if(readMacro(sFile)) {
					// Reading must come first because it fills the request and variable vectors
					// the check parses. A failed check shows an error dialog.
					bOk = checkRequest(true);
				}
			}
			
		} catch (Exception e) {
			// Any exception counts as a failed open, so the window will be closed.
			bOk = false;
		}
		
		return bOk;
	}
	
	/**
	 * This method is used to draw the window and manage its size.
	 * 
	 * @param g
	 *            The graphics to use
	 * @see javax.swing.JFrame#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		Rectangle reBound = new Rectangle();
		int x = 0;
		int y = 0;
		int idx = 0;
		int idy = 0;
		int left = 0;
		int bottom = 0;
		int bh = 0;
		int iLineSize = 0;
		int iMargin = 10;
		int iHeightWoComment;

		super.paint(g);
		reBound = this.getBounds();
		idx = (int) reBound.getWidth();
		idy = (int) reBound.getHeight();
		x = (int) reBound.getX();
		y = (int) reBound.getY();
		// The layout is rebuilt only when the bounds change, so ordinary repaints reuse it. Bounds
		// include the origin, so a move alone also rebuilds.
		if (!reBound.equals(_reFSizeRef)) {
			_reFSizeRef = reBound;
			this.setContentPane(getJContentPane(idx - MIN_FXSIZE, idy
					- MIN_FYSIZE));
		}

		// Geometry and the browse path are saved on every paint. Errors are ignored so that
		// painting goes on.
		try {
			_wProp.setXPos(x);
			_wProp.setYPos(y);
			_wProp.setXSize(idx);
			_wProp.setYSize(idy);
			_wProp.setMinXSize(MIN_FXSIZE);
			_wProp.setMinYSize(MIN_FYSIZE);
			_wProp.setCustom1(_sDefaultPath);
		} catch (Exception e) {
		}

		try {
			_wProp.write();
		} catch (Exception e) {
		}
	}

	/**
	 * This method initializes jContentPane.
	 * 
	 * @param iAddX
	 *            Add at the end of X for resizement
	 * @param iAddY
	 *            Add at the end of Y for resizement
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane(int iAddX, int iAddY) {
		if (jContentPane == null) {
			jContentPane = new JPanel();
		}
		// Absolute positioning: every child gets explicit bounds grown by the offsets.
		jContentPane.setLayout(null);

		jContentPane.add(getLabel1(iAddX, iAddY), null);
		jContentPane.add(getScrollPane1(iAddX, iAddY), null);

		jContentPane.add(getCBExecute(iAddX, iAddY), null);
		jContentPane.add(getCBCancel(iAddX, iAddY), null);

		// Closing waits until here, so a window whose macro failed to open goes away on its first
		// layout.
		if(_bWinToClose) {
			closeWnd();
		}

		return jContentPane;
	}

	/**
	 * This method initializes jScrollPane1.
	 * 
	 * @param iAddX
	 *            Add at the end of X for resizement
	 * @param iAddY
	 *            Add at the end of Y for resizement
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPane1(int iAddX, int iAddY) {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
		}

		// With offsets of 0 the pane spans x 5 to 385 and y 35 to 385. The title above and the
		// buttons below line up with it.
		jScrollPane1.setBounds(5, 35, 380 + iAddX, 350 + iAddY);
		jScrollPane1.setViewportView(getJPanel1(iAddX, iAddY));
		return jScrollPane1;
	}

	/**
	 * This method initializes jPanel1.
	 * 
	 * @param iAddX
	 *            Add at the end of X for resizement
	 * @param iAddY
	 *            Add at the end of Y for resizement
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1(int iAddX, int iAddY) {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(null);
			jPanel1.setBorder(brdStd);
			// This sets the starting height only. Later calls change just the width, and buildPane
			// sets the height from the rows.
			jPanel1.setSize(370 + iAddX, 340 + iAddY);
		}
		jPanel1.setSize(370 + iAddX, jPanel1.getHeight());
		jPanel1.setPreferredSize(jPanel1.getSize());
		buildPane(iAddX, iAddY);
		return jPanel1;
	}

	/**
	 * This method initializes clLabel1.
	 * 
	 * @param iAddX
	 *            Add at the end of X for resizement
	 * @param iAddY
	 *            Add at the end of Y for resizement
	 * @return com.fendenor.tocf.commongui.CustomLabel
	 */
	private CustomLabel getLabel1(int iAddX, int iAddY) {
		if (clLabel1 == null) {
			clLabel1 = new CustomLabel();
			// The title is taken from _sName only when the label is first built, so the macro must
			// be read before the first layout.
			clLabel1.buildTitle(_sName);
		}
		clLabel1.setBounds(5, 5, 380 + iAddX, 30);
		return clLabel1;
	}


	/**
	 * This method initializes cbExecute.
	 * 
	 * @param iAddX
	 *            Add at the end of X for resizement
	 * @param iAddY
	 *            Add at the end of Y for resizement
	 * @return com.fendenor.tocf.commongui.CustomButton
	 */
	private CustomButton getCBExecute(int iAddX, int iAddY) {
		if (cbExecute == null) {
			cbExecute = new CustomButton();
			cbExecute.setName("cbExecute");
			cbExecute
					.buildTxt("Execute", "Execute the request", ftButtons);
			cbExecute.addCustomListener(this);
		}

		// The buttons sit 15 pixels under the scroll pane, which ends at 385 + iAddY.
		cbExecute.setBounds(5, 400 + iAddY, 150, 40);
		return cbExecute;
	}

	/**
	 * This method initializes cbCancel.
	 * 
	 * @param iAddX
	 *            Add at the end of X for resizement
	 * @param iAddY
	 *            Add at the end of Y for resizement
	 * @return com.fendenor.tocf.commongui.CustomButton
	 */
	private CustomButton getCBCancel(int iAddX, int iAddY) {
		if (cbCancel == null) {
			cbCancel = new CustomButton();
			cbCancel.setName("cbCancel");
			cbCancel.buildTxt("Cancel", "Cancel the macro execution", ftButtons);
			cbCancel.addCustomListener(this);
		}

		// 235 + 150 = 385 keeps the right edge flush with the scroll pane's right edge at any
		// width.
		cbCancel.setBounds(235 + iAddX, 400 + iAddY, 150, 40);
		return cbCancel;
	}

	private void clearPane() {
		jScrollPane1.setViewport(null);
	}

	/**
	 * Rebuilds one label and one value field per variable, in sorted order, 30 pixels apart. An
	 * entry holds name, label, type and, at index 4, the editable flag.
	 */
	private void buildPane(int iAddX, int iAddY) {
		CustomLabel clLabel = null;
		CustomTxtField ctfMacro = null;
		int idx = 5;
		int idy = 5;

		Vector vActual = new Vector();
		Vector vVariable = new Vector();
		int iVarId = 0;

		jPanel1.removeAll();

		/* Add all variables */
		if (_vVariables.size() > 0) {
			vActual = Util.sortVectors(_vVariables, 0, 0, 5);
			for (int iVar = 0; iVar < vActual.size(); iVar++) {
				vVariable = (Vector) vActual.elementAt(iVar);
				// Entries without exactly five elements get no row.
				if (vVariable.size() == 5) {
					String sName = vVariable.elementAt(0).toString();
					String sType = vVariable.elementAt(2).toString();
					String sFff = vVariable.elementAt(4).toString();
					int sLenLabel = 150;
					int sLenCtf = 180;
					int iSep = 5;
					int iSpace = 30;
					int iXAuth1 = idx;
					clLabel = new CustomLabel();
					clLabel.buildField(vVariable.elementAt(1).toString() + " : ");
					clLabel.setName("Label_" + sName);
					clLabel.setBounds(iXAuth1, idy, sLenLabel, 20);
					jPanel1.add(clLabel);
					iXAuth1 += iSep + sLenLabel;

					ctfMacro = new CustomTxtField();
					ctfMacro.build("Value for variable " + sName);
					// keyStroke recovers the variable name from this field name through
					// getVarNameFromField.
					ctfMacro.setName("ctfValue_" + sName);
					ctfMacro.setText(_tcdMacro.getVariableValue(sName));
					// Only the text "true", in any case, makes the value editable. New variables
					// are created with "true".
					if (Util.emptyIfNull(sFff).equalsIgnoreCase("true")) {
						ctfMacro.setEditable(true);
					} else {
						ctfMacro.setEditable(false);
					}
					ctfMacro.setBounds(iXAuth1, idy, sLenCtf + iAddX, 20);
					iXAuth1 += sLenCtf + iSep;
					boolean isStr = false;
					// "integer" and "numeric" get right alignment and a number listener; any other
					// type is edited as text. isStr marks that a number listener was attached.
					if (Util.emptyIfNull(sType).equalsIgnoreCase("integer")) {
						ctfMacro.setAlignment('r');
						ctfMacro.addCustomIntListener(this);
						isStr = true;
					}
					if (Util.emptyIfNull(sType).equalsIgnoreCase("numeric")) {
						ctfMacro.setAlignment('r');
						ctfMacro.addCustomDoubleListener(this);
						isStr = true;
					}
					if (!isStr) {
						ctfMacro.setAlignment('l');
						ctfMacro.addCustomStrListener(this);
					}
					jPanel1.add(ctfMacro);
					idy += iSpace;								
				}
			}
		}

		int iW = jPanel1.getWidth();
		// The height fits the rows: 3 variables give idy = 5 + 3 * 30 = 95, so 105. The preferred
		// size carries that height with zero width, and the earlier width is put back after the
		// viewport takes the panel.
		jPanel1.setSize(0, idy + 5 + 5);
		jPanel1.setPreferredSize(jPanel1.getSize());
		jScrollPane1.setViewportView(jPanel1);
		jPanel1.setSize(iW, jPanel1.getHeight());
	}

	private boolean readMacro(String sFile) {
		String sDummy = "";
		boolean bRet = false;

		bRet = _tcdConf.readMacro(sFile);
		if(bRet) {
			_vVariables = _tcdConf._vMVariables;
			_vVarList = _tcdConf._vMVarList;
			_bShowResp = _tcdConf._bMShowResp;
			_sRequest = _tcdConf._sMRequest;
			_sName = _tcdConf._sMName;
		}
		return bRet;
	}

	private boolean checkRequest() {
		return checkRequest(true);
	}

	private boolean checkRequest(boolean bShowError) {
		boolean bRet = false;
		
		// An empty request fails the check without touching the variable vectors.
		if(!_sRequest.equals("")) {
			// The helper works on these same vectors. Its results replace them because its
			// clean-up may swap in a new list.
			_tcdMacro.setVariables(_vVariables);
			_tcdMacro.setVariablesList(_vVarList);
			if(_tcdMacro.checkRequest(_sRequest)) {
				_vVariables = _tcdMacro.getVariables();
				_vVarList = _tcdMacro.getVariablesList();
				bRet = true;
			}
		}
		
		if (bShowError && !bRet) {
			String message = "Error in checking request";
			// showMessageDialog is static, so this call does not need opCurrent to hold an
			// instance.
			opCurrent.showMessageDialog(this, message, "Request Check",
					JOptionPane.ERROR_MESSAGE);
		}

		return bRet;
	}

	private String getVarNameFromField(String sField) {
		String sVarName = "";
		Vector vActual = new Vector();
		
		try {
			if(!Util.emptyIfNull(sField).equals("")) {
				vActual = Util.splitV(sField, "_", 2);
				// Anything that does not split into exactly two parts gives an empty name, which
				// setVariableValue ignores.
				if(vActual.size() == 2) {
					sVarName = vActual.elementAt(1).toString();
				}
			}
		} catch (Exception except) {
			sVarName = "";
		}
		
		return sVarName;
	}
	private String openFile() {
		GUIUtil gUtil = new GUIUtil();
		String sTitle = "open...";
		String sDialog = "Select the file to open";
		String sFileName = "";

		gUtil._sFileExtension = ".tdm";

		sFileName = gUtil.openFileChooser(this, sTitle, sDialog, _sDefaultPath);
		if (!Util.emptyIfNull(sFileName).equals("")) {
			// The chosen directory is remembered for the next browse; paint stores it in the first
			// custom property.
			_sDefaultPath = gUtil._sBrowseLastPath;
			_wProp.write();
		}
		return sFileName;
	}

	// IWindowPropertiesListeners
		/**
	* This method is called when a window is moved.
	* 
	* @param ce
	*            Information on the moving of the window
	* @see com.fendenor.tocf.commongui.IWindowPropertiesListeners#windowMoved(java.awt
	*      .event.ComponentEvent)
	*/
	public void windowMoved(ComponentEvent ce) {
		try {
			_wProp.setXPos(this.getX());
			_wProp.setYPos(this.getY());
		} catch (Exception e) {
		}

		try {
			_wProp.write();
		} catch (Exception e) {
		}
	}

	// ICustomButtonListeners
	/**
	 * This method is used to capture a click on a custom button or a custom
	 * Picto button.
	 * 
	 * @param sName
	 *            Name of the pressed button
	 * @param aeEvent
	 *            Event occurred
	 * @see com.fendenor.tocf.commongui.ICustomButtonListeners#buttonClick(java.lang.String,
	 *      java.awt.event.ActionEvent)
	 */
	public void buttonClick(String sName, ActionEvent aeEvent) {
		if (Util.emptyIfNull(sName).equals("cbExecute")) {
			String sRequest = "";

			// Placeholders are replaced by the values typed into the fields before the request is
			// sent. Reserved names such as $USER are never stored, so they stay as written.
			sRequest = _tcdMacro.updateRequestVariables(_sRequest);
			if(_tcdMacro.executeRequest(sRequest, _bShowResp)) {
				_iExecutionStatus = 0;
			} else {
				_iExecutionStatus = 1;
			}
			// The window closes after execution whatever the result; the outcome is kept only in
			// the status.
			closeWnd();
		}		
		if (Util.emptyIfNull(sName).equals("cbCancel")) {
			_iExecutionStatus = 2;
			closeWnd();
		}		
	}

	public void browseClick(String sName, String sCurrentText,
			ActionEvent aeEvent) {
	}

	
	public void keyStroke(String sName, KeyEvent ke) {
	}

	/**
	 * Called on each key in a value field with the field's full text, so the stored value follows
	 * the field as it is typed.
	 */
	public void keyStroke(String sName, String sText, KeyEvent ke) {
		String sVarName = "";
		String sValue = "";
		
		sVarName = getVarNameFromField(sName);
		_tcdMacro.setVariableValue(sVarName, sText);
	}
	
}
