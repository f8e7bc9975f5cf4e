/*
 * Edits a scenario, an ordered list of macro entries, in a Swing frame and saves it to or loads it
 * from a .tds file. Each entry is a two-element Vector in _vPanels holding the macro path and a
 * "true"/"false" stop-on-error string. buildPane rebuilds one bordered panel per entry, naming
 * each panel and its widgets with the suffix "_i", and the widget callbacks recover the entry
 * index from that suffix through getPanelNumber. The clicked panel, kept in _jpFocusedPanel, is
 * the target of remove and shift, and repaintObjects enables or disables those actions from it.
 * showWnd must be called before use, and window geometry plus the two default folders are written
 * back to WindowProperties on each paint, move and file selection.
 */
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
import com.fendenor.tocf.commongui.ICustomCheckBoxListeners;
import com.fendenor.tocf.commongui.ICustomTxtFieldListeners;
import com.fendenor.tocf.commongui.ICustomTxtPaneListeners;
import com.fendenor.tocf.commongui.IWindowPropertiesListeners;
import com.fendenor.tocf.commongui.WindowProperties;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The widget listener callbacks identify their source by component name, so the names set in the
 * getters and in buildPane are the dispatch keys used in buttonClick, keyStroke and
 * checkBoxSelect.
 */
public class TCSDemoToolSEditW extends JFrame
  implements ICustomTxtFieldListeners, ICustomTxtPaneListeners, ICustomCheckBoxListeners, ICustomButtonListeners, IWindowPropertiesListeners {

   	/**
   	 * Read once in initialize as the key under which WindowProperties stores this window's
   	 * geometry.
   	 */
   	public String _sWindowName = "TCSDemoToolSEditW";
	private JPanel jContentPane = null;
	private CustomLabel clLabel1 = null;
	private CustomTxtPane ctpRequest = null;
	private CustomTxtField ctfName = null;
	private CustomCheckBox cboxShowResp = null;
	private CustomButton cbtAdd = null;
	private CustomButton cbtRemove = null;
	private CustomButton cbtShiftUp = null;
	private CustomButton cbtShiftDown = null;
	private JPanel jPanel1 = null;
	private JScrollPane jScrollPane1 = null;
	private HTMLEditorKit htmlKit = new HTMLEditorKit();
	private HTMLDocument htmlDoc = (HTMLDocument)htmlKit.createDefaultDocument();
	
	private JMenuBar mbMain = null;
	private JMenu mnuFile = null;
	private JMenu mnuFunctions = null;
	private JMenuItem miExit = null;
	private JMenuItem miNew = null;
	private JMenuItem miOpen = null;
	private JMenuItem miSave = null;
	private JMenuItem miSaveAs = null;
	private JMenuItem miCheck = null;
	private JMenuItem miAddPanel = null;
	private JMenuItem miRemovePanel = null;
	private JMenuItem miShiftUp = null;
	private JMenuItem miShiftDown = null;

	
	
	private JOptionPane opCurrent = null;
	private WindowProperties _wProp;

	/**
	 * Main tool window, handed on to the macro helper and to each macro editor window opened from
	 * here.
	 */
	private TCSDemoToolW	_tcsw = null;
	private TCSDemoToolCommon	_tcdCommon = new TCSDemoToolCommon();
	private TCSDemoToolMacro	_tcdMacro = null;
	/**
	 * Most recently opened macro editor window; replaced on every openMacroEditorWindow call.
	 */
	TCSDemoToolMEditW 			_tcdmeCurrent = null;
	

	/**
	 * Static, so every instance of this class shares it; readScenario and writeScenario pass data
	 * through its public fields _sSName and _vSMacroList.
	 */
	private static TCSDemoToolConf	_tcdConf = new TCSDemoToolConf();
	/**
	 * Validates macro paths, one at a time in getMacroPath and openMacroEditor, or the whole list
	 * in checkMacros.
	 */
	private TCSDemoToolScenario		_tcdScenario = new TCSDemoToolScenario();
	
	private GUIUtil 			_guiU = new GUIUtil();

	private TCSDemoToolEditW _tcdeXSL;
	private TCSDemoToolEditW _tcdeXSD;
	
	private JOptionPane _opCurrent = null;
	
	private String	_sXSLFile = "";
	private String	_sXSDFile  = "";
	private String	_sFileNameOnly = "";
	private String 	_sDefaultPath = "";
	private String 	_sDefaultMacroPath = "";

	private String	_sCompletePath = "";
	private Font	ftButtons = new Font("Dialog",Font.PLAIN,9);
	private int		_iAddSz = 0;		// Fields starting Size
	
	
	/**
	 * Panel drawn with the fat border, or null; buildPane recreates panels, so it is matched by
	 * name rather than by identity.
	 */
	private JPanel 	_jpFocusedPanel = null;
	// Borders
	private static final int MIN_FXSIZE = 500;
	/**
	 * These 500-pixel minimums also act as the base layout size: every getter receives the frame
	 * size minus 500 as deltas. Example: a 700x600 frame gives deltas 200 and 100, so the scroll
	 * pane becomes 680 wide and 460 high.
	 */
	private static final int MIN_FYSIZE = 500;
	/**
	 * Last frame bounds seen in paint; the layout is rebuilt only when they differ.
	 */
	private Rectangle _reFSizeRef = new Rectangle(); 
	private Border brdRaised = BorderFactory.createRaisedBevelBorder();
	/**
	 * brdStd frames the list container, brdThin marks unfocused entries, brdFat marks the focused
	 * one.
	 */
	private Border brdStd	= BorderFactory.createLineBorder(Color.black, 2);
	private Border brdThin= BorderFactory.createLineBorder(Color.black, 1);
	private Border brdFat	= BorderFactory.createLineBorder(Color.black, 3);
	/**
	 * Set by add, remove, path and stop-on-error edits; cleared only after a successful write;
	 * closeWnd asks for confirmation while it is true.
	 */
	private boolean		_bChanges = false;

	/**
	 * Element i is shown as "Panel_i", so list order is scenario order. readScenario replaces it
	 * by reference and writeScenario shares it with _tcdConf.
	 */
	Vector _vPanels			= new Vector();	// Panels of macros
	/**
	 * Reassigned in each addPanel call, so every entry is a distinct Vector.
	 */
	Vector _vPanelContent 	= new Vector();	// Fields in a panel of macros
	

	private	boolean		_bShowResp		= false;
	private String		_sRequest		= "";
	/**
	 * Updated on every keystroke in the name field; it is also written into the file and used to
	 * suggest the save file name.
	 */
	private String		_sName 			= "Untitled";
	/**
	 * Empty means no file yet, and menuSave then falls back to Save As.
	 */
	private String		_sFileName		= "";

	/**
	 * Background of a macro path field: white when checkMacroFile accepts the path, red otherwise.
	 */
	private static final Color colBckStd	= Color.WHITE;	
	private static final Color colBckErr	= Color.RED;	
	/**
	 * Creates the scenario editor window
	 */
	public TCSDemoToolSEditW(TCSDemoToolW tcsw) {
		super();
		_tcsw = tcsw;
		// No widgets are built here; showWnd has to run first.
		_tcdMacro = new TCSDemoToolMacro(_tcsw);
		
	}

	/**
	 * Builds the content and menus but does not call setVisible; the caller must do that.
	 */
	public void showWnd() {
		initialize();
	}

	/**
	 * With unsaved changes, only an explicit Yes disposes the window; No or closing the dialog
	 * keeps it open. Nothing is saved here.
	 */
	private void closeWnd() {
		String sMsg = "Do you want to exit without saving ?";
		String sTitle = "Exit";
		if (_bChanges) {
			if (JOptionPane.showOptionDialog(this,sMsg,sTitle ,JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null,null,null )==JOptionPane.YES_OPTION) {
				this.dispose();
			}
		}
		else
			this.dispose();
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// This Swing HTMLDocument property makes the document ignore charset meta directives when
		// reading.
		htmlDoc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		// read() loads the stored geometry and custom values, and the move listener makes
		// windowMoved fire when the frame is moved.
		_wProp = new WindowProperties(_sWindowName,TCSDemoToolSEditW.MIN_FXSIZE, TCSDemoToolSEditW.MIN_FYSIZE,100,100);
		_wProp.read();
		_wProp.addWindowMoveListener(this);
			
		this.setBounds(_wProp.getXPos(), _wProp.getYPos(), _wProp.getXSize(), _wProp.getYSize());

		this.setTitle("Scenario Editor");

		// Deltas come from the stored size; a stored 500x500 gives deltas 0 and the base layout.
		this.setContentPane(getJContentPane(_wProp.getXSize()-TCSDemoToolSEditW.MIN_FXSIZE,_wProp.getYSize()-TCSDemoToolSEditW.MIN_FYSIZE));
		
		// Custom1 holds the scenario folder and custom2 the macro folder; a blank value falls back
		// to Environment.TC_HOME.
		_sDefaultPath = Util.emptyIfNull(_wProp.getCustom1());
		_sDefaultMacroPath = Util.emptyIfNull(_wProp.getCustom2());
		if (Util.emptyIfNull(_sDefaultPath).equals(""))
			_sDefaultPath = Environment.TC_HOME;
		if (Util.emptyIfNull(_sDefaultMacroPath).equals(""))
			_sDefaultMacroPath = Environment.TC_HOME;

		setJMenuBar(getMBMain());
	}

	/**
	 * Runs on every repaint: rebuilds the layout when the bounds changed, then copies position,
	 * size and default folders into WindowProperties and writes them, ignoring any exception.
	 */
	public void paint(Graphics g) {
		Rectangle rect = new Rectangle();
		int iWidth = 0;
		int iHeight = 0;
		int	iXPos = 0;
		int	iYPos = 0;
		super.paint(g);
		 rect = this.getBounds();
		 iWidth = (int) rect.getWidth();
		 iHeight = (int) rect.getHeight();
		 iXPos = (int) rect.getX();
		 iYPos = (int) rect.getY();
		 
		 // Rectangle.equals compares position as well as size, so moving the frame also triggers a
		 // relayout.
		 if (!rect.equals(_reFSizeRef)) {
			 _reFSizeRef = rect;
			 setContentPane(getJContentPane(iWidth-TCSDemoToolSEditW.MIN_FXSIZE,iHeight-TCSDemoToolSEditW.MIN_FYSIZE));
			 buildPane();
		 }
		 
		 try {
			 _wProp.setXPos(iXPos);
			 _wProp.setYPos(iYPos);
			 _wProp.setXSize(iWidth);
			 _wProp.setYSize(iHeight);
			 _wProp.setMinXSize(TCSDemoToolSEditW.MIN_FXSIZE);
			 _wProp.setMinYSize(TCSDemoToolSEditW.MIN_FYSIZE);
			 _wProp.setCustom1(_sDefaultPath);
			 _wProp.setCustom2(_sDefaultMacroPath);
		 }
		 catch(Exception exc) {
			 
		 }
		 
		 try {
			 _wProp.write();
		 }
		 catch (Exception e) {
			 
		 }
	}
	/**
	 * This method initializes the contentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane(int iXDltSz,int iYDltSz) {
		// One content panel is reused; Container.add removes a child from its current parent
		// first, so repeated calls reposition the widgets without duplicating them. With a null
		// layout every child is placed only by its setBounds call.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			}
		jContentPane.setLayout(null);
		jContentPane.add(getLabel1(iXDltSz,iYDltSz), null);
		jContentPane.add(getCTFName(iXDltSz,iYDltSz), null);
		jContentPane.add(getScrollPane1(iXDltSz,iYDltSz), null);
		jContentPane.add(getCBTAdd(iXDltSz,iYDltSz), null);
		jContentPane.add(getCBTRemove(iXDltSz,iYDltSz), null);
		jContentPane.add(getCBTShiftUp(iXDltSz,iYDltSz), null);
		jContentPane.add(getCBTShiftDown(iXDltSz,iYDltSz), null);
		
		return jContentPane;
	}

	private JScrollPane getScrollPane1(int iXDltSz,int iYDltSz) {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			}
		// Both dimensions grow with the deltas; the pane spans x 5 to 485+dx and y 30 to 390+dx.
		jScrollPane1.setBounds(5, 30, 480+iXDltSz, 360+iYDltSz);
		jScrollPane1.setViewportView(getJPanel1(iXDltSz,iYDltSz));
		return jScrollPane1;
	}	

	/**
	 * Height is set only on creation; after that buildPane sizes it to the stacked entries, and
	 * only the width follows the window here. The preferred size is copied so the scroll pane
	 * knows the content size.
	 */
	private JPanel getJPanel1(int iXDltSz,int iYDltSz) {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(null);
			jPanel1.setBorder(brdStd);
			jPanel1.setSize(470+iXDltSz,350+iYDltSz);
		}
		jPanel1.setSize(470+iXDltSz,jPanel1.getHeight());
		jPanel1.setPreferredSize(jPanel1.getSize());
		return jPanel1;
	}
	/**
	 * This method initializes clLabel1	
	 * 	
	 * @return com.fendenor.tocf.commongui.CustomLabel	
	 */
	private CustomLabel getLabel1(int iXDltSz,int iYDltSz) {
		if (clLabel1 == null) {
			clLabel1 = new CustomLabel();
			clLabel1.buildField("Scenario Name : ");
			}
		clLabel1.setBounds(5, 5, 100, 20);
		return clLabel1;
	}

	/**
	 * This method initializes ctfName	
	 * 	
	 * @return com.fendenor.tocf.commongui.CustomTxtField	
	 */
	private CustomTxtField getCTFName(int iXDltSz,int iYDltSz) {
		// The name field starts right after the 100-wide label (x 105) and ends at 485+dx, aligned
		// with the scroll pane.
		if (ctfName == null) {
			ctfName = new CustomTxtField();
			ctfName.setName("ctfName");
			ctfName.build("Scenario name");
			ctfName.setText(_sName);
			ctfName.addCustomStrListener(this);

		}
		ctfName.setBounds(105, 5,380+iXDltSz, 20);
		return ctfName;
	}

	private void clearPane() {
		jScrollPane1.setViewport(null);
	}
	/**
	 * This method initializes cbtAdd	
	 * 	
	 * @return com.fendenor.tocf.commongui.CustomButton	
	 */
	private CustomButton getCBTAdd(int iXDltSz,int iYDltSz) {
		// All bottom buttons sit at y 400+dy, 10 pixels below the scroll pane bottom at 390+dy.
		if (cbtAdd == null) {
			cbtAdd = new CustomButton();
			cbtAdd.setName("cbtAdd");
			cbtAdd.buildTxt("Add","Add a macro");
			cbtAdd.addCustomListener(this);
		}
		cbtAdd.setBounds(5, 400+iYDltSz, 100, 20);
		
		return cbtAdd;
	}
	
	/**
	 * This method initializes cbtShiftUp	
	 * 	
	 * @return com.fendenor.tocf.commongui.CustomButton	
	 */
	private CustomButton getCBTShiftUp(int iXDltSz,int iYDltSz) {
		// Shift buttons move right with the X delta, keeping them between Add and Remove.
		if (cbtShiftUp == null) {
			cbtShiftUp = new CustomButton();
			cbtShiftUp.setName("cbtShiftUp");
			cbtShiftUp.build("/resources/btUp.png","Move the selected panel one step up");
			cbtShiftUp.addCustomListener(this);
		}
		cbtShiftUp.setBounds(200+iXDltSz, 400+iYDltSz, 20, 20);
		
		return cbtShiftUp;
	}
	
	/**
	 * This method initializes cbtShiftDown	
	 * 	
	 * @return com.fendenor.tocf.commongui.CustomButton	
	 */
	private CustomButton getCBTShiftDown(int iXDltSz,int iYDltSz) {
		if (cbtShiftDown == null) {
			cbtShiftDown = new CustomButton();
			cbtShiftDown.setName("cbtShiftDown");
			cbtShiftDown.build("/resources/btDown.png","Move the selected panel one step down");
			cbtShiftDown.addCustomListener(this);
		}
		cbtShiftDown.setBounds(230+iXDltSz, 400+iYDltSz, 20, 20);
		
		return cbtShiftDown;
	}

	
	
	/**
	 * This method initializes cbtRemove	
	 * 	
	 * @return com.fendenor.tocf.commongui.CustomButton	
	 */
	private CustomButton getCBTRemove(int iXDltSz,int iYDltSz) {
		// Remove's right edge, 385+100+dx, lines up with the scroll pane's right edge at 485+dx.
		if (cbtRemove == null) {
			cbtRemove = new CustomButton();
			cbtRemove.setName("cbtRemove");
			cbtRemove.buildTxt("Remove","Remove a macro");
			cbtRemove.addCustomListener(this);
		}
		// Refreshes the enabled states on every layout pass; the shift buttons are created after
		// this call, so later repaintObjects calls set their state.
		repaintObjects();
		cbtRemove.setBounds(385+iXDltSz, 400+iYDltSz, 100, 20);
		
		return cbtRemove;
	}


	/**
	 * This method adds a panel to the list of panels.
	 *  
	 */
	private void addPanel() {
		// Appends an entry with an empty path and "false" stop-on-error at the end, then redraws;
		// focus is left unchanged.
		_bChanges = true;
		
		_vPanelContent = new Vector();
		_vPanelContent.addElement("");
		_vPanelContent.addElement("false");
		
		_vPanels.addElement(_vPanelContent);
		buildPane();
	}

	/**
	 * The entry index is parsed from the focused panel's name and bounds-checked; focus is cleared
	 * so the shift and remove actions become disabled after the rebuild.
	 */
	private void removePanel() {
		int iPNb = -1;
		if (_jpFocusedPanel != null) {
			_bChanges = true;
			iPNb = getPanelNumber(_jpFocusedPanel.getName());
			if (iPNb >=0 && iPNb < _vPanels.size()  ) {
				_vPanels.removeElementAt(iPNb);
				_jpFocusedPanel = null;
				buildPane();
			}
		}
	}
	// Checks all Macros
	private boolean checkMacros() {
		// Shows an error dialog on failure; used by the menu and by both save paths.
		return checkMacros(true);
	}

	// Checks all Macros
	private boolean checkMacros(boolean bErrorInMsg) {
		// checkMacroFiles must return one result per entry, and bOK is set only when all of them
		// are "true" (case-insensitive). Example: 3 entries with results true,false,true give a
		// counter of 2, which is not 3, so the check fails. An empty list or a size mismatch also
		// fails, so a scenario with no entries cannot be saved.
		boolean bOK = false;
		Vector vResult = new Vector();
		
		int iBadCtr = 0;
		int i;
		String sTemp = "";
		if (_vPanels.size() > 0) {
			vResult = _tcdScenario.checkMacroFiles(_vPanels);
			if (vResult.size() == _vPanels.size()) {
				for (i = 0;i < vResult.size(); i++) {
					if ((vResult.elementAt(i)).toString().equalsIgnoreCase("true")) {
						iBadCtr++;
					}
				}
			}
			if (iBadCtr == _vPanels.size())
				bOK = true;
		}
		// Rebuilt in every case so each path field's color reflects a fresh checkMacroFile result.
		buildPane();
		if (bErrorInMsg && !bOK) {
			sTemp = "Error in checking macros";
			JOptionPane.showMessageDialog(	this
										,sTemp
										,"Request Check"
										,JOptionPane.ERROR_MESSAGE);
		}
		return bOK;
	}
	
	/**
	 * Uses the current frame size minus the minimums as deltas.
	 */
	private void buildPane() {
		buildPane(this.getWidth()-TCSDemoToolSEditW.MIN_FXSIZE,this.getHeight()-TCSDemoToolSEditW.MIN_FYSIZE);
	}
		// Builds the panes containing all the macros
	private void buildPane(int iXDltSz,int iYDltSz) {
		// Discards all entry panels and recreates one per element of _vPanels, so component
		// references from earlier builds no longer belong to jPanel1. Entry i is placed at y = 5 +
		// 55*i (height 50, gap 5); with 3 entries iYPos ends at 170 and the container becomes 180
		// high.
		JPanel			jpCurrent		= null;
		CustomTxtField	ctfMPath	= null;
		CustomButton	cbtMBrowse	= null;
		CustomButton	cbtMEdit	= null;
		CustomCheckBox	ccbCCode	= null;
		
		
		int iXPos = 5;
		int iYPos = 5;
		int	iYSz = 50;
		
		int iYGap = 5;	// Gap between panels on the y Axis


		String	sAdd = "";
		String sFocusedName = "";
		if (_jpFocusedPanel != null) {
			sFocusedName = _jpFocusedPanel.getName(); 
		}
		jPanel1.removeAll();
		if (_vPanels.size() > 0) {
			for (int i=0;i < _vPanels.size();i++) {
				// The "_i" suffix is added to the panel and to every child name; getPanelNumber
				// parses it back from callback names.
				sAdd = "_" + Integer.toString(i);
				jpCurrent = new JPanel();
					jpCurrent.setName("Panel" + sAdd);
					jpCurrent.setBounds(iXPos, iYPos, 445+iXDltSz, iYSz);
				// Focus is matched by name because _jpFocusedPanel still points to a panel from
				// the previous build.
				if ((jpCurrent.getName()).equals(sFocusedName))
					jpCurrent.setBorder(brdFat);
				else
					jpCurrent.setBorder(brdThin);
				jpCurrent.setLayout(null);
				// A press on the panel itself toggles or moves the focus through switchPanelFocus.
				jpCurrent.addMouseListener(new MouseListener(){

					public void mousePressed(MouseEvent e){
						switchPanelFocus(e);
					}

					public void mouseExited(MouseEvent e){}

					public void mouseEntered(MouseEvent e){}

					public void mouseClicked(MouseEvent e){}

					public void mouseReleased(MouseEvent e){}
			});
					
				ctfMPath = getMacroPath(iXDltSz,iYDltSz,i,sAdd);
				jpCurrent.add(ctfMPath, null);		
				cbtMBrowse = getMacroBrowseButton(iXDltSz,iYDltSz,i,sAdd);
				jpCurrent.add(cbtMBrowse, null);		
				cbtMEdit = getMacroEditButton(iXDltSz,iYDltSz,i,sAdd);
				jpCurrent.add(cbtMEdit, null);		
				ccbCCode = getMacroSOE(iXDltSz,iYDltSz,i,sAdd);
				jpCurrent.add(ccbCCode, null);		
				
								
				jPanel1.add(jpCurrent, null);						
				// Advances by one panel height plus the gap.
				iYPos = iYSz + iYPos + iYGap;
			}
		}
		// The preferred width is temporarily 0 so that only the height can exceed the viewport;
		// the original width is restored afterwards so getJPanel1 and later builds read the real
		// width.
		int iTrackWdt = jPanel1.getWidth();
		jPanel1.setSize(0 , iYPos+10);
		
		jPanel1.setPreferredSize(jPanel1.getSize());
		jScrollPane1.setViewportView(jPanel1);
		// Put back the original width
			jPanel1.setSize(iTrackWdt , jPanel1.getHeight());
		// Updates button and menu states for the rebuilt list and the current focus.
		repaintObjects();
	}

	/**
	 * Read-only text; the path changes only through the Browse button. The red or white background
	 * is recomputed from checkMacroFile on every build.
	 */
	private CustomTxtField getMacroPath(int iXDltSz,int iYDltSz,int iNb,String sAdd) {
		CustomTxtField ctfObj = null;
		ctfObj = new CustomTxtField();
			ctfObj.setName("ctfPath" + sAdd);
			ctfObj.build("Macro path");
			ctfObj.setEditable(false);
			String macroPath = Util.emptyIfNull(getPanelMacroPath(iNb));
			ctfObj.setText(macroPath);
			if (_tcdScenario.checkMacroFile(macroPath))
				ctfObj.setBackground(TCSDemoToolSEditW.colBckStd);
			else
				ctfObj.setBackground(TCSDemoToolSEditW.colBckErr);

				
			// Children are positioned inside a panel that is 445+dx wide: path 5 to 385+dx, browse
			// at 385+dx, edit at 410+dx.
			ctfObj.setBounds(5, 5, 380+iXDltSz, 20);
		return ctfObj;
	}
	private CustomButton getMacroBrowseButton(int iXDltSz,int iYDltSz,int iNb,String sAdd) {
		CustomButton cbObj = null;
		cbObj = new CustomButton();
		cbObj.setName("Browse" + sAdd);
		cbObj.buildBrowseButton("Browse for a macro");
		cbObj.setBounds(385+iXDltSz, 5, 20, 20);
		cbObj.addCustomListener(this);
		return cbObj;
	}

	private CustomButton getMacroEditButton(int iXDltSz,int iYDltSz,int iNb,String sAdd) {
		CustomButton cbObj = null;
		cbObj = new CustomButton();
		cbObj.setName("MacroEdit" + sAdd);
		cbObj.build("/resources/btText1.png", "Edit the macro");
		cbObj.setBounds(410+iXDltSz, 5, 20, 20);
		cbObj.addCustomListener(this);
		return cbObj;
	}

	/**
	 * The initial state comes from the stored string; later toggles arrive in checkBoxSelect under
	 * the name "SOE_i".
	 */
	private CustomCheckBox getMacroSOE(int iXDltSz,int iYDltSz,int iNb,String sAdd) {
		CustomCheckBox ccbObj = null;
		ccbObj = new CustomCheckBox();
		ccbObj.setName("SOE" + sAdd);
		ccbObj.build("Stop On Error","Stop the scenario when an error occurs");
		ccbObj.setSelected(getPanelMacroSOE(iNb));
		ccbObj.setBounds(5, 25, 100, 20);
		ccbObj.addCustomListener(this);
		return ccbObj;
	}
	/** Set the name of the macro corresponding to a panel in the interface 
	*/
	private void setMacroPath(int iNb) {
		// A cancelled chooser returns empty and changes nothing. Otherwise the data is stored and
		// the existing path field is updated in place without a rebuild, set to white without
		// calling checkMacroFile; the next buildPane recolors it.
		JPanel jpChild = null;
		String sNb = "";
		String sPath = "";
		CustomTxtField ctfPath = null;
		String sOld = "";
		
		sPath = openMacroFile();
		if (!Util.emptyIfNull(sPath).equals("")) {
			_bChanges = true;
			setPanelMacroPath(sPath,iNb);
			// get the name space
			sNb = "_" + Integer.toString(iNb).trim();
			
			try {
				jpChild = (JPanel)_guiU.getComponentByName(jPanel1,"Panel" + sNb);
				if (jpChild != null) {
					ctfPath = (CustomTxtField)_guiU.getComponentByName(jpChild,"ctfPath" + sNb);
					if (ctfPath != null) {
						ctfPath.setBackground(TCSDemoToolSEditW.colBckStd);
						ctfPath.setText(sPath);
					}
				}
			} catch(Exception e) {
			}
		}
		
	}
	
	/**
	 * Reads the state from the checkbox found by its "SOE_i" name; the data and the dirty flag
	 * change only if both the panel and the checkbox are found.
	 */
	private void setMacroSOE(int iNb) {
		JPanel jpChild = null;
		String sNb = "";
		CustomCheckBox ccbSOE = null;
		
		
		// get the name space
		sNb = "_" + Integer.toString(iNb).trim();
			
			try {
				jpChild = (JPanel)_guiU.getComponentByName(jPanel1,"Panel" + sNb);
				if (jpChild != null) {
					ccbSOE = (CustomCheckBox)_guiU.getComponentByName(jpChild,"SOE" + sNb);
					if (ccbSOE != null) {
						_bChanges = true;
						setPanelMacroSOE(ccbSOE.isSelected(),iNb);
					}
				}
			} catch(Exception e) {
			}
	}

	/**
	 * Returns the live inner Vector, so setElementAt on it edits _vPanels directly. An
	 * out-of-range index yields a new empty Vector, which makes the callers' size==2 checks fail.
	 */
	private Vector getPanelFields(int iNb) {
		Vector vObj = new Vector();
		try {
			if (iNb >= 0 && iNb < _vPanels.size()) {
				vObj = (Vector)_vPanels.elementAt(iNb);
			}
		}
		catch(Exception exc) {
			vObj = new Vector();
		}
		return vObj;
	}

	// A panel holds two fields: the macro path (0) and the stop-on-error flag (1)
	private String getPanelMacroPath(int iNb) {
		String sPath = "";
		Vector vObj = new Vector();
		try {
			vObj = getPanelFields(iNb);
			if (vObj.size() == 2) {
				sPath = vObj.elementAt(0).toString();
			}
		}
		catch(Exception exc) {
			sPath = "";
		}
		
		
		return sPath;
	}
	
	/**
	 * Only "true" in any letter case counts; any other value or a malformed entry gives false.
	 */
	private boolean getPanelMacroSOE(int iNb) {
		boolean bSOE = false;
		Vector vObj = new Vector();
		try {
			vObj = getPanelFields(iNb);
			if (vObj.size() == 2) {
				bSOE = (vObj.elementAt(1).toString()).equalsIgnoreCase("true");
			}
		}
		catch(Exception exc) {
			bSOE = false;
		}
		return bSOE;
	}
	
	/**
	 * Writes only into a well-formed two-element entry; other entries are left as they are.
	 */
	private void setPanelMacroPath(String sPath, int iNb) {
		Vector vObj = new Vector();
		try {
			vObj = getPanelFields(iNb);
			if (vObj.size() == 2) {
				vObj.setElementAt(sPath,0);
				_vPanels.setElementAt(vObj,iNb);
			}
		}
		catch(Exception exc) {
		}
	}
	
	private void setPanelMacroSOE(boolean bSOE, int iNb) {
		Vector vObj = new Vector();
		try {
			vObj = getPanelFields(iNb);
			if (vObj.size() == 2) {
				// Stored as "true"/"false" text, the same format addPanel uses.
				vObj.setElementAt(Boolean.toString(bSOE),1);
				_vPanels.setElementAt(vObj,iNb);
			}
		}
		catch(Exception exc) {
		}
		
	}
	
	
	
	/**
	 * Opens an editor only when checkMacroFile accepts the stored path; otherwise nothing happens
	 * and no message is shown.
	 */
	private void openMacroEditor(int iNb) {
		String sPath = "";
		try {
			sPath = getPanelMacroPath(iNb);
			if (_tcdScenario.checkMacroFile(sPath)) {
				openMacroEditorWindow(sPath);
			}
		}
		catch (Exception e) {
			
		}
	}
	
		// Main Menu Stuff
		private JMenuBar getMBMain() {
			// Functions item order matters: repaintObjects addresses Remove, Move Up and Move Down
			// as indexes 1, 3 and 4, with the separator counted at index 2.
			mbMain = new JMenuBar();
			
			mnuFile = new JMenu("File");
			miNew = new JMenuItem("New...");
			miCheck = new JMenuItem("Check Macros");
			miSave = new JMenuItem("Save");
			miSaveAs = new JMenuItem("Save As...");
			miOpen = new JMenuItem("Open...");
			miExit = new JMenuItem("Exit");
			
			mnuFile.add(miNew);
			mnuFile.add(miOpen);
			mnuFile.addSeparator();
			mnuFile.add(miCheck);
			mnuFile.addSeparator();
			mnuFile.add(miSave);
			mnuFile.add(miSaveAs);
			mnuFile.addSeparator();
			mnuFile.add(miExit);
			
			mnuFunctions = new JMenu("Functions");
			miAddPanel = new JMenuItem("Add Panel");
			miRemovePanel = new JMenuItem("Remove Panel");
			miShiftUp = new JMenuItem("Move Up");
			miShiftDown = new JMenuItem("Move Down");

			mnuFunctions.add(miAddPanel);
			mnuFunctions.add(miRemovePanel);
			mnuFunctions.addSeparator();
			mnuFunctions.add(miShiftUp);
			mnuFunctions.add(miShiftDown);

			
			mbMain.add(mnuFile);
			mbMain.add(mnuFunctions);

			
			// Menu actions call the same methods as the bottom buttons, so both paths behave
			// alike.
			miExit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeWnd();
				}
			});
			miOpen.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuOpenFile();
				}
			});
			miNew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuNew();
				}
			});
			miSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuSave();
				}
			});
			miSaveAs.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuSaveAs();
				}
			});
			miCheck.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					checkMacros();
				}
			});
			miAddPanel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addPanel();
				}
			});
			miRemovePanel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removePanel();
				}
			});
			

			miShiftUp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuShiftUp();
				}
			});
			
			miShiftDown.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					menuShiftDown();
				}
			});

			
			return mbMain;
		}

		
	
	private void menuNew() {
	    _sName 	= "Untitled";
		// The name field and _sFileName are reset along with the data, so a later Save
		// asks for a new file.
		_sFileName = "";
		ctfName.setText(_sName);
	    // Assigning a new Vector leaves any list still referenced by _tcdConf untouched. _bChanges
	    // and _jpFocusedPanel are not reset here.
	    _vPanels 			= new Vector();
	    
	    buildPane();
	}
	
	/**
	 * The file name and UI change only when readScenario reports success.
	 */
	private void menuOpenFile() {
		String sFile = openFile();

		if (readScenario(sFile)) {
			_sFileName = sFile;
			ctfName.setText(_sName);
			buildPane();
		}
	}
	
	/**
	 * With no file yet this acts as Save As. Otherwise the macros are checked first, with an error
	 * dialog on failure, and the dirty flag is cleared only after a successful write.
	 */
	private void menuSave() {
		if (Util.emptyIfNull(_sFileName).equals(""))
			menuSaveAs();
		else {
			if (checkMacros()) {
				if (writeScenario(_sFileName))
					_bChanges = false;
			}
		}
	}
	
	/**
	 * The macro check runs before the file chooser, so failing macros abort before a file is asked
	 * for; a cancelled chooser writes nothing.
	 */
	private void menuSaveAs() {
		if (checkMacros()) {
			String sFile = getFileToSave();
			if (!Util.emptyIfNull(sFile).equals("") && writeScenario(sFile)) {
				_sFileName = sFile;
				_bChanges = false;
			}
		}
	}
			// Shifts up the panel currently set as active (Full border)
	private void menuShiftUp() {
		// Moves the focused entry one place earlier. Example: with Panel_2 focused, the entry goes
		// to index 1, and "Panel_1" is looked up before buildPane runs, so the name matches the
		// moved entry's new slot and it keeps the fat border.
		int iCurrentPanel = -1;
		Vector vObj = new Vector();
		String sNb = "";
		try {
			if (_jpFocusedPanel != null) {
				iCurrentPanel = getPanelNumber(_jpFocusedPanel.getName());
				if (iCurrentPanel > 0) {
					sNb = "_" + Integer.toString(iCurrentPanel - 1);
					vObj = (Vector)_vPanels.elementAt(iCurrentPanel);	// Extract the panel that currently has focus
					_vPanels.removeElementAt(iCurrentPanel);
					_vPanels.insertElementAt(vObj,iCurrentPanel-1);
					// Get back the focused panel
					_jpFocusedPanel = (JPanel)_guiU.getComponentByName(jPanel1,"Panel" + sNb);
					
					buildPane();
				}
			}
		}
		catch(Exception exc) {
		}
	}
	

	// Shifts down the panel currently set as active (Full border)
	private void menuShiftDown() {
		// Moves the focused entry one place later, renaming focus to index+1 in the same way as
		// menuShiftUp; repaintObjects disables Move Down for the last entry.
		int iCurrentPanel = -1;
		Vector vObj = new Vector();
		String sNb = "";
		try {
			if (_jpFocusedPanel != null) {
				iCurrentPanel = getPanelNumber(_jpFocusedPanel.getName());
				if (iCurrentPanel < _vPanels.size()) {
					sNb = "_" + Integer.toString(iCurrentPanel+1);
					vObj = (Vector)_vPanels.elementAt(iCurrentPanel);	// Extract the panel that currently has focus
					_vPanels.removeElementAt(iCurrentPanel);
					_vPanels.insertElementAt(vObj,iCurrentPanel+1);
					// Get back the focused panel
					_jpFocusedPanel = (JPanel)_guiU.getComponentByName(jPanel1,"Panel" + sNb);
					buildPane();
				}
			}
		}
		catch(Exception exc) {
		}
	}
	/**
	 * On success, the name and the macro list are taken from the shared config object; the list is
	 * shared by reference.
	 */
	private boolean readScenario(String sName) {
		boolean bSet = false;
		bSet = _tcdConf.readScenario(sName);
		if (bSet) {
			_sName 	= Util.emptyIfNull(_tcdConf._sSName);
			_vPanels = _tcdConf._vSMacroList;
		}
		return bSet;
	} 
		
	/**
	 * Hands the current name and list to the config object before writing, so it holds the same
	 * list instance afterwards.
	 */
	private boolean writeScenario(String sName) {
		boolean bWritten = false;
		
		_tcdConf._sSName = _sName;
		_tcdConf._vSMacroList = _vPanels;
		
		bWritten = _tcdConf.writeScenario(sName);
		
		return bWritten;
	}
	private String getFileToSave() {
		String sTitle 		= "Save As...";
		String sPrompt 		= "Select the name of the file to be saved";
		GUIUtil guiFS = new GUIUtil();
		String sResult 	= "";
		
		// Suggests a name from the scenario name with spaces replaced by underscores; "My Test"
		// becomes "My_Test.tds".
		guiFS._sSelectedFile = Util.replaceAll(_sName, " ", "_") + ".tds";
		guiFS._sFileExtension = ".tds";
		
		// When a file is chosen, its folder becomes the new scenario default and is written to the
		// window properties at once.
		sResult = guiFS.openFileSaver(this,sTitle,sPrompt,_sDefaultPath);
		if (!(Util.emptyIfNull(sResult).equals(""))) {
			_sDefaultPath = guiFS._sBrowseLastPath;
			_wProp.setCustom1(_sDefaultPath);
			_wProp.write();
		}
		return sResult;
	}
	
	private String openFile(){
		String sTitle 		= "open...";
		String sPrompt 		= "Select the file to open";
		GUIUtil guiFS = new GUIUtil();
		String sResult 	= "";
		
			// Filters on .tds and starts in the scenario folder, which is updated when a file is
			// picked.
			guiFS._sFileExtension = ".tds";
			
		sResult = guiFS.openFileChooser(this,sTitle,sPrompt,_sDefaultPath);
		if (!(Util.emptyIfNull(sResult).equals(""))) {
			_sDefaultPath = guiFS._sBrowseLastPath;
			_wProp.setCustom1(_sDefaultPath);
			_wProp.write();
		}
		
		return sResult;
	}	

	
	private String openMacroFile(){
		String sTitle 		= "open...";
		String sPrompt 		= "Select the macro file to open";
		GUIUtil guiFS = new GUIUtil();
		String sResult 	= "";
		
			// Uses the .tdm filter and the separate macro folder stored as custom2.
			guiFS._sFileExtension = ".tdm";
			
		sResult = guiFS.openFileChooser(this,sTitle,sPrompt,_sDefaultMacroPath);
		if (!(Util.emptyIfNull(sResult).equals(""))) {
			_sDefaultMacroPath = guiFS._sBrowseLastPath;
			_wProp.setCustom2(_sDefaultMacroPath);
			_wProp.write();
		}
		
		return sResult;
	}	
	
	/**
	 * Creates a new editor window on each call. Because closing does nothing by default, the
	 * editor must dispose itself; the listener then removes itself on windowClosed.
	 */
	private void openMacroEditorWindow(String sFile){
		try {
		_tcdmeCurrent = new TCSDemoToolMEditW(_tcsw); 
		_tcdmeCurrent._sWindowName = "TCSDemoToolMEditW";
		_tcdmeCurrent.setMacroFileName(sFile);
		_tcdmeCurrent.showWnd();
		_tcdmeCurrent.setVisible(true);
		_tcdmeCurrent.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		_tcdmeCurrent.addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent e) {
				_tcdmeCurrent.removeWindowListener(this);
			}
		});
		} catch(Exception e) {
		}
	}
	
	
	
	/**
	 * Pressing the focused panel removes focus; pressing another panel thins the old border and
	 * fattens the new one. Names are compared because the stored panel may come from an earlier
	 * build.
	 */
	private void switchPanelFocus(MouseEvent event) {
		String sFocusedName = "";
		JPanel jPanel = null;
		
		try {
			jPanel = (JPanel)event.getSource();
			String sName = jPanel.getName();
			// Check for the owner of the focus
			if (_jpFocusedPanel != null) {
				sFocusedName = _jpFocusedPanel.getName();
			}
	
			if (sName.equals(sFocusedName)) {
				// Panel has focus
				jPanel.setBorder(brdThin);
				_jpFocusedPanel = null;
			}
			else
			{
				try {
					if (_jpFocusedPanel != null) {
						_jpFocusedPanel.setBorder(brdThin);
					}
				}catch(Exception excTmp) {
					// Ignore
				}
	
				_jpFocusedPanel = jPanel;
				jPanel.setBorder(brdFat);
			
			}
			repaintObjects();
		}
		catch(Exception exc) {
			
		}
		
	}


	
	/** Get the number of a panel by its name. This number identifies the components in a panel
	* @param  	sComponentName component name
	* @return 	Panel number, -1 if it cannot be read
	 */
	private int getPanelNumber(String sComponentName) {
		// Takes the text after the last "_". "Panel_3" and "Browse_12" give 3 and 12, "cbtAdd"
		// gives -1 because it splits into one piece, and "Panel_x" gives -1 because parsing fails.
		Vector vString = new Vector();
		int iPos = -1;
		try {
			vString = Util.splitV(sComponentName,"_");
			if (vString.size() > 1) {
				try {
					iPos = Integer.parseInt((vString.elementAt(vString.size()-1)).toString().trim());
				} catch(Exception exc) {
					iPos = -1;
				}
			}
		}
		catch(Exception exc) {
			iPos = -1;
		}
		return iPos;
	}
	/**
	 * All three actions are off when there are no entry panels or no focus. Otherwise Up is off
	 * for index 0 and Down for the last index. Example: with 3 entries and Panel_2 focused, Remove
	 * and Up are on and Down is off. The same flags are copied to the Functions menu items.
	 */
	private void repaintObjects() {
		boolean bRem 	= true;	// Enable remove
		boolean bUp		= true;	// Enable move up
		boolean bDown 	= true;	// Enable move down
		
		int iObjCt = 0;			// Number of objects in JPanel1
		int iPNb = -1; 			// Panel Number
		
		
		try {
			if (jPanel1 != null) {
					iObjCt = jPanel1.getComponentCount();
					if (iObjCt == 0) {
						bRem 	= false;	// Enable remove
						bUp		= false;	// Enable move up
						bDown 	= false;	// Enable move down
					}
					if (_jpFocusedPanel == null) {
						bRem 	= false;	// Enable remove
						bUp		= false;	// Enable move up
						bDown 	= false;	// Enable move down
					}
					else {
						iPNb = getPanelNumber(_jpFocusedPanel.getName());
						if (iPNb == 0)
							bUp = false;
						
						// The last panel cannot move down
						if (iPNb >= (_vPanels.size()-1))
							bDown = false;
					}
			} else {
				bRem 	= false;	// Enable remove
				bUp		= false;	// Enable move up
				bDown 	= false;	// Enable move down
			}
			cbtRemove.setEnabled(bRem);
			cbtShiftUp.setEnabled(bUp);
			cbtShiftDown.setEnabled(bDown);				
			
			// getItemCount includes the separator, so the full Functions menu has 5 items; before
			// the menu exists, only the buttons are updated.
			if (mnuFunctions != null && mnuFunctions.getItemCount() >= 5) {
				mnuFunctions.getItem(1).setEnabled(bRem);
				mnuFunctions.getItem(3).setEnabled(bUp);
				mnuFunctions.getItem(4).setEnabled(bDown);

			}
		}
		catch(Exception exc) {
		}
		
	}

	/**
	 * Saves only the position; the size is saved in paint.
	 */
	public void windowMoved(ComponentEvent e) {
		 
		try {
			_wProp.setXPos(this.getX());
			_wProp.setYPos(this.getY());
		}
		catch(Exception exc) {
			
		}
		
		try {
			_wProp.write();
		}
		catch (Exception ex) {
			
		}
	}

	/**
	 * Fixed names select the bottom buttons; per-entry buttons are matched by prefix and their
	 * index is parsed from the "_i" suffix. The tests are independent, and the names used here do
	 * not overlap.
	 */
	public void buttonClick(String strArg, ActionEvent evtArg) {
		if (Util.emptyIfNull(strArg).equals("cbtAdd"))
			addPanel();
		if (Util.emptyIfNull(strArg).equals("cbtRemove"))
			removePanel();
		if (Util.emptyIfNull(strArg).equals("cbtShiftUp"))
			menuShiftUp();
		if (Util.emptyIfNull(strArg).equals("cbtShiftDown"))
			menuShiftDown();
		
		if (Util.emptyIfNull(strArg).length()>=6  && strArg.substring(0,6).equals("Browse"))
			setMacroPath(getPanelNumber(strArg));
		if (Util.emptyIfNull(strArg).length()>=9  && strArg.substring(0,9).equals("MacroEdit"))
			openMacroEditor(getPanelNumber(strArg));
	}

	public void browseClick(String strArg, String strArgPath, ActionEvent evtArg) {
		
	}
	public void keyStroke(String strArg,KeyEvent evt) {
		
	}

	/**
	 * Copies the name field's text into _sName on each keystroke; the dirty flag is not set.
	 */
	public void keyStroke(String strArg,String strArg2,KeyEvent evt) {

		if (Util.emptyIfNull(strArg).equals("ctfName")) {
			_sName = strArg2;
		}
	}


	public void comboSelect(String strArg,ActionEvent evt) {
	}


	public void keyStrokeTP(String strArg,String strArg2,KeyEvent evt) {
	}


	/**
	 * Matches "SOE_i" names; setMacroSOE rereads the checkbox itself rather than using bSelected.
	 */
	public void checkBoxSelect(String strArg,boolean bSelected,ItemEvent evt) {
		if (Util.emptyIfNull(strArg).length()>=3  && strArg.substring(0,3).equals("SOE"))
			setMacroSOE(getPanelNumber(strArg));
	}


	
}
