/*
 * A Swing frame that shows one text in a CustomEdtPane, taken from a request string or a file, and
 * lets the user keep the edited text in memory for the caller or write it to disk. Callers
 * construct it, set the flags and names, call showWnd and then setVisible. The flags must be set
 * before showWnd, because initialize and refreshTools read them. Menu items and toolbar buttons
 * both lead to the same mnu* handlers, and refreshTools sets their enabled state from the file
 * name, editable and save-request flags, schema paths and tools flag. The XSL, XSD and converted
 * views open as read-only child instances of this same class, and every paint or move writes the
 * window geometry to WindowProperties under the window name.
 */
package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.commongui.CustomButton;
import com.fendenor.tocf.commongui.CustomEdtPane;
import com.fendenor.tocf.commongui.GUISettings;
import com.fendenor.tocf.commongui.GUIUtil;
import com.fendenor.tocf.commongui.ICustomButtonListeners;
import com.fendenor.tocf.commongui.IWindowPropertiesListeners;
import com.fendenor.tocf.commongui.WindowProperties;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * 
 * @name TCSDemoToolEditW
 * @description simple text editor dialog
 * 
 * 
 */
public class TCSDemoToolEditW extends JFrame implements ICustomButtonListeners,IWindowPropertiesListeners {

	/**
	 * Initial text; initialize reads it to look up schema files and fill the editor, and edits
	 * never change it.
	 */
	private String                 _sText              = "";
	/**
	 * Text handed back through getUpdText. It starts as _sText and is replaced by the editor
	 * content on Save Request only, Save and Save As; updateFileContent writes exactly this value.
	 */
	private String                 _sUpdText           = "";
	/**
	 * Key for WindowProperties, so each distinct window name keeps its own stored position and
	 * size.
	 */
	private String                 _sWindowName        = "TCSDemoToolEditW";
	private boolean                _bSearchXSL         = false;
	private boolean                _bSearchXSD         = false;
	/**
	 * When true, the convert and show items are enabled only while checkOFSML on the editor text
	 * returns false.
	 */
	private boolean                _bToolsMenu         = false;
	private boolean                _bEditable          = true;
	private boolean                _bSaveRequestOnly   = true;
	/**
	 * A non-empty value means the window edits a file: it selects the title, the enabled items and
	 * whether Save writes or closes. New and Save As change _sCompletePath but never this field.
	 */
	private String                 _sFileName          = "";
	/**
	 * Directory passed to getXSLFile and getXSDFile in initialize.
	 */
	private String                 _sBaseDir           = "";                         

	private JPanel                 jContentPane        = null;

	private CustomEdtPane          cepText             = null;
	private CustomButton           cbSwitchTH          = null;

	private JMenuBar               mbMain              = null;
	private JToolBar               tbMain              = null;

	private JMenu                  mnuFile             = null;
	private JMenu                  mnuSchema           = null;
	private JMenu                  mnuTools            = null;
	private JMenuItem              miExit              = null;
	private JMenuItem              miNew               = null;
	private JMenuItem              miSaveReq           = null;
	private JMenuItem              miSave              = null;
	private JMenuItem              miSaveAs            = null;
	private JMenuItem              miOpenXSD           = null;
	private JMenuItem              miOpenXSL           = null;
	private JMenuItem              miShowOFSML         = null;
	private JMenuItem              miConvertToOFSML    = null;

	private CustomButton           tbbNew              = null;
	private CustomButton           tbbSave             = null;
	private CustomButton           tbbSaveAs           = null;
	private CustomButton           tbbXSL              = null;
	private CustomButton           tbbXSD              = null;
	private CustomButton           tbbConvXML          = null;

	/**
	 * Owning tool window; getTBMain reads its UI mode and settings, and the OFSML actions call its
	 * converter, so it must not be null.
	 */
	private TCSDemoToolW           _tcd                = null;
	private TCSDemoToolCommon      _tcdCommon          = new TCSDemoToolCommon();
	private WindowProperties       _wProp;

	/**
	 * Child windows are reassigned on each open, and any earlier child stays open.
	 */
	TCSDemoToolEditW               _tcdeXSL;
	TCSDemoToolEditW               _tcdeXSD;
	TCSDemoToolEditW               _tcdeOFSML;

	private JOptionPane            _opCurrent          = null;

	/**
	 * Non-empty schema paths enable the matching menu item and toolbar button.
	 */
	private String                 _sXSLFile           = "";
	private String                 _sXSDFile           = "";

	private String                 _sFileNameOnly      = "";
	/**
	 * Folder from createFileNames, used as the starting directory of both file dialogs.
	 */
	private String                 _sPathNameOnly      = "";
	private String                 _sCompletePath      = "";

