package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.commongui.CustomCheckBox;
import com.fendenor.tocf.commongui.CustomComboBox;
import com.fendenor.tocf.commongui.CustomLabel;
import com.fendenor.tocf.commongui.CustomTxtField;
import com.fendenor.tocf.commongui.CustomTxtPane;
import com.fendenor.tocf.commongui.GUIUtil;
import com.fendenor.tocf.commongui.ICustomCheckBoxListeners;
import com.fendenor.tocf.commongui.ICustomComboBoxListeners;
import com.fendenor.tocf.commongui.ICustomTxtFieldListeners;
import com.fendenor.tocf.commongui.ICustomTxtPaneListeners;
import com.fendenor.tocf.commongui.IWindowPropertiesListeners;
import com.fendenor.tocf.commongui.WindowProperties;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class TCSDemoToolMEditW extends JFrame implements ICustomComboBoxListeners, ICustomTxtFieldListeners, ICustomTxtPaneListeners, ICustomCheckBoxListeners, IWindowPropertiesListeners
{
  public String _sWindowName = "TCSDemoToolMEditW";
  private String _sMacroFileName = "";
  
  private JPanel jContentPane = null;
  private CustomLabel clLabel1 = null;
  private CustomTxtPane ctpRequest = null;
  private CustomTxtField ctfName = null;
  private CustomCheckBox cboxShowResp = null;
  private JPanel jPanel1 = null;
  private JScrollPane jScrollPane1 = null;
  private JMenuBar mbMain = null;  //  @jve:decl-index=0:visual-constraint="25,41"
  private JMenu mnuFile = null;
  private JMenuItem miExit = null;
  private JMenuItem miNew = null;
  private JMenuItem miOpen = null;
  private JMenuItem miSave = null;
  private JMenuItem miSaveAs = null;
  private JMenuItem miCheck = null;
  
  private JOptionPane opCurrent = null;
  private WindowProperties _wProp;
  private TCSDemoToolW _tcsw = null;
  private TCSDemoToolCommon _tcdCommon = new TCSDemoToolCommon();
  private TCSDemoToolMacro _tcdMacro = null;
  /**
   * Static, so all editor windows share one configuration holder; readMacro takes its vectors by
   * reference, not by copy.
   */
  private static TCSDemoToolConf _tcdConf = new TCSDemoToolConf();
  private GUIUtil _guiU = new GUIUtil();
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
  /**
   * The layout is designed for 500x500; the offsets passed to the getters are the window size
   * minus these values, and they are also written out as the minimum size.
   */
  private static final int MIN_FXSIZE = 500;
  private static final int MIN_FYSIZE = 500;
  /**
   * Held per instance, so each window compares against its own last-seen bounds in paint.
   */
  private Rectangle _reFSizeRef = new Rectangle(); 
  private Border brdRaised = BorderFactory.createRaisedBevelBorder();
  private Border brdStd = BorderFactory.createLineBorder(Color.black,2);
  private boolean _bChanges = false;
  private boolean _bWinToClose = false;
  /**
   * Each entry must hold exactly five elements; entries of any other size are skipped by
   * buildPane, findIdx and updateVectValue.
   */
  private Vector _vVariables = new Vector();        // Vector of vectors (variable name; label; type; password; ask)
  private Vector _vVarProperties = new Vector();
  private Vector _vVarList = new Vector();          
  private Vector _vVarTypes = new Vector();
  private boolean _bShowResp = false;
  private String _sRequest = ""; 
  private String _sName = "Untitled";
  private String _sFileName = "";
  

  /**
   * Constructor
   */
  public TCSDemoToolMEditW(TCSDemoToolW tcsw)
  {
    super();
    _tcsw = tcsw;
    _tcdMacro = new TCSDemoToolMacro(tcsw);
  }
  
  
  /**
   * Set the file to be read at startup
   * @param sMacroFileName the name of the file to read
   */
  public void setMacroFileName(String sMacroFileName)
  {
    _sMacroFileName = sMacroFileName;
  }
  
   /**
   * Get the file to be read at startup
   * @return the name of the file to read
   */
  public String getMacroFileName()
  {
    return(_sMacroFileName);
  }
  

   /**
   * show the window
   */
  public void showWnd()
  {
    initialize();
  }
  
 
  /*
   * Close the window
   */
  private void closeWnd()
  {
    int iRetVal = 0;
    String sMsg = "Do you want to exit without saving ?";
    String sTitle = "Exit";
    
    if (_bChanges)
    {
      // opCurrent is null, but showOptionDialog is static, so the call goes through the class and
      // does not throw.
      iRetVal = opCurrent.showOptionDialog(this, sMsg, sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
      // With unsaved changes the window closes only on Yes; No or closing the dialog keeps it
      // open.
      if (iRetVal == JOptionPane.YES_OPTION)
      {
        dispose();
      }  
    }
    else
    {
      dispose();
    }
    
  }

  
  /**
   * This method initializes this
   * 
   * @return void
   */
  private void initialize()
  {
    generateVarTypes();
    // Properties
    _wProp = new WindowProperties(_sWindowName, 500, 500, 100, 100);
    _wProp.read();
    _wProp.addWindowMoveListener(this);
    
    this.setBounds(_wProp.getXPos(), _wProp.getYPos(), _wProp.getXSize(), _wProp.getYSize());
    this.setTitle("Macro Editor");  
    // A startup file that fails to read leaves the frame without content or menus and marks it to
    // close on its next layout pass.
    if (openMacroAtStartup())
    {
      // At the default 500x500 both offsets are 0; at 700x600 they are 200 and 100.
      this.setContentPane(getJContentPane(_wProp.getXSize()-MIN_FXSIZE, _wProp.getYSize()-MIN_FYSIZE));
      // Custom1 holds the last browse directory; TC_HOME is used when none was stored.
      _sDefaultPath = Util.emptyIfNull(_wProp.getCustom1());
      if (Util.emptyIfNull(_sDefaultPath).equals(""))
      {
        _sDefaultPath = Environment.TC_HOME;
      }
      this.setJMenuBar(getMBMain());
    }
    else
    {
      _bWinToClose = true;
    }
 
  }

  
  /**
   * paint the window
   * 
   * @param g the <code>Graphics</code> object to paint with
   */
  public void paint(Graphics g)
  {
    int iXpos = 0;
    int iYpos = 0;
    int iXSize = 0;
    int iYSize = 0;
    int iWidth = 0;
    int iHeight = 0;
    int iTemp = 0;
    Rectangle reFSize = new Rectangle();
    
    super.paint(g);
    Rectangle reFSize1 = this.getBounds();
    
    iXSize = (int)reFSize1.getWidth();
    iYSize = (int)reFSize1.getHeight();
    iXpos = (int)reFSize1.getX();
    iYpos = (int)reFSize1.getY();  
    
    // The layout is rebuilt only when the bounds differ from the last painted ones, so an
    // unchanged repaint does not recreate the variable rows.
    if (!reFSize1.equals(_reFSizeRef))
    {
      _reFSizeRef = reFSize1;
      this.setContentPane(getJContentPane(iXSize-MIN_FXSIZE, iYSize-MIN_FYSIZE));
      buildPane();
    }
      
    // Size, position and default path are persisted on every paint; any failure is ignored so
    // painting is never interrupted.
    try
    {
      _wProp.setXPos(iXpos);
      _wProp.setYPos(iYpos);
      _wProp.setXSize(iXSize);
      _wProp.setYSize(iYSize);
      _wProp.setMinXSize(MIN_FXSIZE);
      _wProp.setMinYSize(MIN_FYSIZE);
      _wProp.setCustom1(_sDefaultPath);
    }
    catch(Exception e) { }
    
    try
    {
      _wProp.write();
    }
    catch(Exception e) { }
  }
 
 
  /**
   * This method initializes jContentPane
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane(int iXD, int iYD)
  {
    if (jContentPane == null)
    {
      jContentPane = new JPanel();
    }
    
    // Null layout: every child is placed by the absolute bounds set in its getter.
    jContentPane.setLayout(null);

    jContentPane.add(getLabel1(iXD, iYD), null);
    jContentPane.add(getCTFName(iXD, iYD), null);
    jContentPane.add(getCTRequest(iXD, iYD), null);
    jContentPane.add(getCBOXShowResp(iXD, iYD), null);
    jContentPane.add(getScrollPane1(iXD, iYD), null);
    
    // Set by initialize when the startup macro could not be read; the close happens on the first
    // paint whose bounds changed.
    if (_bWinToClose)
    {
      closeWnd();
    }
    
    return jContentPane;
  }


  /**
   * This method initializes jScrollPane1 
   * 
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getScrollPane1(int iXD, int iYD)
  {
    if (jScrollPane1 == null)
    {
      jScrollPane1 = new JScrollPane();
    }
    // Half of the extra height goes to the request pane and half to this list; at iYD=100 it
    // starts at y=270 and is 260 high.
    jScrollPane1.setBounds(5, 220+(iYD/2), 480+iXD, 210+(iYD/2));
    jScrollPane1.setViewportView(getJPanel1(iXD, iYD));
    return jScrollPane1;
  }


  /**
   * This method initializes jPanel1 
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel1(int iXD, int iYD)
  {
    if (jPanel1 == null)
    {
      jPanel1 = new JPanel();
      jPanel1.setLayout(null);   
      jPanel1.setBorder(brdStd); 
      // The height is set only at creation; buildPane later sizes it to the rows, so only the
      // width follows the window here.
      jPanel1.setSize(470+iXD, 190+(iYD/2));
    }
    jPanel1.setSize(470+iXD, jPanel1.getHeight());
    jPanel1.setPreferredSize(jPanel1.getSize());
    return jPanel1;
  }
  

  /**
   * This method returns the Label1 of CustomLabel type
   * 
   * @return com.fendenor.tocf.commongui.CustomLabel
   */
  private CustomLabel getLabel1(int iXD, int iYD)
  {
    if (clLabel1 == null)
    {
      clLabel1 = new CustomLabel();
      clLabel1.buildField("Macro Name : ");
    }
    // Fixed position; the offsets do not move or stretch the label.
    clLabel1.setBounds(5, 5, 80, 20);
    return clLabel1;
  }


 /**
  * This method returns the CustomTextField of CustomTxtField type
  * 
  * @return com.fendenor.tocf.commongui.CustomTxtField
  */
  private CustomTxtField getCTFName(int iXD, int iYD)
  {
    if (ctfName == null)
    {
      ctfName = new CustomTxtField();
      ctfName.setName("ctfName");
      ctfName.build("Macro name");
      ctfName.setText(_sName);
      ctfName.addCustomStrListener(this);
    }
    ctfName.setBounds(90, 5, 395+iXD, 20);
    return ctfName;
  }


 /**
  * This method returns the CustomTextPane of CustomTxtPane type
  * 
  * @return a CustomTxtPane object
  */
  private CustomTxtPane getCTRequest(int iXD, int iYD)
  {
    if (ctpRequest == null)
    {
      ctpRequest = new CustomTxtPane();
      ctpRequest.setName("ctpRequest");
      ctpRequest.build("The OFS/OFSML request");
      ctpRequest.addContextualEditMenu(true);
      ctpRequest.setContentType("");
      ctpRequest.setText(_sRequest);
      ctpRequest.addCustomListener(this);
    }
    // Grows by half the extra height; at iYD=100 it is 215 high.
    ctpRequest.setBounds(5, 30, 480+iXD, 165+(iYD/2));
    return ctpRequest;
  }
  

  /**
   * This method return the CheckBox for the status of the show response var
   * 
   * @return a CustomCheckBox object
   */
  private CustomCheckBox getCBOXShowResp(int iXD, int iYD)
  {
    if (cboxShowResp == null)
    {
      cboxShowResp = new CustomCheckBox();
      cboxShowResp.setName("cboxShowResp");
      cboxShowResp.build("Show response", "Show the request response");
      cboxShowResp.setSelected(_bShowResp);
      cboxShowResp.addCustomListener(this);
    }
    cboxShowResp.setBounds(5, 200+(iYD/2), 200, 20);
    return cboxShowResp;
  }
  
  
  /**
   * Clear the panel
   */
  private void clearPane()
  {
    // clear the pane
    jScrollPane1.setViewport(null);
  }
  
  
  /**
   * Display the variables into the window
   */
  private void buildPane()
  {
    CustomComboBox ccbxType = null;
    CustomCheckBox ccboxState = null;
    CustomCheckBox ccboxDisplay = null;
    CustomLabel clLabel = null;
    CustomTxtField ctfVarLabel = null;
    Vector vColumnLabels = new Vector();
    Vector vRowLabels = new Vector();
    int jj = 5;
    int v = 5;
    
    // clear the pane
    jPanel1.removeAll();
    
    if (_vVariables.size() > 0)
    {
      // Rows are shown in sorted order, but each widget is tagged with the entry's index in
      // _vVariables, found by findIdx, so edits land on the right entry whatever the display
      // order.
      Vector vTemp = Util.sortVectors(_vVariables, 0, 0, 5);
      for (int i=0; i < vTemp.size(); i++)
      {
        Vector vEntry = (Vector)vTemp.elementAt(i);
        // Columns are: name, label, type, password flag, ask flag.
        if (vEntry.size() == 5)              // variable name; label; type; password; ask
        { 
          // Find the index in the main vector
          int iMainVecIdx = findIdx(vEntry.elementAt(0).toString());
           
          if (iMainVecIdx >= 0)
          {
            // The tag is the trailing "_<index>" that updateVectValue parses to locate the entry.
            String sTag = Integer.toString(iMainVecIdx);
            CustomLabel clTitle = new CustomLabel();
            clTitle.buildField("Variable " + vEntry.elementAt(0).toString());
            clTitle.setName("Title_"+sTag);
            clTitle.setBounds(v, jj, 200, 20);
            jPanel1.add(clTitle);
            // Each variable takes 25 pixels for its title plus 30 for its row; three variables end
            // at 5 + 3*55 = 170.
            jj += 25;
            // Label editor
            int cc = v+5;
            clLabel = new CustomLabel();
            clLabel.buildField("Label:");
            clLabel.setName("LabelLbl_"+sTag);
            clLabel.setBounds(cc, jj, 50, 20);
            jPanel1.add(clLabel);
            cc += 55;
            ctfVarLabel = new CustomTxtField();
            ctfVarLabel.build("Label for variable " + vEntry.elementAt(0).toString());
            ctfVarLabel.setName("LabelCTF_"+sTag);
            ctfVarLabel.setText(vEntry.elementAt(1).toString());
            ctfVarLabel.setBounds(cc, jj, 150, 20);
            ctfVarLabel.addCustomStrListener(this);
            jPanel1.add(ctfVarLabel);
            cc += 155;
            // The vartype list
            ccbxType = new CustomComboBox();
            ccbxType.build(_vVarTypes, "Variable type");
            ccbxType.setName("TypeCBX_"+sTag);
            ccbxType.setSelectedItem(vEntry.elementAt(2).toString());
            ccbxType.addCustomItmListener(this);
            ccbxType.setBounds(cc, jj, 100, 20);
            jPanel1.add(ccbxType);
            cc += 105;
            // Password check box
            ccboxState = new CustomCheckBox();
            ccboxState.setName("PasswdCBOX_"+sTag);
            ccboxState.build("Password", "Set the field of type password");
            // Flags are stored as the strings "true"/"false", matching what checkBoxSelect writes
            // back.
            ccboxState.setSelected(vEntry.elementAt(3).toString().equalsIgnoreCase("true"));
            ccboxState.addCustomListener(this);
            ccboxState.setBounds(cc, jj, 80, 20);
            jPanel1.add(ccboxState);
            cc += 85;
            // Check box to ask the field to the user
            if (vEntry.elementAt(0).toString().charAt(0) == '$')
            {
              ccboxDisplay = new CustomCheckBox();
              ccboxDisplay.setName("AskCBOX_"+sTag);
              ccboxDisplay.build("Ask", "Ask for field");
              ccboxDisplay.setSelected(vEntry.elementAt(4).toString().equalsIgnoreCase("true"));
              ccboxDisplay.addCustomListener(this);
              ccboxDisplay.setBounds(cc, jj, 40, 20);
              jPanel1.add(ccboxDisplay);
              cc += 85;
            }
            jj += 30;
          }
        }
      }   
    }
    
    // The width is saved, the preferred size is set from the row height so vertical scrolling
    // covers every row, and the saved width is put back after the viewport swap.
    int iCurWidth = jPanel1.getWidth();
    jPanel1.setSize(0, jj+10);
    jPanel1.setPreferredSize(jPanel1.getSize());
    jPanel1.setBorder(brdStd);
    jScrollPane1.setViewportView(jPanel1);
    jPanel1.setSize(iCurWidth, jPanel1.getHeight());
    
  }
  
  
 /**
  * This method initializes MBMain
  * 
  * @return javax.swing.JMenuBar
  */
  private JMenuBar getMBMain()
  {
    // Builds a new bar on each call; initialize calls it once.
    mbMain = new JMenuBar();
    mnuFile = new JMenu("File");
    miNew = new JMenuItem("New...");
    miCheck = new JMenuItem("Check Request");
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
    mbMain.add(mnuFile);

    // Add action listener on each item
    miExit.addActionListener(new java.awt.event.ActionListener()
    { 

      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        closeWnd();
      }

    });
    
    miCheck.addActionListener(new java.awt.event.ActionListener()
    { 
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        menuCheckRequest();
      }
    });


    miOpen.addActionListener(new java.awt.event.ActionListener()
    { 
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        menuOpenFile();
      }
    });
 
  
    miNew.addActionListener(new java.awt.event.ActionListener()
    { 
      public void actionPerformed(java.awt.event.ActionEvent e)
      { 
        menuNew();
      }
    });
 
    
    miSave.addActionListener(new java.awt.event.ActionListener()
    { 
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        menuSave();
      }
    });

    
    miSaveAs.addActionListener(new java.awt.event.ActionListener()
    { 
      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        menuSaveAs();
      }
    });

    
    return mbMain;
  }


  /**
   * Check the request syntax
   */
  private void menuCheckRequest()
  {
    // Reads the pane directly so the check uses the text currently shown.
    _sRequest = Util.emptyIfNull(ctpRequest.getText());
    checkRequest();
  }


   /**
   * Read the macro file given at startup, if any
   */
  private boolean openMacroAtStartup()
  {
    // No startup file means an empty editor, which counts as success; a failed read or any
    // exception returns false and the window closes.
    boolean bRetVal = true;
    String sFileToRead = "";
    
    try
    {
      sFileToRead = Util.emptyIfNull(getMacroFileName());
      if (!sFileToRead.equals(""))
      {
        bRetVal = readMacro(sFileToRead);
        if (bRetVal)
        {
          _sFileName = sFileToRead;
        }
      }
    }
    catch(Exception e)
    {
      bRetVal = false;
    }
    
    return(bRetVal);
  }

  
  /**
   * Open file option
   */
  private void menuOpenFile()
  {
    String sFileToOpen = "";
    
    sFileToOpen = openFile();
    if (readMacro(sFileToOpen))
    { 
      _sFileName = sFileToOpen;
      // The check also rebuilds the variable list for the loaded macro.
      populateFields(true);
    }
  }
 
  
  /**
   * Save the macro to the current filename
   */
  private void menuSave()
  {
    // Without a current file name, Save behaves as Save As.
    if (Util.emptyIfNull(_sFileName).equals(""))
    {
      menuSaveAs();
    }  
    else if (checkRequest())
    {
      if (writeMacro(_sFileName))
      {
        _bChanges = false;
      }
      else
      {
        opCurrent.showMessageDialog(this, "Error in saving macro", "Save", JOptionPane.ERROR_MESSAGE);
      }
    } 
  }

  
  /**
   * Save the macro under a new filename
   */
  private void menuSaveAs()
  {
    String sFileToSave = "";
    
    // The request must pass the check before a file name is even asked for.
    if (checkRequest())
    {
      sFileToSave = getFileToSave();
      if (!Util.emptyIfNull(sFileToSave).equals("") && writeMacro(sFileToSave))
      {
        _sFileName = sFileToSave;
        _bChanges = false;
      }
    }  
  }
  
  
  /**
   * Create a New Macro
   */
  private void menuNew()
  {
    // We reinstall the default values
      _sFileName = "";
      _sRequest = ""; 
      _sName = "Untitled";
      _bShowResp = false;
      // New vectors are assigned rather than clearing the old ones, which may still be the shared
      // configuration's vectors.
      _vVariables = new Vector();              
      _vVarList = new Vector();                     
      // The variable list stays empty until the next successful check, since populateFields is
      // called without one.
      clearPane();
      jScrollPane1.repaint();
      populateFields(false);
  }
  
  
  /**
   * Read the macro file
   */
  private boolean readMacro(String sFileToRead)
  {
    boolean bRetVal = false;
    int i = 0;
    
    bRetVal = _tcdConf.readMacro(sFileToRead);
    if (bRetVal)
    {
      // These are references to the shared configuration's vectors, so later edits here also
      // change what _tcdConf holds.
      _vVariables = _tcdConf._vMVariables;
      _vVarList = _tcdConf._vMVarList;
      _bShowResp = _tcdConf._bMShowResp;
      _sRequest = _tcdConf._sMRequest; 
      _sName = _tcdConf._sMName;
    }
    
    return(bRetVal);
   }


  /**
   * Write the macro file
   */
  private boolean writeMacro(String sFileToWrite)
  {
    boolean bRetVal = false;
    int i = 0;
    
    // The current values are pushed into the shared configuration just before it writes the file.
    _tcdConf._vMVariables = _vVariables;
    _tcdConf._bMShowResp = _bShowResp;
    _tcdConf._sMRequest = _sRequest; 
    _tcdConf._sMName = _sName;
    bRetVal = _tcdConf.writeMacro(sFileToWrite);
    
    return(bRetVal);
   }
  

  /**
   * Populate all the field with the input values
   * @param bCheckNeeded true if a check of the request is needed
   */
  private void populateFields(boolean bCheckNeeded)
  {
    // The name
    ctfName.setText(_sName);

    // The ofs/ofsml request
    ctpRequest.setText(_sRequest);
    
    // The show response checkbox
    cboxShowResp.setSelected(_bShowResp);

    if (bCheckNeeded)
    {
      checkRequest();
    }
  }


  /**
   * Check the request syntax
   */
  private boolean checkRequest()
 {
   return(checkRequest(true));
  }

  
  /**
   * Check the request syntax
   * @param bPrintError true if an error message is to be displayed if necessary
   */
  private boolean checkRequest(boolean bPrintError)
  {
    boolean bRetVal = false;
    
    // An empty request always fails the check and, when asked, shows the error dialog.
    if (!_sRequest.equals(""))
    {
      _tcdMacro.setVariables(_vVariables);
      _tcdMacro.setVariablesList(_vVarList);
      bRetVal = _tcdMacro.checkRequest(_sRequest);
      if (bRetVal)
      {
        // Only a successful check replaces the variables and redraws their rows; on failure the
        // previous list is kept.
        _vVariables = _tcdMacro.getVariables();
        _vVarList = _tcdMacro.getVariablesList();
        clearPane();
        buildPane();
      }
    }
    
    if (bPrintError && !(bRetVal))
    {
      String sMsg = "Error in checking request";
      String sTitle = "Request Check";
      opCurrent.showMessageDialog(this, sMsg, sTitle, JOptionPane.ERROR_MESSAGE);
    }
     
    return(bRetVal);
  }
  


  /**
   * Generate the Variable type list
   */
  private void generateVarTypes()
  {
    // These strings fill each row's type combo box.
    _vVarTypes = new Vector();
    
    _vVarTypes.addElement("Integer");
    _vVarTypes.addElement("Numeric");
    _vVarTypes.addElement("String");
  }
  
  
  /**
   * Get the file to save name
   * @return the file to save name
   */
  private String getFileToSave()
  {
    String sTitle = "Save As...";
    String sMessage = "Select the name of the file to be saved";
    String sFileName = "";
    GUIUtil guiU = new GUIUtil();
    
    // Suggests the macro name with spaces turned into underscores, e.g. "My Macro" becomes
    // "My_Macro.tdm".
    guiU._sSelectedFile = Util.replaceAll(_sName, " ", "_") + ".tdm";
    guiU._sFileExtension = ".tdm";
    
    sFileName = guiU.openFileSaver(this, sTitle, sMessage, _sDefaultPath);
    // The browse directory is remembered and persisted only when a file was chosen; cancelling
    // keeps the old path.
    if (!(Util.emptyIfNull(sFileName).equals("")))
    {
      _sDefaultPath = guiU._sBrowseLastPath;
      _wProp.setCustom1(_sDefaultPath);
      _wProp.write();
    }
    return(sFileName);
  }
 

  /**
   * Open a file
   * @return the file to open name
   */
  private String openFile()
  {
    String sTitle = "open...";
    String sMessage = "Select the file to open";
    String sFileName = "";
    GUIUtil guiU = new GUIUtil();
    
    guiU._sFileExtension = ".tdm";
    
    sFileName = guiU.openFileChooser(this, sTitle, sMessage, _sDefaultPath);
    // As with saving, the directory is remembered only when a file was picked.
    if (!(Util.emptyIfNull(sFileName).equals("")))
    {
      _sDefaultPath = guiU._sBrowseLastPath;
      _wProp.setCustom1(_sDefaultPath);
      _wProp.write();
    }
    return(sFileName);
  }
 

  /**
   * Update the listed values with the new one
   * @param String sKey
   * @param String sValue
   */
  private void updateVectValue(String sKey, String sValue)
  {
    Vector vSubV1 = new Vector();
    Vector vSubV2 = new Vector();
    int i = -1;
    
    // Keys look like "<Kind>_<index>": the first part picks the column, the last part is the
    // entry's index in _vVariables.
    vSubV1 = Util.splitV(sKey, "_");
    if (vSubV1.size() > 0)
    {
      String sVal1 = vSubV1.elementAt(0).toString();
      String sVal2 = vSubV1.elementAt(vSubV1.size()-1).toString();
      
      // A non-numeric or out-of-range index throws and is swallowed, so the update is dropped.
      try
      {
        i = Integer.parseInt(sVal2);
        // modify the entry in the vector
        Vector vEntry = (Vector)_vVariables.elementAt(i);
        if (vEntry.size() == 5)
        {
          // "TypeCBX_3" sets column 2 of entry 3; an unknown kind leaves the entry unchanged.
          if (sVal1.equals("LabelCTF"))
          {
            vEntry.setElementAt(sValue, 1);
          }
          if (sVal1.equals("TypeCBX"))
          {
            vEntry.setElementAt(sValue, 2);
          }
          if (sVal1.equals("PasswdCBOX"))
          {
            vEntry.setElementAt(sValue, 3);
          }
          if (sVal1.equals("AskCBOX"))
          {
            vEntry.setElementAt(sValue, 4);
          }
          _vVariables.setElementAt(vEntry, i);
        }
      }
      catch(Exception e1)
      {
        i = -1;
      }
    }
  }
 
 
  /**
   * Find the index of the variable from its name
   * @param String sKey
   * @return the index
   */
  private int findIdx(String sKey)
  {
    int iIdx = -1;
    Vector vEntry = new Vector();
    
    try
    {
      if (_vVariables.size() > 0)
      {
        // Stops at the first entry whose name matches; -1 when there is none.
        for (int i=0; i < _vVariables.size() && (iIdx < 0); i++)
        {
          vEntry = (Vector)_vVariables.elementAt(i);
          if ((vEntry.size() == 5) && vEntry.elementAt(0).toString().equals(sKey))
          {
            iIdx = i;
          }
        }  
      }
    }
    catch(Exception e1)
    {
      iIdx = -1;
    }
    
    return(iIdx);
  }
  

  /**
   * Move the window
   * @param a ComponentEvent object
   */
  public void windowMoved(ComponentEvent e)
  { 
    // Only the position is stored here; size is stored from paint.
    try
    {
      _wProp.setXPos(this.getX());
      _wProp.setYPos(this.getY());
    }
    catch(Exception e1) { }
    
    try
    {
      _wProp.write();
    }
    catch(Exception e1) { }
    
  }


