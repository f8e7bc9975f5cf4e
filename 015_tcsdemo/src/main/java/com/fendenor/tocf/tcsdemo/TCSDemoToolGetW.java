/*
 * Dialog that lists posted request keys and lets the user pick one. The caller fills _vPostedKeys
 * and _vPostedDetails, calls showWnd, and after the dialog closes reads _iSlctKey, which holds the
 * chosen index or -1. Selecting a list item parses its text into _iSlctKey and enables Select and
 * Details, while Cancel resets the index to -1. Details opens a TCSDemoToolGetDW showing the
 * _vPostedDetails entry at that index. Window position and size are written through
 * WindowProperties on every paint and move.
 */
package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.commongui.CustomButton;
import com.fendenor.tocf.commongui.CustomList;
import com.fendenor.tocf.commongui.ICustomButtonListeners;
import com.fendenor.tocf.commongui.ICustomListListeners;
import com.fendenor.tocf.commongui.IWindowPropertiesListeners;
import com.fendenor.tocf.commongui.WindowProperties;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
* <p>
* Displays a list of posted requests for selection
* </p>
*/
public class TCSDemoToolGetW extends JDialog implements ICustomButtonListeners, 
                                                        ICustomListListeners,
                                                        IWindowPropertiesListeners
{
  // Var's
  public Vector _vPostedKeys    = new Vector();
  /**
   * Indexed by _iSlctKey, so the entry at position n is the one shown for the list item whose text
   * is n.
   */
  public Vector _vPostedDetails = new Vector();
  /**
   * -1 means nothing chosen; set by listSelect and by Cancel.
   */
  public int _iSlctKey = -1;
  private TCSDemoToolGetDW _tcdgDetails;
  private WindowProperties _wProp;

  private JPanel jContentPane = null;
  private CustomList cliPost = null;
  private CustomButton cbSelect = null;
  private CustomButton cbCancel = null;
  private CustomButton cbDetails = null;

	// Html
	private HTMLEditorKit htmlKit = new HTMLEditorKit();
	private HTMLDocument htmlDoc = (HTMLDocument)htmlKit.createDefaultDocument();

	// Fonts
  private Font ftButtons = new java.awt.Font("Dialog", Font.PLAIN, 9);

	// Config window size
	private static final int MIN_FXSIZE = 300;
	private static final int MIN_FYSIZE = 200;
	private static Rectangle _reFSizeRef = new Rectangle();
	
  public void showWnd() 
  {
		// Init.
		initialize();
  }

  private void initialize() 
	{
		// Default config
		_wProp = new WindowProperties("TCSDemoToolGetW",
																	MIN_FXSIZE, MIN_FYSIZE,
																	100, 100);
		_wProp.read();
		_wProp.addWindowMoveListener(this);
    this.setBounds(_wProp.getXPos(), _wProp.getYPos(), _wProp.getXSize(), _wProp.getYSize());

    // Title
    this.setTitle("Get posted request");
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
		iWXSize = (int)reWndDim.getWidth();
		iWYSize = (int)reWndDim.getHeight();
		iWXPos = (int)reWndDim.getX();
		iWYPos = (int)reWndDim.getY();
		// Contentpane
	 	if (!reWndDim.equals(_reFSizeRef)) 
	 	{
		 	// The pane is rebuilt only when the bounds change, and a move without a resize counts
		 	// as a change.
		 	_reFSizeRef = reWndDim;
			this.setContentPane(getJContentPane(iWXSize-MIN_FXSIZE,
																					iWYSize-MIN_FYSIZE));
		}
		// Save window coordinates
		try
		{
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
	
  private JPanel getJContentPane(int iDeltaX, 
  																int iDeltaY) 
  {
    if (jContentPane == null) 
    {
      jContentPane = new JPanel();
    }
    jContentPane.setLayout(null);
    jContentPane.add(getCLPost(iDeltaX, iDeltaY), null);
    jContentPane.add(getCBSelect(iDeltaX, iDeltaY), null);
    jContentPane.add(getCBCancel(iDeltaX, iDeltaY), null);
    jContentPane.add(getCBDetails(iDeltaX, iDeltaY), null);
    return jContentPane;
  }

  private CustomList getCLPost(int iDeltaX,
  															int iDeltaY) 
  {
    if (cliPost == null) 
    {
      cliPost = new CustomList();
			cliPost.setName("cliPost");
			// List can be empty
			if (_vPostedKeys.size() > 0)
			{
				// An empty key vector leaves the list unbuilt and without a listener, so
				// listSelect never fires and Select and Details stay disabled.
				cliPost.build(_vPostedKeys, "Select a request");
				cliPost.addCustomIdxListener(this);
			}
    }
    // The list fills the window above the fixed button row; e.g. a 400 by 250 dialog gives deltas
    // 100 and 50 and a 380 by 180 list.
    cliPost.setBounds(5, 5, 280+iDeltaX, 130+iDeltaY);
    return cliPost;
  }

  private CustomButton getCBSelect(int iDeltaX,
  																int iDeltaY) 
  {
    if (cbSelect == null) 
    {
      cbSelect = new CustomButton();
			cbSelect.setName("cbSelect");
			cbSelect.buildTxt("Select", "Select the highlighted item", ftButtons);
			// Disabled until the first cliPost selection enables it in listSelect.
			cbSelect.setEnabled(false);
			cbSelect.addCustomListener(this);
    }
    cbSelect.setBounds(5, 135+iDeltaY, 80, 20);
    return cbSelect;
  }

  private CustomButton getCBCancel(int iDeltaX,
  																int iDeltaY) 
  {
    if (cbCancel == null) 
    {
      cbCancel = new CustomButton();
			cbCancel.setName("cbCancel");
			cbCancel.buildTxt("Cancel", "Cancel the selection", ftButtons);
			cbCancel.addCustomListener(this);
    }
    cbCancel.setBounds(205+iDeltaX, 135+iDeltaY, 80, 20);
    return cbCancel;
  }

  private CustomButton getCBDetails(int iDeltaX,
  																int iDeltaY) 
  {
    if (cbDetails == null) 
    {
      cbDetails = new CustomButton();
			cbDetails.setName("cbDetails");
			cbDetails.buildTxt("Details", "Request details", ftButtons);
			cbDetails.setEnabled(false);
			cbDetails.addCustomListener(this);
    }
    // Details stays centred between Select and Cancel by moving half the X delta; integer division
    // truncates, so a delta of 101 moves it 50 pixels.
    cbDetails.setBounds( 105+iDeltaX/2, 135+iDeltaY, 80, 20);
    return cbDetails;
  }

	/**
	 * <p>
	 * Capture button clicks
	 * </p>	
	 */
	public void buttonClick(String strBName, ActionEvent azeEvent)
	{
		// Select leaves _iSlctKey as the last selection, for the caller to read after dispose.
		if (strBName.equals("cbSelect"))
		{
			this.dispose();
		}
		if (strBName.equals("cbCancel"))
		{
			_iSlctKey = -1;
			this.dispose();
		}
		if (strBName.equals("cbDetails"))
		{
			openDetailsWindow();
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
	 * Display the request details
	 * </p>
	 */
	private void openDetailsWindow()
	{
		try
		{
			// A new details window is made on every click; its text must be set before showWnd,
			// because getCTText copies _sText only when it first creates the pane.
			_tcdgDetails = new TCSDemoToolGetDW();
			// With no valid selection the details window keeps its empty default text.
			if (_iSlctKey >= 0)
			{
				// An index at or beyond the vector's end throws; the catch below drops the
				// exception and no window opens.
				_tcdgDetails._sText = _vPostedDetails.elementAt(_iSlctKey).toString();
	  	}
			_tcdgDetails.showWnd();
			_tcdgDetails.setVisible(true);
			// Closing the details window disposes it instead of only hiding it.
			_tcdgDetails.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		}
		catch (Exception eExc) {}
	}

	/**
	 * <p>
	 * Capture file browse click
	 * </p>	
	 */
	public void browseClick(	String strBName, String strPath, 
														ActionEvent azeEvent)
	{
	}
	
	/**
	 * <p>
	 * Capture list index selection event
	 * </p>	
	 */
	public void listSelect(	String strLName,
													ListSelectionEvent lseLEvent)
	{
	}
	
	/**
	 * <p>
	 * Capture list index selection event
	 * </p>	
	 */
	public void listSelect(	String strLName, String strValue,
													ListSelectionEvent lseLEvent)
	{
		if (strLName.equals("cliPost"))
		{
			try
			{
				// Item text such as "2" gives index 2; non-numeric text gives -1, which Details
				// treats as no selection.
				_iSlctKey = Integer.parseInt(strValue);
			}
			catch (Exception eExc)
			{
				_iSlctKey = -1;
			}

			// When item selected enable buttons
			cbSelect.setEnabled(true);
			cbDetails.setEnabled(true);
		}
	}
} // end class