	private Font                   ftButtons           = new Font("Dialog",Font.PLAIN,9);

	/**
	 * Height offset for the editor, set to -30 in initialize, so at the minimum frame size the
	 * editor is 230-30 = 200 pixels tall.
	 */
	private int                    _iAddSz             = 0; 

	/**
	 * Minimum frame size, also subtracted from the current size to get how far the editor grows.
	 */
	private static final int    MIN_FXSIZE = 300; 
	private static final int    MIN_FYSIZE = 300;     
	/**
	 * Last frame bounds seen by paint. Being static, it is shared by every window of this class,
	 * so a paint compares against the bounds stored by whichever window painted last.
	 */
	private static Rectangle    _reFSizeRef = new Rectangle();

	/**
	 * Relative folder, resolved against the working directory, for the schema lookup after a
	 * conversion.
	 */
	private static final String DEF_XSD          = "../ofsml/xsd";
	
	/**
	 * Builds no components; showWnd must run before the frame is shown.
	 */
	public TCSDemoToolEditW(TCSDemoToolW tcd, String sText) {
		super();
		_tcd = tcd;
		_sText = sText;
	}

	public TCSDemoToolEditW(TCSDemoToolW tcd) {
		super();
		_tcd = tcd;
	}

	public void setText(String sText) {
		_sText = sText;
	}

	public String getText() {
		return _sText;
	}

	public String getUpdText() {
		return _sUpdText;
	}

	public void setWindowName(String sName) {
		_sWindowName = sName;
	}

	public String getWindowName() {
		return _sWindowName;
	}

	public void setFileName(String sName) {
		_sFileName = sName;
	}

	public String getFileName() {
		return _sFileName;
	}

	public void setBaseDir(String sDir) {
		_sBaseDir = sDir;
	}

	public String getBaseDir() {
		return _sBaseDir;
	}

	public void setEditable(boolean bEditable) {
		_bEditable = bEditable;
	}
	
	public boolean getEditable() {
		return _bEditable;
	}
	
	public void setSearchXSL(boolean bSearchXSL) {
		_bSearchXSL = bSearchXSL;
	}

	public boolean getSearchXSL() {
		return _bSearchXSL;
	}

	public void setSearchXSD(boolean bSearchXSD) {
		_bSearchXSD = bSearchXSD;
	}

	public boolean getSearchXSD() {
		return _bSearchXSD;
	}

	public void setToolsMenu(boolean bToolsMenu) {
		_bToolsMenu = bToolsMenu;
	}

	public boolean getToolsMenu() {
		return _bToolsMenu;
	}

	public void setSaveRequestOnly(boolean bSaveRequestOnly) {
		_bSaveRequestOnly = bSaveRequestOnly;
	}

	public boolean getSaveRequestOnly() {
		return _bSaveRequestOnly;
	}
	
	/**
	 * Builds the window but does not make it visible; callers follow with setVisible(true).
	 */
	public void showWnd() {
		initialize();
	}

	/**
	 * Disposes without any save prompt.
	 */
	private void closeWnd() {
		dispose();
	}

	/**
	 * Schema paths and file names are computed before the menus because refreshTools reads them.
	 * The content pane, and with it the editor, is built before getMBMain because refreshTools
	 * reads the editor text. The toolbar comes last because it is added into jContentPane.
	 */
	private void initialize() {
		_iAddSz = -30;
        if (_bSearchXSL)
        	_sXSLFile = _tcdCommon.getXSLFile(_sBaseDir,_sText);
        if (_bSearchXSD)
        	_sXSDFile = _tcdCommon.getXSDFile(_sBaseDir,_sText);
        createFileNames();
        // Until a save action runs, getUpdText returns the original text.
        _sUpdText = _sText;
		_wProp = new WindowProperties(_sWindowName,MIN_FXSIZE,MIN_FYSIZE,100,100);
		// Loads the stored geometry for _sWindowName.
		_wProp.read();
		// Lets windowMoved store new positions.
		_wProp.addWindowMoveListener(this);
		setBounds(_wProp.getXPos(),_wProp.getYPos(),_wProp.getXSize(),_wProp.getYSize());
		setTitle("Edit Text");
		// The editor grows by however much the stored size exceeds the minimum: 500x400 gives
		// adjusts 200 and 100, so the editor is 480 by 300.
		setContentPane(getJContentPane(_wProp.getXSize() - MIN_FXSIZE  ,_wProp.getYSize()  - MIN_FYSIZE));
		setJMenuBar(getMBMain());
		// The panel has a null layout, so the toolbar keeps the 250x25 size set in getTBMain, and
		// the editor at y=30 sits below it.
		this.jContentPane.add(getTBMain());

	}

	

