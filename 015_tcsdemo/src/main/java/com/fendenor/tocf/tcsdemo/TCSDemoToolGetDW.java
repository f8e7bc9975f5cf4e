package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.commongui.CustomTxtPane;
import com.fendenor.tocf.commongui.IWindowPropertiesListeners;
import com.fendenor.tocf.commongui.WindowProperties;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
* <p>
* Shows the details of a posted request
* </p>
*/
public class TCSDemoToolGetDW extends JFrame implements IWindowPropertiesListeners
{
	/**
	 * Must be set before showWnd. The text pane copies it only when first built, so later changes
	 * do not appear.
	 */
	public String _sText = "";
	public String _sBaseDir = "";
	public String _sOFSMLreq = "";

	// Window properties
	private WindowProperties _wProp;
	private String _sTextHTML = "";

  private JPanel jContentPane = null;
  private CustomTxtPane ctpText = null;

	// Fonts
  private Font ftButtons = new java.awt.Font("Dialog", Font.PLAIN, 9);

	// Config window size
	private static final int MIN_FXSIZE = 400;
	private static final int MIN_FYSIZE = 300;
	/**
	 * Static, so all details windows share the last laid-out bounds.
	 */
	private static Rectangle _reFSizeRef = new Rectangle();
	
  /**
   * <p>
   * Constructor
   * </p>
   */
  public TCSDemoToolGetDW(String strTxt)
  {
  	// Store and send to form
  	_sText = strTxt;
  }

  /**
   * <p>
   * Constructor
   * </p>
   */
  public TCSDemoToolGetDW()
  {
  }

  public void showWnd() 
  {
    // Init.
    initialize();
  }

  private void initialize() 
  {
		// Default config
		_wProp = new WindowProperties("TCSDemoToolGetDW",
																	MIN_FXSIZE, MIN_FYSIZE,
																	300, 300);
		_wProp.read();
		_wProp.addWindowMoveListener(this);
    this.setBounds(_wProp.getXPos(), _wProp.getYPos(), _wProp.getXSize(), _wProp.getYSize());

    // Title
    this.setTitle("Request details");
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
		 	// Position is part of the comparison, so a move also rebuilds the layout.
		 	_reFSizeRef = reWndDim;
			this.setContentPane(getJContentPane(iWXSize-MIN_FXSIZE,
																					iWYSize-MIN_FYSIZE));
		}
		// Save window coordinates
		try
		{
			// Every paint rewrites the settings file, and errors are ignored.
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

  private JPanel getJContentPane(	int iDeltaX,
  																int iDeltaY) 
  {
    if (jContentPane == null) 
    {
      jContentPane = new JPanel();
    }
    jContentPane.setLayout(null);
    jContentPane.add(getCTText(iDeltaX, iDeltaY), null);
    return jContentPane;
  }

  private CustomTxtPane getCTText(int iDeltaX,
  																int iDeltaY) 
  {
    if (ctpText == null) 
    {
      ctpText = new CustomTxtPane();
			ctpText.setName("ctpText");
			ctpText.build("Request details");
			ctpText.setEditable(false);
			ctpText.setText(_sText);
    }
    // At base size the pane is 380x250. A 500x400 window gives offsets 100 and 100 and a 480x350
    // pane.
    ctpText.setBounds(5, 5, 380+iDeltaX, 250+iDeltaY);
    return ctpText;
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
  		// Only the position is updated here. The size comes from paint.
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
} // end class