////////// Interfaces 

  
/**
 * method to process button click events
 * @param String sName (name of this object)
 * @param AtionEvent e
 */
  public void buttonClick(String sName, java.awt.event.ActionEvent e)
  {
    // Not used
  }

  
  /**
  * ICustomTxtFieldListeners interface
  * method to process button click events
  * @param String sName (name of the JButton, if any)
  * @param AtionEvent e
  */
  public void browseClick(String sName, String sCurContent, java.awt.event.ActionEvent e)
  {
    // Not used
  }

  
  /**
  * ICustomTxtFieldListeners interface
  * method to process key stroke events
  * @param String sName (name of this CustomTxtField)
  * @param KeyEvent e
  */
  public void keyStroke(String sName, KeyEvent e)
  {
    // Not used
  }

  
  /**
   * ICustomTxtFieldListeners interface
   * method to process key stroke events
   * @param String sName (name of this CustomTxtField)
   * @param String sKeyBuffer (key typed so far)
   * @param KeyEvent e
   */
  public void keyStroke(String sName, String sKeyBuffer, KeyEvent e)
  {
    boolean bFound = false;
    
    // Only the macro name field is handled by name; every other text field is treated as a
    // variable label field and routed through its tag.
    if (Util.emptyIfNull(sName).equals("ctfName"))
    { 
      _sName = sKeyBuffer;
      bFound = true;
    }

    if (!(bFound))
    {
      updateVectValue(sName, sKeyBuffer);
    }
  }
  
  
  /**
  * ICustomComboBoxListeners interface
  * method to process combo box selection events
  * @param String sName (name of this ComboBox)
  * @param ActionEvent e
  */
  public void comboSelect(String sName, java.awt.event.ActionEvent e)
  {
    // Not used
  }
  
  
  /**
  * ICustomComboBoxListeners interface
  * method to process combo box selection events
  * @param String sName (name of this ComboBox)
  * @param String sSelectedItem
  * @param ActionEvent e
  */
  public void comboSelect(String sName, String sSelectedItem, java.awt.event.ActionEvent e)
  {
    updateVectValue(sName, sSelectedItem);
  }
  
  
  /**
  * ICustomTxtPaneListeners interface
  * method to process key stroke events
  * @param String sName (name of this CustomTxtPane)
  * @param String sKeyBuffer (the contents of the text pane)
  * @param KeyEvent e
  */
  public void keyStrokeTP(String sName, String sKeyBuffer, KeyEvent e)
  {
    if (sName.equals("ctpRequest"))
    {
      _sRequest = sKeyBuffer;
      // Only edits to the request mark the macro as changed; name and variable edits do not
      // trigger the exit warning.
      _bChanges = true;
    }
  }


  /**
  * ICustomCheckBoxListeners interface
  * method to process checkbox click events
  * @param String sName (name of this CheckBox)
  * @param boolean bSelected
  * @param ItemEvent e
  */
  public void checkBoxSelect(String sName, boolean bSelected, java.awt.event.ItemEvent e)
  {
    String sSelectedStatus = "false";
    boolean bFound = false;
    
    // The show-response box sets its own flag; every other checkbox belongs to a variable row and
    // is stored through its tag.
    if (Util.emptyIfNull(sName).equals("cboxShowResp"))
    {
      _bShowResp = bSelected;
      bFound = true;
    }
    
    if (!(bFound))
    {
      if (bSelected)
      {
        sSelectedStatus = "true";
      }
      updateVectValue(sName, sSelectedStatus);
    }
  }

} 

//  @jve:decl-index=0:visual-constraint="10,10"