  /**
   * Runs on every repaint. It relays out the editor only when the frame bounds changed, then
   * always stores position, size and minimums and writes them out, ignoring any failure.
   */
  public void paint(Graphics g) {
  	  Rectangle reFromEvent = new Rectangle();
  	  int xPos;
  	  int yPos;
  	  int xSize;
  	  int ySize;
  	  int xScreenPos;
  	  int yScreenPos;
  	  int saveXPos = 0;
  	  int saveYPos = 0;
  	  int saveXSize = 0;
  	  int saveYSize = 0;
  	  super.paint(g);
  	  // getBounds returns a new Rectangle, so keeping it as the reference does not alias the
  	  // frame's own bounds.
  	  reFromEvent = this.getBounds();
  	  xSize = (int)reFromEvent.getWidth();
  	  ySize = (int)reFromEvent.getHeight();
  	  xPos = (int)reFromEvent.getX();
  	  yPos = (int)reFromEvent.getY();
  	  // relayout the content only when the frame bounds changed
  	  if (!reFromEvent.equals(_reFSizeRef)) {
  	  	_reFSizeRef = reFromEvent;
  	    // Widening the frame from 300 to 420 gives an xAdjust of 120 and an editor width of 400.
  	    this.setContentPane(getJContentPane(xSize - MIN_FXSIZE,ySize  - MIN_FYSIZE));
  	  }
  	  try {
        _wProp.setXPos(xPos);
        _wProp.setYPos(yPos);
        _wProp.setXSize(xSize);
        _wProp.setYSize(ySize);
        _wProp.setMinXSize(MIN_FXSIZE);
        _wProp.setMinYSize(MIN_FYSIZE);
  	  } catch (Exception e) { }
  	  try {
        // Written separately so a failing setter above does not stop the write.
        _wProp.write();
  	  } catch (Exception e) { }
  }	

	
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane(int xAdjust, int yAdjust) {
		// The panel is created once and reused. Re-adding the editor does not duplicate it,
		// because Swing first removes a component from its current parent.
		if (jContentPane == null) {
			jContentPane = new JPanel();
		}
		jContentPane.setLayout(null);
		jContentPane.add(getCTText(xAdjust, yAdjust), null);
		return jContentPane;
	}

	
	/**
	 * This method initializes cepText
	 * 
	 * @return com.fendenor.tocf.commongui.CustomEdtPane
	 */
	private CustomEdtPane getCTText(int xAdjust, int yAdjust) {
		// The editor is built and filled once. Only its bounds are recomputed on later calls.
		if (cepText == null) {
			cepText    = new CustomEdtPane();
			cepText.setName("cepText");
			cepText.build();
			cepText.setEditable(_bEditable);
			cepText.addContextualEditMenu(true);
			// Sets the title; menus and toolbar do not exist yet, so refreshTools changes nothing
			// here.
			this.updateWindowBar();
			// The editor mode is chosen once, from checkXML on the initial text.
			if (_tcdCommon.checkXML(_sText)) 
				cepText.switchToXML();
		    else
				cepText.switchToDefault();
   		    cepText.setText(_sText);
	    }
		// Placed at x=5, y=30, below the toolbar, with its size growing by the frame's excess over
		// the minimum.
		cepText.setBounds(5,30,280+xAdjust,230+_iAddSz+yAdjust);
		return cepText;
		
	}
	
	
	/*
	 * 
	 * Procedure/function : getMBMain
	 * Description        : builds the main menu 
	 *  
	 */
	private JMenuBar getMBMain() {
	
		// Creates a new bar on every call; initialize calls it once.
		mbMain = new JMenuBar();
		// File Menu
		mnuFile       = new JMenu("File");
		miNew         = new JMenuItem("New...");
		miSaveReq     = new JMenuItem("Save Request only");
		miSave        = new JMenuItem("Save");
		miSaveAs      = new JMenuItem("Save As...");
		miExit        = new JMenuItem("Exit");
		mnuFile.add(miNew);
		mnuFile.addSeparator();
	    mnuFile.add(miSaveReq);
	    mnuFile.add(miSave);
		mnuFile.add(miSaveAs);
		mnuFile.addSeparator();
		mnuFile.add(miExit);
		mbMain.add(mnuFile);
	    mnuSchema     = new JMenu("Schema");
	    miOpenXSL     = new JMenuItem("Open XSL Schema...");
		miOpenXSD     = new JMenuItem("Open XSD Schema...");
		mnuSchema.add(miOpenXSL);
		mnuSchema.add(miOpenXSD);
		mbMain.add(mnuSchema);
		mnuTools         = new JMenu("Tools");
		miShowOFSML      = new JMenuItem("Show OFSML");
		miConvertToOFSML = new JMenuItem("Convert to OFSML");
		mnuTools.add(miConvertToOFSML);
		mnuTools.add(miShowOFSML);
		mbMain.add(mnuTools);
		miExit.addActionListener(new ActionListener() {
			 
			public void actionPerformed(ActionEvent e) {	   
				closeWnd();
			}  
			
		});
		miNew.addActionListener(new ActionListener() {
			 
			public void actionPerformed(ActionEvent e) {	   
				mnuNew();
			}  
			
		});
		// Keeps the editor text for the caller without touching disk or closing the window.
		miSaveReq.addActionListener(new ActionListener() {
			 
			public void actionPerformed(ActionEvent e) {	   
				_sUpdText = cepText.getText();
			}  
			
		});
		miSave.addActionListener(new ActionListener() {
			 
			public void actionPerformed(ActionEvent e) {	   
				mnuSave();
			}  
			
		});
		miSaveAs.addActionListener(new ActionListener() {
			 
			public void actionPerformed(ActionEvent e) {	   
				mnuSaveAs();
			}  
			
		});
		miOpenXSL.addActionListener(new ActionListener() {
			 
			public void actionPerformed(ActionEvent e) {	   
				mnuOpenXSL();
			}  
			
		});
		miOpenXSD.addActionListener(new ActionListener() {
			 
			public void actionPerformed(ActionEvent e) {	   
				mnuOpenXSD();
			}  
			
		});
		miConvertToOFSML.addActionListener(new ActionListener() {
			 
			public void actionPerformed(ActionEvent e) {	   
				// true asks for confirmation before the editor text is replaced.
				convertToOFSML(true);
			}  
			
		});
		miShowOFSML.addActionListener(new ActionListener() {
			 
			public void actionPerformed(ActionEvent e) {	   
				openOFSMLConvWindow();
			}  
			
		});

		// tbMain is still null here, so only the menu items are set; getTBMain calls refreshTools
		// again once the buttons exist.
		refreshTools();
		return mbMain;
	}

	
	
