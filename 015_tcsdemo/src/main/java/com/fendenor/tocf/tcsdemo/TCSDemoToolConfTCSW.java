/*
 * Dialog for editing the TC Server connection settings held in a static TCSDemoToolConf: a mode, a
 * host and port, and a config file path. showWnd must be called before the dialog is shown. It
 * reads the config and the saved window geometry, then builds lazily created components whose
 * bounds stretch by how far the window exceeds 300 by 300. Listener callbacks copy each edit
 * straight into the shared config object, and setTCSCMode enables only the fields of the chosen
 * mode. Save writes the config and sets _bSaved when the write succeeds; Save and Cancel then both
 * dispose the dialog.
 */
package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.commongui.CustomButton;
import com.fendenor.tocf.commongui.CustomComboBox;
import com.fendenor.tocf.commongui.CustomLabel;
import com.fendenor.tocf.commongui.CustomTxtField;
import com.fendenor.tocf.commongui.ICustomButtonListeners;
import com.fendenor.tocf.commongui.ICustomComboBoxListeners;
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
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
* <p>
*		TCSDemo Tool configuration window. 
*		Used to modify settings : TC Server Connection details 
* </p>
*/
public class TCSDemoToolConfTCSW extends JDialog implements ICustomButtonListeners, 
																										ICustomTxtFieldListeners,
																										ICustomComboBoxListeners,
																										IWindowPropertiesListeners
{
	// Flags
	public static boolean _bSaved = false;
	// Configuration class
	private static TCSDemoToolConf _tcdConf = new TCSDemoToolConf();
	// Var's
	private static TCSDemoToolCommon _tcdCommon = new TCSDemoToolCommon();
	/**
	 * Static, so all instances share one properties object; each initialize replaces it before
	 * paint or windowMoved use it.
	 */
	private static WindowProperties 	_wProp;

  private JPanel jContentPane = null;
  private JPanel jPanel1 = null;
  private JScrollPane jScrollPane1 = null;
  private CustomLabel clLabel1 = null;
  private CustomComboBox cbxMode = null;
  private CustomLabel clLabel2 = null;
  private CustomTxtField ctfConnectPort = null;
  private CustomLabel clLabel3 = null;
  private CustomTxtField ctfConnectHost = null;
  private CustomLabel clLabel4 = null;
  private CustomTxtField ctfFile = null;
  private CustomButton cbBrowse1 = null;
  private CustomButton cbSave = null;
  private CustomButton cbCancel = null;
	
	// Fonts
  private Font ftButtons = new Font("Dialog", Font.BOLD, 11);
	// Config window size
	private static final int MIN_FXSIZE = 300;
	private static final int MIN_FYSIZE = 300;
	/**
	 * Last window bounds the content pane was laid out for; it starts as an empty rectangle, so
	 * the first paint with a real size rebuilds the layout.
	 */
	private static Rectangle _reFSizeRef = new Rectangle();
	// Borders
	private Border brdRaised = BorderFactory.createRaisedBevelBorder();
	private Border brdStd = BorderFactory.createLineBorder(Color.black,2);
	// Misc.
	private Vector _vButtonRes = new Vector();
	// Selection vars
  private int _iSlctImg = 0;
	
  public void showWnd() 
  {
    // Init.
    initialize();
  }

	/**
	 * <p>
	 * Initialize the configuration window
	 * </p>
	 */
  private void initialize() 
  {
  	// Read config values
  	_tcdConf.read();
  	// Button resources
  	_vButtonRes = _tcdCommon.getButtonResources();
  	// Default config
		_wProp = new WindowProperties("TCSDemoToolConfTCSW",
																	MIN_FXSIZE, MIN_FYSIZE,
																	MIN_FXSIZE, MIN_FYSIZE);
		// Saved geometry must be read before the bounds below are taken from it.
		_wProp.read();
		// Registering here routes window moves to windowMoved, which persists the new position.
		_wProp.addWindowMoveListener(this);
    this.setBounds(_wProp.getXPos(), _wProp.getYPos(), _wProp.getXSize(), _wProp.getYSize());
    // The content pane is built from the stored size minus the minimum, e.g. a saved 360 by 330
    // window passes deltas 60 and 30 to every getter.
    this.repaint();
    // Title
    this.setTitle("TCS Config Settings");
		// Content pane
		this.setContentPane(getJContentPane(_wProp.getXSize()-MIN_FXSIZE,
																				_wProp.getYSize()-MIN_FYSIZE));
	}

  /**
   * <p>
	 * Handle window resize.
	 * Set configuration dimensions.
	 * Save them to file.
   * </p>
   */
	public void paint(Graphics gpPainter) 
	{ 
  	// Dimensions
  	Rectangle reWndDim = new Rectangle();
  	int iWOldXSize = 0;
  	int iWXSize = 0;
  	int iWOldYSize = 0;
  	int iWYSize = 0;
  	int iWXPos = 0;
  	int iWYPos = 0;
  	int iWOldXPos = 0;
  	int iWOldYPos = 0;
  	
  	// Super
  	super.paint(gpPainter);

  	// Window
		reWndDim = this.getBounds();
		// getBounds returns a fresh Rectangle, so keeping it in _reFSizeRef below stores a
		// snapshot rather than a live view.
		iWXSize = (int)reWndDim.getWidth();
		iWYSize = (int)reWndDim.getHeight();
		iWXPos = (int)reWndDim.getX();
		iWYPos = (int)reWndDim.getY();
		// Contentpane
	 	if (!reWndDim.equals(_reFSizeRef)) 
	 	{
		 	// The comparison includes position, so a move alone also triggers a rebuild; storing
		 	// the rectangle stops repeated rebuilds on later paints at the same bounds.
		 	_reFSizeRef = reWndDim;
			this.setContentPane(getJContentPane(iWXSize-MIN_FXSIZE,
																					iWYSize-MIN_FYSIZE));
		}
		// Save window coordinates
		try
		{
			// Geometry is pushed and written on every paint, not only after a resize; exceptions
			// in either step are swallowed so painting never aborts.
			_wProp.setXPos(iWXPos);
			_wProp.setYPos(iWYPos);
			_wProp.setXSize(iWXSize);
			_wProp.setYSize(iWYSize);
			_wProp.setMinXSize(MIN_FXSIZE);
			_wProp.setMinYSize(MIN_FYSIZE);
		}
		catch (Exception eExc) {}
		
		// Save to file
		try
		{
			_wProp.write();
		}
		catch (Exception eExc) {}
		
		// done
		return;
	}
	
  /**
   * Shared rebuild path for initialize and paint: components are created only on the first call,
   * but every call re-adds them and recomputes their bounds from the deltas.
   */
  private JPanel getJContentPane(int iParamDeltaX,
  																int iParamDeltaY) 
  {
    if (jContentPane == null) 
    {
      jContentPane = new JPanel();
    }
    jContentPane.setLayout(null);
    // Container.add removes a child that already belongs to this panel before adding it again, so
    // repeated rebuilds do not duplicate components.
    jContentPane.add(getScrollPane1(iParamDeltaX, iParamDeltaY), null);
    jContentPane.add(getCBSave(iParamDeltaX, iParamDeltaY), null);
    jContentPane.add(getCBCancel(iParamDeltaX, iParamDeltaY), null);
    return jContentPane;
  }

  private JScrollPane getScrollPane1(int iParamDeltaX,
  																		int iParamDeltaY) 
  {
    if (jScrollPane1 == null) 
    {
      jScrollPane1 = new JScrollPane();
    }
    // The scroll pane grows with both deltas; e.g. a 400 by 350 dialog gives deltas 100 and 50 and
    // a 360 by 240 viewport.
    jScrollPane1.setBounds(20, 30, 260+iParamDeltaX, 190+iParamDeltaY);
    jScrollPane1.setViewportView(getJPanel1(iParamDeltaX, iParamDeltaY));
    return jScrollPane1;
  }

  private JPanel getJPanel1(int iParamDeltaX,
  													int iParamDeltaY) 
  {
    if (jPanel1 == null) 
    {
      jPanel1 = new JPanel();
      jPanel1.setLayout(null);
      jPanel1.setBorder(brdStd);
    }
    // Labels keep fixed bounds on the left while inputs widen with the X delta only; rows sit 25
    // pixels apart.
    jPanel1.add(getLabel1(iParamDeltaX, iParamDeltaY), null);
    jPanel1.add(getCBMode(iParamDeltaX, iParamDeltaY), null);
    jPanel1.add(getLabel2(iParamDeltaX, iParamDeltaY), null);
    jPanel1.add(getCTConnectHost(iParamDeltaX, iParamDeltaY), null);
    jPanel1.add(getLabel3(iParamDeltaX, iParamDeltaY), null);
    jPanel1.add(getCTConnectPort(iParamDeltaX, iParamDeltaY), null);
    jPanel1.add(getLabel4(iParamDeltaX, iParamDeltaY), null);
    jPanel1.add(getCTFile(iParamDeltaX, iParamDeltaY), null);
    jPanel1.add(getCBBrowse1(iParamDeltaX, iParamDeltaY), null);

    // Must run after the host, port and browse getters, because setTCSCMode toggles those fields
    // and achieves nothing while they are still null.
    setTCSCMode();

    return jPanel1;
  }

  private CustomLabel getLabel1(int iParamDeltaX,
  															int iParamDeltaY) 
  {
    if (clLabel1 == null) 
    {
      clLabel1 = new CustomLabel();
      clLabel1.buildField("Mode :");
    }
    clLabel1.setBounds(5, 5, 60, 20);
    return clLabel1;
  }

  private CustomComboBox getCBMode(int iParamDeltaX,
  																int iParamDeltaY) 
  {
    if (cbxMode == null) 
    {
      cbxMode = new CustomComboBox();
			cbxMode.setName("cbxMode");
			// The selection argument is the stored mode plus one, so mode 0 is passed as 1 and an
			// unset -1 as 0.
			cbxMode.build(_tcdCommon.getTCSCModeAlpha(),
										"TCS Config Mode", _tcdConf._iTCSCMode+1);
			// Item changes from this box arrive in the three-argument comboSelect, which matches
			// on the name cbxMode.
			cbxMode.addCustomItmListener(this);
    }
    cbxMode.setBounds(70, 5, 150+iParamDeltaX, 20);
    return cbxMode;
  }

  private CustomLabel getLabel2(int iParamDeltaX,
  															int iParamDeltaY) 
  {
    if (clLabel2 == null) 
    {
      clLabel2 = new CustomLabel();
      clLabel2.buildField("Host :");
    }
    clLabel2.setBounds(5, 30, 60, 20);
    return clLabel2;
  }

  private CustomTxtField getCTConnectHost(int iParamDeltaX,
  																				int iParamDeltaY) 
  {
    if (ctfConnectHost == null) 
    {
      ctfConnectHost = new CustomTxtField();
			ctfConnectHost.setName("ctfConnectHost");
			ctfConnectHost.build("Connection host name or ip address");
			// The host text is set only when the stored host is not empty; otherwise the field
			// keeps whatever build gave it.
			if (!Util.emptyIfNull(_tcdConf._sTCSCHost).equals(""))
			{
				ctfConnectHost.setText(_tcdConf._sTCSCHost);
			}
			ctfConnectHost.addCustomStrListener(this);
    }
    ctfConnectHost.setBounds(70, 30, 150+iParamDeltaX, 20);
    return ctfConnectHost;
  }

  private CustomLabel getLabel3(int iParamDeltaX,
  															int iParamDeltaY) 
  {
    if (clLabel3 == null) 
    {
      clLabel3 = new CustomLabel();
      clLabel3.buildField("Port :");
    }
    clLabel3.setBounds(5, 55, 60, 20);
    return clLabel3;
  }

  private CustomTxtField getCTConnectPort(int iParamDeltaX,
  																				int iParamDeltaY) 
  {
    if (ctfConnectPort == null) 
    {
      ctfConnectPort = new CustomTxtField();
			ctfConnectPort.setName("ctfConnectPort");
			ctfConnectPort.build("Connection port");
			// The port is always shown as decimal text, e.g. 8080 becomes "8080".
			ctfConnectPort.setText(Integer.toString(_tcdConf._iTCSCPort));
			// The three-argument keyStroke below handles this field by its name ctfConnectPort.
			ctfConnectPort.addCustomIntGT0Listener(this);
    }
    ctfConnectPort.setBounds(70, 55, 150+iParamDeltaX, 20);
    return ctfConnectPort;
  }

  private CustomLabel getLabel4(int iParamDeltaX,
  															int iParamDeltaY) 
  {
    if (clLabel4 == null) 
    {
      clLabel4 = new CustomLabel();
      clLabel4.buildField("File :");
    }
    clLabel4.setBounds(5, 80, 60, 20);
    return clLabel4;
  }

  private CustomTxtField getCTFile(int iParamDeltaX,
  																	int iParamDeltaY) 
  {
    if (ctfFile == null) 
    {
      ctfFile = new CustomTxtField();
			ctfFile.setName("ctfFile");
			ctfFile.build("TC Server config file");
			if (!Util.emptyIfNull(_tcdConf._sTCSCFilePath).equals(""))
			{
				ctfFile.setText(_tcdConf._sTCSCFilePath);
			}
			// Not editable; the path changes only through the browse button and browseClick.
			ctfFile.setEditable(false);
    }
    ctfFile.setBounds(70, 80, 150+iParamDeltaX, 20);
    return ctfFile;
  }

  private CustomButton getCBBrowse1(int iParamDeltaX,
  																	int iParamDeltaY) 
  {
    if (cbBrowse1 == null) 
    {
      cbBrowse1 = new CustomButton();
			cbBrowse1.setName("cbBrowse1");
			cbBrowse1.buildBrowseButton("Select a TC Server config file",
																	"Select a TC Server config file");
			cbBrowse1.addBrowseListener(this);
    }
    // Placed 5 pixels right of the file field's end, which sits at 220 plus the X delta; e.g. a
    // delta of 100 puts the button at x 325.
    cbBrowse1.setBounds(225+iParamDeltaX, 80, 20, 20);
    return cbBrowse1;
  }

  private CustomButton getCBSave(int iParamDeltaX,
  															int iParamDeltaY) 
  {
    if (cbSave == null) 
    {
      cbSave = new CustomButton();
			cbSave.setName("cbSave");
			cbSave.buildTxt("Save", "Save the settings", ftButtons);
			cbSave.addCustomListener(this);
    }
    // Save stays at the left edge and only moves down; Cancel below also shifts right, e.g. deltas
    // 100 and 20 put Cancel at x 280, y 240.
    cbSave.setBounds(20, 220+iParamDeltaY, 100, 40);
    return cbSave;
  }

  private CustomButton getCBCancel(int iParamDeltaX,
  																int iParamDeltaY) 
  {
    if (cbCancel == null) 
    {
      cbCancel = new CustomButton();
			cbCancel.setName("cbCancel");
			cbCancel.buildTxt("Cancel", "Cancel the changes", ftButtons);
			cbCancel.addCustomListener(this);
    }
    cbCancel.setBounds(180+iParamDeltaX, 220+iParamDeltaY, 100, 40);
    return cbCancel;
  }

  /**
   * <p>
   * Enable the fields that belong to the selected mode
   * (0 = connection, 1 = file)
   * </p>
   */
  private void setTCSCMode() 
  {
  	// Catches the NullPointerException raised if this runs before the fields are built.
  	try
  	{
  		// Disable
  		ctfConnectHost.setEnabled(false);
  		// Everything starts disabled, so any mode other than 0 or 1, such as -1, leaves host, port
  		// and browse all disabled.
  		ctfConnectPort.setEnabled(false);
  		cbBrowse1.setEnabled(false);
  		
  		// Enable based on mode selected
  		if (_tcdConf._iTCSCMode == 0)
  		{
  			ctfConnectHost.setEnabled(true);
  			ctfConnectPort.setEnabled(true);
  		}
  		if (_tcdConf._iTCSCMode == 1)
  		{
  			cbBrowse1.setEnabled(true);
  		}
  	}
  	catch (Exception eExc) {}
  }

	/**
	 * <p>
	 * Capture button clicks
	 * </p>	
	 */
	public void buttonClick(String strBName, ActionEvent azeEvent)
	{
		if (strBName.equals("cbSave"))
		{
			// _bSaved is set only when write reports success; the dialog closes whether it did or
			// not.
			if (_tcdConf.write())
			{
				// Config saved
				_bSaved = true;
			}
			this.dispose();
		}
		if (strBName.equals("cbCancel"))
		{
			// Cancel writes nothing, but edits already copied into _tcdConf stay in that object.
			this.dispose();
		}
	}

	/**
	 * <p>
	 * Capture file browse click
	 * </p>	
	 */
	public void browseClick(	String strBName, String strPath, 
														ActionEvent azeEvent)
	{
		if (strBName.equals("cbBrowse1"))
		{
			// The chosen path goes to the read-only field and to the config at the same time.
			ctfFile.setText(strPath);
			_tcdConf._sTCSCFilePath = strPath;
		}
	}

	/**
	 * <p>
	 * Capture key stroke event
	 * </p>	
	 */
	public void keyStroke(String strCIName, KeyEvent kkeEvent)
	{
	}

	/**
	 * <p>
	 * Capture text changes
	 * </p>	
	 */
  public void keyStroke(String strCTName, String strValue, KeyEvent azeEvent)
  {
  	// Runs on each text change; non-numeric text such as "80a" makes parseInt throw, the exception
  	// is dropped and the previous port is kept.
  	if (strCTName.equals("ctfConnectPort"))
  	{
			try
			{
  			_tcdConf._iTCSCPort = Integer.parseInt(strValue);
			}
			catch (Exception eExp) {}
  	}
  	if (strCTName.equals("ctfConnectHost"))
  	{
  		// The host is stored exactly as typed, including an empty string.
  		_tcdConf._sTCSCHost = strValue;
  	}
  }

  /**
  * <p>
  * The component has been moved.<br>
  * Read the new window position and then save it to file.
  * </p>
  *
  * @param ceEvt Component event.
  */
	public void windowMoved(ComponentEvent ceEvt)
	{
  	// Save window coordinates
		try
		{
  		// Only the position is saved here; the size is recorded by paint.
  		_wProp.setXPos(this.getX());
  		_wProp.setYPos(this.getY());
		}
		catch (Exception eExc) {}
		
		// Save to file
		try
		{
			_wProp.write();
		}
		catch (Exception eExc) {}
	}

	/**
	 * <p>
	 * Capture combo item change events.
	 * Not used ... required to satisfy interface
	 * </p>	
	 */
	public void comboSelect(	String strBName,
														ActionEvent azeEvent)
	{
	}

	/**
	 * <p>
	 * Capture combo change
	 * </p>	
	 */
	public void comboSelect(	String strCBName, 
														String strValue,
														ActionEvent azeEvent)
	{
		if (strCBName.equals("cbxMode"))
		{
			// Store the integer representation of the mode set,
			// any negative value is stored as -1 (not set)
			_tcdConf._iTCSCMode = _tcdCommon.getTCSCToNum(strValue);
			// Any negative result is stored as -1, e.g. -3 becomes -1, so setTCSCMode then
			// disables all three mode fields.
			if (_tcdConf._iTCSCMode < 0)
			{
				_tcdConf._iTCSCMode = -1;
			}
			
			// Refresh form
			setTCSCMode();
		}
	}
} // end class
