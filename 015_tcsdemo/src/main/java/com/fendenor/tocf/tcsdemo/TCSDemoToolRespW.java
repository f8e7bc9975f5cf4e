package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.xml.XmlUtilities;
import com.fendenor.tocf.commongui.CustomEdtPane;
import com.fendenor.tocf.commongui.IWindowPropertiesListeners;
import com.fendenor.tocf.commongui.WindowProperties;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Window of the Command Line utility used to display the
 * OFS, OFSML and XML responses.
 * The window is opened when the corresponding Button is clicked by
 * passing the response as a parameter.
 *
 */
public class TCSDemoToolRespW extends JFrame 
							  implements IWindowPropertiesListeners {
	/**
	 * Response of the messages sent.
	 */
	private String _sText = "";
	/**
	 * OFSML request
	 */
	private boolean _bOFSML = false;
	/**
	 * XSL flag used for HTML conversion
	 */
	private boolean _bXSL = false;
	/**
	 * Base directory used to get XSL
	 */
	private String _sBaseDir = "";
	/**
	 * Corresponding OFSML request
	 */
	private String _sOFSMLreq = "";

	/**
	 * HTML editor kit
	 */
	private HTMLEditorKit htmlKit = new HTMLEditorKit();
	/**
	 * HTML document
	 */
	private HTMLDocument htmlDoc = (HTMLDocument)htmlKit.createDefaultDocument();
	private TCSDemoToolCommon _tcdCommon = new TCSDemoToolCommon();
	/** Property of the Window */
	private WindowProperties _wProp;
	/**
	 * Response of the messages sent in HTML.
	 */
	private String _sTextHTML = "";

	/** JContentPane */
	private JPanel jContentPane = null;
	
	/**
	 * Custom Text pane for the response.
	 */
	private CustomEdtPane cepText = null;

	/** font used for the button */
	private Font ftButtons = new Font("Dialog",Font.PLAIN,9);

	/** Default Main Window size */
	private static final int MIN_FXSIZE = 400;
	/** Default Main Window size */
	private static final int MIN_FYSIZE = 300;

	/** Current Window size used as a reference */
	private Rectangle _reFSizeRef = new Rectangle();

	/**
	 * Constructor
	 */
	public TCSDemoToolRespW (String sText) {
		_sText = sText;
	}

	/**
	 * Constructor
	 */
	public TCSDemoToolRespW () {
	}

	/**
	 * Method used to display the window.
	 */
	public void showWnd() {
		// building the GUI
		initialize();
	}

	/**
	 * Method used to set the OFS response message
	 * @param sText OFS response message
	 */
	public void setText(String sText) {
		_sText = sText;
	}

	/**
	 * Method used to get the OFS response message
	 */
	public String getText() {
		return _sText;
	}

	/**
	 * Method used to set the OFSML flag
	 * @param bOFSML true if the OFSML tab is selected
	 */
	public void setOFSML(boolean bOFSML) {
		_bOFSML = bOFSML;
	}

	/**
	 * Method used to get the OFSML flag
	 * @return OFSML flag
	 */
	public boolean getOFSML() {
		return _bOFSML;
	}

	
	/**
	 * Method used to set the XSL flag
	 * @param bXSL true if the OFSML tab is selected and the XSL is proposed
	 */
	public void setXSL(boolean bXSL) {
		_bXSL = bXSL;
	}

	/**
	 * Method used to get the XSL flag
	 * @return XSL flag
	 */
	public boolean getXSL() {
		return _bXSL;
	}

	/**
	 * Method used to set the base directory.
	 * The XSL will be deduced from this directory
	 * @param sBaseDir base directory
	 */
	public void setBaseDir(String sBaseDir) {
		_sBaseDir = sBaseDir;
	}

	/**
	 * Method used to get the base directory.
	 * @return base directory
	 */
	public String getBaseDir() {
		return _sBaseDir;
	}

	/**
	 * Method used to set the OFSML request message
	 * @param sOFSMLreq OFSML request message
	 */
	public void setOFSMLRequest(String sOFSMLreq) {
		_sOFSMLreq = sOFSMLreq;
	}

	/**
	 * Method used to get the OFSML request message
	 * @return OFSML request message
	 */
	public String getOFSMLRequest() {
		return _sOFSMLreq;
	}

	/**
	 * This method initializes
	 * 
	 */
	private void initialize() {
		String sTitle = "";
		
		htmlDoc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);

		// reading in the properties
		_wProp = new WindowProperties("TCSDemoToolRespW"+_bOFSML, MIN_FXSIZE, MIN_FYSIZE, 100, 100);
		// The property key ends with the OFSML flag, e.g. "TCSDemoToolRespWtrue" or
		// "TCSDemoToolRespWfalse", so OFS and OFSML result windows each keep their own position
		// and size.
		_wProp.read();
		// Registering makes windowMoved store the new position whenever the window is moved.
		_wProp.addWindowMoveListener(this);
		// setting in the properties
		this.setBounds(_wProp.getXPos(), _wProp.getYPos(), _wProp.getXSize(), _wProp.getYSize());

		if (_bOFSML)
			sTitle = "(OFSML)";
		else
			sTitle = "(OFS)";
		this.setTitle("Request results "+sTitle);

		// building the GUI
		this.setContentPane(getJContentPane(_wProp.getXSize()-MIN_FXSIZE, _wProp.getYSize()-MIN_FYSIZE));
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

		// The frame is painted first; the layout is then checked against the current bounds.
		super.paint(g);

		// getting the current coordinates of the Window
		reFSize = this.getBounds();
		tW = (int)reFSize.getWidth();
		tH = (int)reFSize.getHeight();
		tX = (int)reFSize.getX();
		tY = (int)reFSize.getY();

		// dealing with the Window change of size
		if (!reFSize.equals(_reFSizeRef)) {
			// The reference starts as an empty rectangle, so the first paint always builds the
			// pane. After that, it is rebuilt only when the bounds change, not on every repaint.
			_reFSizeRef = reFSize;
			// building the GUI
			jContentPane = getJContentPane(tW-MIN_FXSIZE, tH-MIN_FYSIZE);
			this.setContentPane(jContentPane);
		}
		
		// persist on disk
		try {
			// Geometry is stored on every paint, even when nothing changed. Failures are ignored
			// so that persisting never interrupts painting. The write has its own try, so it still
			// runs if a setter fails.
			_wProp.setXPos(tX);
			_wProp.setYPos(tY);
			_wProp.setXSize(tW);
			_wProp.setYSize(tH);
			_wProp.setMinXSize(MIN_FXSIZE);
			_wProp.setMinYSize(MIN_FYSIZE);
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
		// The panel is reused across resizes. The null layout means children are placed only by
		// setBounds, using the sizeW/sizeH offsets.
		if (jContentPane == null) {
			jContentPane = new JPanel();
		}
		jContentPane.setLayout(null);
		
		// Adding the same component again does not duplicate it, because Swing first removes a
		// component from its current parent.
		jContentPane.add(getCTText(sizeW, sizeH), null);

		return jContentPane;
	}

	/**
	 * This method initializes cepText
	 * 
	 * @param sizeW size of the panel compared to the specified reference (right side = move)
	 * @param sizeH size of the panel compared to the specified reference (vertical side = move)
	 * @return com.fendenor.tocf.commongui.CustomEdtPane
	 */
	private CustomEdtPane getCTText(int sizeW, int sizeH) {
		// The pane and its content are chosen only once. Later calls only resize it, so setText or
		// setOFSML after the first showWnd do not change what is shown.
		if (cepText == null) {
			cepText = new CustomEdtPane();
			cepText.setName("cepText");
			cepText.build("Request results");
			cepText.setEditable(false);
			cepText.addContextualEditMenu(true);
			// HTML is shown only when both flags are set and the XSL transformation succeeded;
			// otherwise the raw response is shown as XML.
			if ((_bOFSML) && (_bXSL)) {
				boolean bRet = getXSLFile();
				if (bRet) {
					cepText.switchToHTML();
					cepText.setText(_sTextHTML);
				}
				else {
					cepText.switchToXML();
					cepText.setText(this.getText());
				}
			}
			else if (_bOFSML) {
				cepText.switchToXML();
				cepText.setText(this.getText());
			}
			else {
				cepText.switchToDefault();
				cepText.setText(this.getText());
			}
		}
		// The pane keeps a 5 pixel margin and grows with the window, e.g. a 500x400 window gives
		// sizeW=100, sizeH=100 and a 480x350 pane at (5,5).
		cepText.setBounds(5, 5, MIN_FXSIZE-20+sizeW, MIN_FYSIZE-50+sizeH);
		return cepText;
	}

	/**
	 * Method used to get the XSL to transform the OFSML response message into a HTML one
	 */
	private boolean getXSLFile() {

		boolean bRet = false;
		String sOFSMLXSL = "";
		String sXSLFile = "";

		// The XSL path is derived from the base directory and the OFSML request.
		sXSLFile = _tcdCommon.getXSLFile(_sBaseDir, _sOFSMLreq);

		// test if the file exists
		try {
			// check if the file is existing
			File file = new File(sXSLFile);
			if (file.exists() && file.isFile()) {
				// The flag is set before the transformation; if the transformation throws, the
				// catch resets it to false and the caller falls back to XML.
				bRet = true;
			
				// perform the transformation
				_sTextHTML = XmlUtilities.xmlTransform(sXSLFile, _sText);

				// update the web page to look for images at the right place
				_sTextHTML = Util.replaceAll(_sTextHTML, "src=\"..","src=\""+_sBaseDir+"/..");
				// As with src, relative href links are prefixed with the base directory, e.g.
				// href="../a.css" with base /t becomes href="/t/../a.css".
				_sTextHTML = Util.replaceAll(_sTextHTML, "href=\"..","href=\""+_sBaseDir+"/..");
			}
		}
		catch (Exception e) {
			// Any failure only selects the XML view instead of HTML.
			bRet = false; // program function, not an error to carry
			}
		
		return bRet;
	}

	/**
	 * This method traps the window motion in order to save the new coordinates
	 */
	public void windowMoved(ComponentEvent source) {
		// persist on disk
		try {
			// Only the position is stored here; the size is stored by paint.
			_wProp.setXPos(this.getX());
			_wProp.setYPos(this.getY());
		}
		catch (Exception ex) {}
		try {
			_wProp.write();
		}
		catch (Exception ex) {}
	}
}