	/*
	 * 
	 * Procedure/function : getTBMain
	 * Description        : builds the main toolbar 
	 *  
	 */
	private JToolBar getTBMain() {
		Dimension dim = new Dimension();
		com.fendenor.tocf.commongui.GUISettings mySettings = new GUISettings();
		String sTBIH = "tbButtonInvocationHandler";
		// The toolbar is built only once.
		if (tbMain == null) {
			//	display the toolbar 
			tbMain = new JToolBar();

			// Sets narrow buttons on the owner's settings object before setToolBar applies those
			// settings.
			if (_tcd._uiMode.isLooks()) {
				_tcd.settings.setUseNarrowButtons(true);
			}
			// setToolBar returns the toolbar to use, so the result replaces the new instance.
			tbMain = mySettings.setToolBar(_tcd.settings,tbMain);
            String sLabelBTN1 = "New File";
			tbbNew = new CustomButton();
			// Button names must match the strings that refreshTools looks up with
			// getComponentByName and that buttonClick dispatches on.
			tbbNew.setName("tbbNew");
			tbbNew.build("/resources/btNew.png",sLabelBTN1,25,25);
            String sLabelBTN2 = "Save";
			tbbSave = new CustomButton();
			tbbSave.setName("tbbSave");
			tbbSave.build("/resources/btSave1.png",sLabelBTN2,25,25);
            String sLabelBTN3 = "Save as...";
			tbbSaveAs = new CustomButton();
			tbbSaveAs.setName("tbbSaveAs");
			tbbSaveAs.build("/resources/btSaveAs1.png",sLabelBTN3,25,25);
            String sLabelBTN4 = "Open XSL Schema";
			tbbXSL = new CustomButton();
			tbbXSL.setName("tbbXSL");
			tbbXSL.build("/resources/btXSL.png",sLabelBTN4,25,25);
            String sLabelBTN5 = "Open XSD Schema";
			tbbXSD = new CustomButton();
			tbbXSD.setName("tbbXSD");
			tbbXSD.build("/resources/btXSD.png",sLabelBTN5,25,25);
            String sLabelBTN6 = "Convert to OFSML";
			tbbConvXML = new CustomButton();
			tbbConvXML.setName("tbbConvXML");
			tbbConvXML.build("/resources/btConvToXML.png",sLabelBTN6,25,25);
			tbMain.setName("Main Toolbar");    
			// Fixed 250x25, which matches the 30-pixel offset of the editor.
			dim.setSize(250,25);
			tbMain.setMinimumSize(dim);
			tbMain.setMinimumSize(dim);
			tbMain.setSize(dim);
			tbMain.setPreferredSize(dim);
			tbMain.addSeparator();
			tbMain.add(tbbNew);
			tbMain.add(tbbSave);
			tbMain.add(tbbSaveAs);
			tbMain.addSeparator();
			tbMain.add(tbbXSL);
			tbMain.add(tbbXSD);
			tbMain.addSeparator();
			tbMain.add(tbbConvXML);
			// Clicks arrive in buttonClick with the button name.
			tbbNew.addCustomListener(this);
			tbbSaveAs.addCustomListener(this);
			tbbSave.addCustomListener(this);
			tbbXSL.addCustomListener(this);
			tbbXSD.addCustomListener(this);
			tbbConvXML.addCustomListener(this);
			refreshTools();
		}
		return tbMain;
	}
	
  
	
    /*
     *  
     *   Procedure/Function : mnuNew
     *   Description        : creates a new text display for a new file
     * 
     */
    private void mnuNew() {
      
    	String sNewFile = "";
    	
		// A null or empty result (no choice) leaves everything unchanged.
		sNewFile = getNewFile();
    	if (!Util.emptyIfNull(sNewFile).equals("")) {
    		// readFileContent returns an empty string on any failure, which clears the editor. The
    		// editor mode and schema paths are not recomputed for the new content.
    		cepText.setText(readFileContent(sNewFile)); 
    		// Later Save writes to this path, while the title test and enable rules still use
    		// _sFileName.
    		_sCompletePath = sNewFile;
    		updateWindowBar();
    	}
    		
    }
	
    
    
    /*
     *  
     *   Procedure/Function : mnuOpenXSL
     *   Description        : opens the XSL schema for the current transaction
     * 
     */
    private void mnuOpenXSL() {
      
    	openXSLWindow();
    		
    }
    
	
    
    /*
     *  
     *   Procedure/Function : mnuOpenXSD
     *   Description        : opens the XSD schema for the current transaction
     * 
     */
    private void mnuOpenXSD() {
      
    	openXSDWindow();
    		
    }
	
    
    
    /*
     *  
     *   Procedure/Function : mnuSave
     *   Description        : saves the file 
     * 
     */
    private void mnuSave() {
      
    	// Both branches first copy the editor text, so a caller reading getUpdText after the
    	// window closes gets the edited text.
    	_sUpdText = cepText.getText();
    	
    	if (!Util.emptyIfNull(_sFileName).equals("")) {
    	    // Writes to _sCompletePath, which New or Save As may have moved away from the original
    	    // file.
    	    updateFileContent(_sCompletePath);		
    	} else {
    		// Without a file name the text belongs to the caller, so Save ends the editing
    		// session.
    		closeWnd();
    	}
    		
    }

	
    
    /*
     *  
     *   Procedure/Function : mnuSaveAs
     *   Description        : saves the file with a new name
     * 
     */
    private void mnuSaveAs() {
      
    	String sFile = "";
    	
    	// Copied before the dialog, so even a cancelled Save As updates getUpdText.
    	_sUpdText = cepText.getText();
		sFile = getFileToSave();
    	if (!Util.emptyIfNull(sFile).equals("")) {
    		updateFileContent(sFile); 
    		_sCompletePath = sFile;
    		updateWindowBar();
    	}
    		
    }

	
    
	/*
	 *  
	 *   Procedure/Function : refreshTools
	 *   Description        : refreshes the toolbar and the main menu 
	 * 
	 */
	private void refreshTools() {
	
		// Recomputes every enabled state. Each section is skipped while its menu or toolbar is
		// null, so it can run before they are built, and any exception is swallowed.
		GUIUtil util = new GUIUtil();
		
		try {
			// With a file name, New, Save and Save As follow the editable flag. Without one, New
			// and Save As are off and Save follows the editable flag. In both cases Save Request
			// only is on only when the window is editable and _bSaveRequestOnly is set.
			if(mnuFile!= null) {
				if (!Util.emptyIfNull(_sFileName).equals("")) {
					if (_bEditable) {
					    miNew.setEnabled(true);
					    miSave.setEnabled(true);
				    	miSaveAs.setEnabled(true);
					    if (_bSaveRequestOnly) {
						    miSaveReq.setEnabled(true);
					    } else {
						    miSaveReq.setEnabled(false);
					    }
					} else {
					    miNew.setEnabled(false);
					    miSave.setEnabled(false);
				    	miSaveAs.setEnabled(false);
					    miSaveReq.setEnabled(false);
					}
				} else {
				    miNew.setEnabled(false);
			    	miSaveAs.setEnabled(false);
					if (_bEditable) {
					    if (_bSaveRequestOnly) {
						    miSaveReq.setEnabled(true);
					    } else {
						    miSaveReq.setEnabled(false);
					    }
					    miSave.setEnabled(true);
				    } else {
					    miSaveReq.setEnabled(false);
					    miSave.setEnabled(false);
				    }
			    }
			}
			if(mnuSchema!= null) {
				if (!Util.emptyIfNull(_sXSLFile).equals("")) 
					miOpenXSL.setEnabled(true);
				else 
					miOpenXSL.setEnabled(false);
				if (!Util.emptyIfNull(_sXSDFile).equals("")) 
					miOpenXSD.setEnabled(true);
				else 
					miOpenXSD.setEnabled(false);
			}
			if(mnuTools != null) {
				// The tools items depend on the current editor text, so they change after a
				// conversion.
				if (_bToolsMenu && !_tcdCommon.checkOFSML(cepText.getText())) {
					miConvertToOFSML.setEnabled(true);
					miShowOFSML.setEnabled(true);
				} else {
					miConvertToOFSML.setEnabled(false);
					miShowOFSML.setEnabled(false);
				}
			}
			// The toolbar mirrors the menu rules. Each button is found by name and skipped if the
			// lookup returns null.
			if(tbMain != null) {
				CustomButton cbNew = null;
				cbNew = (CustomButton)util.getComponentByName(tbMain,"tbbNew");
				if (cbNew != null) {
					if (!Util.emptyIfNull(_sFileName).equals("")) {
						if (_bEditable) {
							cbNew.setEnabled(true);
						} else {
							cbNew.setEnabled(false);
						}
					} else {
						cbNew.setEnabled(false);
					}
				}
				CustomButton cbSave = null;
				cbSave = (CustomButton)util.getComponentByName(tbMain,"tbbSave");
				if (cbSave != null) {
					// Both branches reduce to the editable flag.
					if (!Util.emptyIfNull(_sFileName).equals("")) {
						if (_bEditable) {
							cbSave.setEnabled(true);
						} else {
							cbSave.setEnabled(false);
						}
					} else {
						if (_bEditable) {
							cbSave.setEnabled(true);
						} else {
							cbSave.setEnabled(false);
						}
					}
				}
				CustomButton cbSaveAs = null;
				cbSaveAs = (CustomButton)util.getComponentByName(tbMain,"tbbSaveAs");
				if (cbSaveAs != null) {
					if (!Util.emptyIfNull(_sFileName).equals("")) {
						if (_bEditable) {
							cbSaveAs.setEnabled(true);
						} else {
							cbSaveAs.setEnabled(false);
						}
					} else {
						cbSaveAs.setEnabled(false);
					}
				}
				CustomButton cbXSL = null;
				cbXSL = (CustomButton)util.getComponentByName(tbMain,"tbbXSL");
				if (cbXSL != null) {
					if (!Util.emptyIfNull(_sXSLFile).equals("")) 
						cbXSL.setEnabled(true);
					else 
						cbXSL.setEnabled(false);
				}
				CustomButton cbXSD = null;
				cbXSD = (CustomButton)util.getComponentByName(tbMain,"tbbXSD");
				if (cbXSD != null) {
					if (!Util.emptyIfNull(_sXSDFile).equals("")) 
						cbXSD.setEnabled(true);
					else 
						cbXSD.setEnabled(false);
				}
				CustomButton cbConvXML = null;
				cbConvXML = (CustomButton)util.getComponentByName(tbMain,"tbbConvXML");
				if (cbConvXML != null) {
					if (_bToolsMenu && !_tcdCommon.checkOFSML(cepText.getText())) 
						cbConvXML.setEnabled(true);
					else 
						cbConvXML.setEnabled(false);
				}
			}
		} catch (Exception e) { }
	}

	
	
	/*
	 *  
	 *   Procedure/Function : createFileNames 
	 *   Description        : creates the filenames
	 * 
	 */
	private void createFileNames() {

	    File fFile;

	    // For "/data/req.xml" the file name is "req.xml" and the path is "/data". An empty file
	    // name gives an empty name and a null parent, which then reaches the file dialogs.
	    _sCompletePath = _sFileName;
		fFile = new File(_sCompletePath);
	    _sFileNameOnly = fFile.getName();
	    _sPathNameOnly = fFile.getParent();
	    
	}
	
	
	
	/*
	 * Procedure/function : convertToOFSML
	 * Description        : converts the request to OFSML through the main window  
	 * 
	 */
	private void convertToOFSML(boolean bAsk) {
		String sOfsml   = "";
		String sResult  = ""; 
		int    option   = -1;
		
		try { 
			if (bAsk) {
				sResult = "This will overwrite the current request.\n" + 
						  "Continue ?";
				// showOptionDialog returns 0 for Yes; No or closing the dialog gives another
				// value, so nothing is converted.
				option = JOptionPane.showOptionDialog(this,sResult,"Convert",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null,null,null);
			}
			// option stays -1 when no question is asked, so !bAsk is what lets the silent path
			// through.
			if (option == 0 || !bAsk) {
				// CALL THE CONVERTER
			    sOfsml = _tcd.convertToOFSML(cepText.getText());
			    // An empty result leaves the editor as it was.
			    if (!Util.emptyIfNull(sOfsml).equals("")) {
			    	cepText.switchToXML();
			    	cepText.setText(sOfsml);
			    	// get schema
					_sXSDFile = _tcdCommon.getXSDFile(DEF_XSD,cepText.getText());
					refreshTools();
			    }
			}	
		} catch (Exception e) { }		
	}
	
	

	// show the OFSML window
	private void openOFSMLConvWindow() {
		// Opens a read-only child with the converted text. Having no file name and no tools, it
		// has only its Save Request only and Save items off, since it is not editable. It has its
		// own window name, so its geometry is stored apart.
		try {
			_tcdeOFSML = new TCSDemoToolEditW(_tcd);
            _tcdeOFSML.setText(_tcd.convertToOFSML(cepText.getText()));
			_tcdeOFSML.setSearchXSD(false);
			_tcdeOFSML.setSearchXSL(false);
			_tcdeOFSML.setToolsMenu(false);
			_tcdeOFSML.setEditable(false);
			_tcdeOFSML.setWindowName("TCSDemoToolEditWOFSML");
			_tcdeOFSML.showWnd();
			_tcdeOFSML.setVisible(true);
			// Closing the child disposes only that child. windowClosed then fires, and the
			// listener removes itself.
			_tcdeOFSML.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			_tcdeOFSML.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent we) {
					_tcdeOFSML.removeWindowListener(this);
				}
			});
		} catch (Exception e) { }
	}
	
	
	// show the XSL schema
	private void openXSLWindow() {
		// Opens the XSL file read-only in a child. Setting its file name puts the path in the
		// title, and the empty base dir together with the search flags set to false skips any
		// further schema lookup.
		try {
			_tcdeXSL = new TCSDemoToolEditW(_tcd);
            _tcdeXSL.setText(readFileContent(_sXSLFile));
			_tcdeXSL.setSearchXSD(false);
			_tcdeXSL.setSearchXSL(false);
			_tcdeXSL.setToolsMenu(false);
			_tcdeXSL.setEditable(false);
			_tcdeXSL.setFileName(_sXSLFile);
			_tcdeXSL.setBaseDir("");
			_tcdeXSL.setWindowName("TCSDemoToolEditWXSL");
			_tcdeXSL.showWnd();
			_tcdeXSL.setVisible(true);
			_tcdeXSL.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			_tcdeXSL.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent we) {
					_tcdeXSL.removeWindowListener(this);
				}
			});
		} catch (Exception e) { }
	}
	
	
	// show the XSD schema window
	private void openXSDWindow() {
		try {
			// Same as the XSL window but for _sXSDFile, under its own window name.
			_tcdeXSD = new TCSDemoToolEditW(_tcd);
            _tcdeXSD.setText(readFileContent(_sXSDFile));
			_tcdeXSD.setSearchXSD(false);
			_tcdeXSD.setSearchXSL(false);
			_tcdeXSD.setToolsMenu(false);
			_tcdeXSD.setEditable(false);
			_tcdeXSD.setFileName(_sXSDFile);
			_tcdeXSD.setBaseDir("");
			_tcdeXSD.setWindowName("TCSDemoToolEditWXSD");
			_tcdeXSD.showWnd();
			_tcdeXSD.setVisible(true);
			_tcdeXSD.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			_tcdeXSD.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent we) {
					_tcdeXSD.removeWindowListener(this);
				}
			});
		} catch (Exception e) { }
	}
	
	
	/*
	 * 
	 * Procedure/function : readFileContent
	 * Description        : reads the file content 
	 *  
	 */
	private String readFileContent(String sFile) {
	
		// Returns an empty string when the file is missing, is not a regular file, reports no
		// bytes, or any exception occurs. The size comes from available(), and the bytes are
		// decoded with the platform default charset.
		String sContent   = "";
		File fFile = null;
		FileInputStream fStream = null;
		int iBytesToRead = 0;
		int iBytesRead = 0;
		int iRead = 0;
		byte[] inBuffer = null;
		
		try {
			fFile = new File(sFile);
			if (fFile.exists() && fFile.isFile()) {
			    fStream = new FileInputStream(fFile);
			    iBytesToRead = fStream.available();
			    if (iBytesToRead > 0) {
				    inBuffer = new byte[iBytesToRead];	
	        		while (iBytesRead < iBytesToRead) {
	        		
	        			// read may return fewer bytes than asked, so the loop continues from the
	        			// running offset until the expected count is reached.
	        			iRead = fStream.read(inBuffer,iBytesRead,iBytesToRead - iBytesRead);
	        			iBytesRead += iRead;
	        			
	        		}
	        		// The finally block closes the stream again; a second close of a
	        		// FileInputStream has no effect.
	        		fStream.close();
				    sContent = new String(inBuffer);
				}
			}
		} catch (Exception e) {  
			sContent = "";
		} finally {
			try { if (fStream != null) fStream.close(); } catch (Exception e) { }
		}
		return sContent;
	}	


	/*
	 * 
	 * Procedure/function : updateFileContent
	 * Description        : updates the file  
	 *  
	 */
	private void updateFileContent(String sFile) {
	
		// Writes _sUpdText, not the editor, so callers set it first. The file is created or
		// overwritten, and its bytes use the platform default charset. On failure an error dialog
		// names the path.
		String sContent = "";
		File fFile = null;
		FileOutputStream fStream = null;
		String sMessage = "";
		
		try { 
			fFile = new File(sFile);
		    fStream = new FileOutputStream(fFile);
		    fStream.write(_sUpdText.getBytes());
		    fStream.flush();
		    fStream.close();
		} catch (Exception e) {
			sMessage = "Unable to write file : " + sFile;
			JOptionPane.showMessageDialog(this,sMessage,"Write File",JOptionPane.ERROR_MESSAGE);
		} finally {
			try { if (fStream != null) fStream.close(); } catch (Exception e) { }
		}	
		
	}
	
	
	/*
	 * 
	 * Procedure/function : getFileToSave
	 * Description        : asks for the filename, starting from the current directory  
	 *  
	 */
	private String getFileToSave() {
		String        sFile    = "";
		GUIUtil       util     = new GUIUtil();
		
		// Starts in the folder of the original file; callers treat a null or empty result as no
		// choice.
		sFile = util.openFileSaver(this,"Save As...","Select the name of the file to be saved",_sPathNameOnly);
		
		return sFile;
		
	}


	/*
	 * 
	 * Procedure/function : getNewFile
	 * Description        : asks for the new filename 
	 *  
	 */
	private String getNewFile() {
		String        sFile    = "";
		GUIUtil       util     = new GUIUtil();
		
		// Same starting folder as Save As; this dialog picks an existing file to load.
		sFile = util.openFileChooser(this,"New File...","Select the new file to load",_sPathNameOnly);
		
		return sFile;
		
	}

	
	
	/*
	 * 
	 * Procedure/function : updateWindowBar
	 * Description        : updates the window title   
	 *  
	 */
	private void updateWindowBar() {
		
	    // Whether the window is in file mode comes from _sFileName, but the title shows
	    // _sCompletePath, so it follows New and Save As.
	    if (!Util.emptyIfNull(_sFileName).equals("")) {
	    	setTitle("Edit Text - File : " + _sCompletePath);
	    } else {
	    	setTitle("Edit Text - Request text");
	    }
	  // Every title change also re-runs the enable rules.
	  refreshTools();

	}

	
	

    /**
     * 
     *  windowMoved - updates the setting registry
     *  
     */
	public void windowMoved (ComponentEvent ae) {

	  // Stores only the position; size changes are stored by paint.
	  try {
          _wProp.setXPos(getX());
          _wProp.setYPos(getY());
	  } catch (Exception e) { }

	  try {
          _wProp.write();
	  } catch (Exception e) { }
      
    }
    
	
	
	/**
	 * 
	 * Listener for events on the buttons
	 * 
	 */
	// *****  ICustomButtonListeners FUNCTIONS START HERE *****
	public void buttonClick(String sName, ActionEvent e) {
		// Each name is tested independently; a name that matches no button does nothing.
		if (sName.equals("tbbNew")) {
			mnuNew();
		}	
		if (sName.equals("tbbXSL")) {
			mnuOpenXSL();
		}	
		if (sName.equals("tbbXSD")) {
			mnuOpenXSD();
		}	
		if (sName.equals("tbbSave")) {
			mnuSave();
		}	
		if (sName.equals("tbbSaveAs")) {
			mnuSaveAs();
		}	
		if (sName.equals("tbbConvXML")) {
			convertToOFSML(true);
		}	
		
	}


	/**
	 * This window takes no action on browse clicks.
	 */
	public void browseClick(String sName, String sValue, ActionEvent e) {		
	}

	
}
