/*
 * A settings dialog that loads the shared configuration into a static TCSDemoToolConf, shows its
 * values in absolutely positioned controls inside a scroll pane, and copies every edit straight
 * back into that object. Each control gets a name with setName, and the listener callbacks compare
 * that name to find which configuration field to update. Save writes the object and raises the
 * static _bSaved flag, while Cancel only closes the dialog. Layout grows with the window: each
 * getter builds its component once and then reapplies bounds shifted by how far the window exceeds
 * 500 by 600. The paint method rebuilds the layout when the bounds change and stores the window's
 * position and size through WindowProperties.
 */
package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.commongui.CustomButton;
import com.fendenor.tocf.commongui.CustomCheckBox;
import com.fendenor.tocf.commongui.CustomComboBox;
import com.fendenor.tocf.commongui.CustomLabel;
import com.fendenor.tocf.commongui.CustomTxtField;
import com.fendenor.tocf.commongui.ICustomButtonListeners;
import com.fendenor.tocf.commongui.ICustomCheckBoxListeners;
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
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * The dialog registers itself as the listener for every custom control, so each callback receives
 * the control's name as its first argument and must test it against the names set in the getters.
 */
public class TCSDemoToolConfW extends JDialog implements
    ICustomButtonListeners,ICustomTxtFieldListeners,ICustomComboBoxListeners,ICustomCheckBoxListeners,IWindowPropertiesListeners{
  private JPanel jContentPane  = null;
  private JPanel jPanel1 = null;
  private JScrollPane jScrollPane1 = null;
  private CustomLabel clLabel1 = null;
  private CustomTxtField ctfRequest = null;
  private CustomLabel clLabel2 = null;
  private CustomTxtField ctfFile = null;
  private CustomButton cbBrowse1 = null;
  private CustomLabel clLabel3 = null;
  private CustomComboBox cbxReqType = null;
  private CustomLabel clLabel4 = null;
  private CustomTxtField ctfT24Login = null;
  private CustomLabel clLabel5 = null;
  private JPasswordField pfT24Passwd = null;
  private CustomLabel clLabel6 = null;
  private CustomComboBox cbxInputType = null;
  private CustomLabel clLabel7 = null;
  
  private CustomCheckBox cboxValidate = null;
  private CustomLabel clLabel8 = null;
  private CustomComboBox cbxFunction = null;
  private CustomLabel clLabel9 = null;
  private CustomComboBox cbxButtons = null;
  private CustomButton cbBStylePreview = null;
  
  private CustomLabel clLabel10 = null;
  private CustomCheckBox cboxLockSF = null;
  private CustomLabel clLabel11 = null;
  private CustomCheckBox cboxAutoIType = null;
  private CustomLabel clLabel12 = null;
  private CustomCheckBox cboxAutoOpenW = null;
  private CustomCheckBox cboxReloadFile = null;
  private CustomLabel clLabel13 = null;
  private CustomCheckBox cboxApplyXSL = null;
  private CustomButton cbTCSSettings = null;
  private CustomLabel clLabel14 = null;
  private CustomCheckBox cboxOpenExplorer = null;
  private CustomLabel clLabel15 = null;
  private CustomTxtField ctfExplorerPath = null;
  private CustomButton cbBrowse2 = null;  
  private CustomButton cbSave = null;
  private CustomButton cbCancel = null;
  private Font ftButtons = new Font("Dialog",Font.BOLD, 11); 
  
  private static final int  MIN_FXSIZE = 500;                   // minimum x size          
  private static final int  MIN_FYSIZE = 600;                   // minimum y size         
  /**
   * Static, so it outlives a single dialog; paint compares the current bounds with it to decide
   * whether the layout must be rebuilt.
   */
  private static Rectangle _reFSizeRef = new Rectangle();       // last known window bounds 
  
  private Border brdRaised = BorderFactory.createRaisedBevelBorder();
  private Border brdStd = BorderFactory.createLineBorder(Color.black, 2);
  
  /**
   * Button style resource names in their unsorted order; _tcdConf._iButtonStyle is an index into
   * this list, not into the sorted combo box.
   */
  private Vector _vButtonRes = new Vector();
  /**
   * Position of the current button style in the sorted cbxButtons list, used by
   * setSelectedStyleImg to pick the preview image.
   */
  private int _iSlctImg = 0;
  
  /**
   * Read by other classes to learn that settings changed; this class only ever sets it to true,
   * after a successful write or after the TCS settings window saved.
   */
  public static boolean _bSaved = false;
  /**
   * One configuration object is shared by all openings of the dialog; initialize re-reads it, so
   * edits left by a cancelled opening are replaced then.
   */
  private static TCSDemoToolConf _tcdConf = new TCSDemoToolConf();
  private static TCSDemoToolCommon _tcdCommon = new TCSDemoToolCommon();
  /**
   * Replaced with a fresh window each time the TCS settings are opened.
   */
  private static TCSDemoToolConfTCSW _tcdConfTCS = new TCSDemoToolConfTCSW();
  /**
   * Null until initialize runs; paint and windowMoved guard their calls with try/catch, so a call
   * before then is ignored.
   */
  private static WindowProperties _wProp;
  
  
  /**
   * Must be called before the dialog is shown, because the content pane is only built here; it
   * does not make the dialog visible.
   */
  public void showWnd(){
    initialize();
  }
  
  /**
   * The configuration is read before any control exists because each getter copies its config
   * value only when it first creates the control. The button resources are loaded before
   * cbxButtons is built because convToSortedCombo indexes into them.
   */
  private void initialize() {
    _tcdConf.read();
    _vButtonRes = _tcdCommon.getButtonResources();
    _wProp = new WindowProperties("TCSDemoToolConfW",MIN_FXSIZE,MIN_FYSIZE,200,200);
    _wProp.read();
    _wProp.addWindowMoveListener(this);
    setBounds(_wProp.getXPos(),_wProp.getYPos(),_wProp.getXSize(),_wProp.getYSize());
    repaint();
    
    setTitle("Settings");
    // Offsets are the saved size minus the minimum; a saved 600 by 700 window gives xResize 100
    // and yResize 100, widening the stretchable controls by 100 pixels.
    setContentPane(getJContentPane(_wProp.getXSize()-MIN_FXSIZE,_wProp.getYSize()-MIN_FYSIZE));
    
  }
  
  /**
   * Runs on every repaint, not only on resize, so the window properties are written again each
   * time the dialog paints.
   */
  public void paint(Graphics g){
    int iXSize=0,iYSize=0,iXPos=0,iYPos=0;
    Rectangle reFormSize = new Rectangle();
    int iW0 = 0, iW1 = 0, iW2 = 0, iW3 = 0, iW4 = 0, iH0 = 0, iH1 = 0, iH2 = 0, iH3 = 0;
    
    super.paint(g);
    
    reFormSize = this.getBounds();
    iXSize = (int)reFormSize.getWidth();
    iYSize = (int)reFormSize.getHeight();
    iXPos = (int)reFormSize.getX();
    iYPos = (int)reFormSize.getY();
    
    // Rectangle equality covers x and y as well as size, so moving the window also triggers a
    // rebuild with unchanged offsets.
    if(!reFormSize.equals(_reFSizeRef)){
      _reFSizeRef = reFormSize;
      
      // Example: bounds of 700 by 650 give offsets 200 and 50, so the scroll pane becomes 660 by
      // 540 and Save moves down to y 570. A window smaller than the minimum gives negative offsets
      // and narrower controls.
      setContentPane(getJContentPane(iXSize-MIN_FXSIZE,iYSize-MIN_FYSIZE));
      
    }
    // Any exception, for example from a null _wProp before initialize, is swallowed so that
    // painting is never interrupted.
    try{
      _wProp.setXPos(iXPos);
      _wProp.setYPos(iYPos);
      _wProp.setXSize(iXSize);
      _wProp.setYSize(iYSize);
      _wProp.setMinXSize(MIN_FXSIZE);
      _wProp.setMinYSize(MIN_FYSIZE);
    }catch(Exception e){}
    try{
      _wProp.write();
    }
    catch(Exception e){}
  }
  

  /**
   * This method initializes jContentPane
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane(int xResize,int yResize) {
    if (jContentPane == null) {
      jContentPane = new JPanel();
    }
    // A null layout means every child keeps only the bounds its getter sets; nothing is laid out
    // automatically.
    jContentPane.setLayout(null);
    // Adding a component that already belongs to this container removes it from there first, so
    // calling this again on resize does not duplicate children.
    jContentPane.add(getScrollPane1(xResize,yResize), null);
    jContentPane.add(getCBSave(xResize,yResize), null);
    jContentPane.add(getCBCancel(xResize,yResize), null);
    return jContentPane;
  }  
 
  /**
   * This method initializes jScrollPane1  
   *  
   * @return javax.swing.JScrollPane 
   */    
  private JScrollPane getScrollPane1(int xResize,int yResize) {
    if(jScrollPane1 == null) {
      jScrollPane1 = new JScrollPane();
    }
    // At the minimum size the pane spans x 20 to 480 and y 30 to 520, directly above the Save and
    // Cancel buttons at y 520.
    jScrollPane1.setBounds(20,30,460+xResize,490+yResize);
    jScrollPane1.setViewportView(getJPanel1(xResize,yResize));    
    return jScrollPane1;
  }  
 
  /**
   * This method initializes jPanel1  
   *  
   * @return javax.swing.JPanel 
   */    
  private JPanel getJPanel1(int xResize,int yResize) {
    if (jPanel1 == null) {
      jPanel1 = new JPanel();
      jPanel1.setLayout(null);
      jPanel1.setBorder(brdStd);
    }
    // The order matters: getCBButtons must run before getCBBStylePreview, because the preview
    // image is taken from cbxButtons and _iSlctImg.
    jPanel1.add(getLabel1(xResize,yResize), null);
    jPanel1.add(getCTRequest(xResize,yResize), null);
    jPanel1.add(getLabel2(xResize,yResize), null);
    jPanel1.add(getCTFile(xResize,yResize), null);
    jPanel1.add(getCBBrowse1(xResize,yResize), null);
    jPanel1.add(getLabel3(xResize,yResize), null);
    jPanel1.add(getCBReqMode(xResize,yResize), null);
    jPanel1.add(getLabel4(xResize,yResize), null);
    jPanel1.add(getCTLogin(xResize,yResize), null);
    jPanel1.add(getLabel5(xResize,yResize), null);
    jPanel1.add(getPFPasswd(xResize,yResize), null);
    jPanel1.add(getLabel6(xResize,yResize), null);
    jPanel1.add(getCBInputType(xResize,yResize), null);
    jPanel1.add(getCBOXValidate(xResize,yResize), null);
    jPanel1.add(getLabel8(xResize,yResize), null);
    jPanel1.add(getCBFunction(xResize,yResize), null);
    jPanel1.add(getLabel9(xResize,yResize), null);
    jPanel1.add(getCBButtons(xResize,yResize), null);
    jPanel1.add(getCBBStylePreview(xResize,yResize), null);
    jPanel1.add(getCBOXLockSF(xResize,yResize), null);
    jPanel1.add(getCBOXAutoIType(xResize,yResize), null);
    jPanel1.add(getCBOXAutoOpenW(xResize,yResize), null);
    jPanel1.add(getCBOXApplyXSL(xResize,yResize), null);
    jPanel1.add(getCBOXReloadFile(xResize,yResize), null);
    jPanel1.add(getCBOXOpenExplorer(xResize,yResize), null);
    jPanel1.add(getLabel15(xResize,yResize), null);
    jPanel1.add(getCTExplorerPath(xResize,yResize), null);
    jPanel1.add(getCBBrowse2(xResize,yResize), null);
    jPanel1.add(getCBTCSSettings(xResize,yResize), null);
    
    return jPanel1;
  }  

 
  /**
   * This method initializes clLabel1  
   *  
   * @return CustomLabel 
   */    
  private CustomLabel getLabel1(int xResize,int yResize) {
    if (clLabel1 == null) {
      clLabel1 = new CustomLabel();
      clLabel1.buildField("Request :");
    }
    // Rows are spaced 25 pixels apart from y 5 to y 355; labels keep a fixed 80 pixel width and
    // only the controls beside them stretch.
    clLabel1.setBounds(5,5,80,20);     
    return clLabel1;
  }  
 
  /**
   * This method initializes ctfRequest  
   *  
   * @return CustomTxtField 
   */    
  private CustomTxtField getCTRequest(int xResize,int yResize) {
    if(ctfRequest == null) {
      ctfRequest = new CustomTxtField();
      ctfRequest.setName("ctfRequest");
      ctfRequest.build("Default request");
      // Only a non-empty stored request replaces the text set by build; null is treated like an
      // empty string.
      if(!Util.emptyIfNull(_tcdConf._sRequest).equals("")) ctfRequest.setText(_tcdConf._sRequest);
      // Typed text reaches the configuration through keyStroke under the name ctfRequest.
      ctfRequest.addCustomStrListener(this);
    }
    // The right edge at 420 plus xResize lines up with the browse buttons in the rows below.
    ctfRequest.setBounds(90,5,330+xResize,20);
    return ctfRequest;
  }  
  
  /**
   * This method initializes clLabel2  
   *  
   * @return CustomLabel 
   */    
  private CustomLabel getLabel2(int xResize,int yResize) {
    if (clLabel2 == null) {
      clLabel2 = new CustomLabel();
      clLabel2.buildField("File :");
    }
    clLabel2.setBounds(5,30,80,20);     
    return clLabel2;
  }  
 
  /**
   * This method initializes ctfFile  
   *  
   * @return CustomTxtField 
   */    
  private CustomTxtField getCTFile(int xResize,int yResize) {
    if(ctfFile == null) {
      ctfFile= new CustomTxtField();
      ctfFile.setName("ctfFile");
      ctfFile.build("Default file");
      if(!Util.emptyIfNull(_tcdConf._sFile).equals("")) ctfFile.setText(_tcdConf._sFile);
      // Read-only; the value changes only through cbBrowse1, whose result browseClick writes to
      // both this field and the configuration.
      ctfFile.setEditable(false);
    }
    // Width 305 leaves a 5 pixel gap before the 20 pixel browse button placed at 400 plus xResize.
    ctfFile.setBounds(90,30,305+xResize,20);
    return ctfFile;
  }  
  
  /**
   * This method initializes cbBrowse1  
   *  
   * @return CustomButton 
   */    
  private CustomButton getCBBrowse1(int xResize,int yResize) {
    if(cbBrowse1 == null) {
      cbBrowse1 = new CustomButton();
      cbBrowse1.setName("cbBrowse1");
      cbBrowse1.buildBrowseButton("Select a request file","Select a request file");
      // The chosen path arrives in browseClick, with this button's name as its first argument.
      cbBrowse1.addBrowseListener(this);
    }
    cbBrowse1.setBounds(400+xResize,30,20,20);
    return cbBrowse1;
  }  
 
  /**
   * This method initializes clLabel3  
   *  
   * @return CustomLabel 
   */    
  private CustomLabel getLabel3(int xResize,int yResize) {
    if (clLabel3 == null) {
      clLabel3 = new CustomLabel();
      clLabel3.buildField("Request Mode :");
    }
    clLabel3.setBounds(5,55,80,20);     
    return clLabel3;
  }  
 
  /**
   * This method initializes cbxReqType  
   *  
   * @return CustomComboBox 
   */    
  private CustomComboBox getCBReqMode(int xResize,int yResize) {
    if(cbxReqType == null) {
      cbxReqType = new CustomComboBox();
      cbxReqType.setName("cbxReqType");
      // The stored mode is passed as the initial selection; later selections reach comboSelect,
      // which parses the item text as an integer.
      cbxReqType.build(_tcdCommon.getRequestType(), "Default Request Mode", _tcdConf._iReqMode);
      cbxReqType.addCustomIdxListener(this);
    }
    cbxReqType.setBounds(90,55,150+xResize,20);
    return cbxReqType;
  }  
  
  /**
   * This method initializes clLabel4  
   *  
   * @return CustomLabel 
   */    
  private CustomLabel getLabel4(int xResize,int yResize) {
    if (clLabel4 == null) {
      clLabel4 = new CustomLabel();
      clLabel4.buildField("T24 Login :");
    }
    clLabel4.setBounds(5,80,80,20);     
    return clLabel4;
  }  
 
  /**
   * This method initializes ctfT24Login  
   *  
   * @return CustomTxtField 
   */    
  private CustomTxtField getCTLogin(int xResize,int yResize) {
    if(ctfT24Login == null) {
      ctfT24Login= new CustomTxtField();
      ctfT24Login.setName("ctfT24Login");
      ctfT24Login.build("Default T24 Login");
      // Unlike the request field, the stored login is applied even when it is empty.
      ctfT24Login.setText(_tcdConf._sT24Login);
      ctfT24Login.addCustomStrListener(this);
    }
    ctfT24Login.setBounds(90,80,150+xResize,20);
    return ctfT24Login;
  }  
  
  /**
   * This method initializes clLabel5  
   *  
   * @return CustomLabel 
   */    
  private CustomLabel getLabel5(int xResize,int yResize) {
    if (clLabel5 == null) {
      clLabel5 = new CustomLabel();
      clLabel5.buildField("T24 Password :");
    }
    clLabel5.setBounds(5,105,80,20);     
    return clLabel5;
  }  
 
  /**
   * This method initializes pfT24Passwd  
   *  
   * @return javax.swing.JPasswordField 
   */    
  private JPasswordField getPFPasswd(int xResize,int yResize) {
    if(pfT24Passwd == null) {
      pfT24Passwd= new JPasswordField();
      pfT24Passwd.setName("pfT24Passwd");
      pfT24Passwd.setToolTipText("Default T24 Password");
      pfT24Passwd.setText(_tcdConf._sT24Passwd);
      // The password field is not a custom field, so it updates the configuration from its own key
      // handler instead of through keyStroke.
      pfT24Passwd.addKeyListener(new KeyListener() {
        public void keyPressed(KeyEvent ke) {};
        public void keyTyped(KeyEvent ke) {};
        public void keyReleased(KeyEvent ke) {
          // A throwaway CustomTxtField is created only to call updateStr on the key event; its
          // result becomes both the stored password and the field's text.
          CustomTxtField ctfTemp = new CustomTxtField();
          _tcdConf._sT24Passwd = ctfTemp.updateStr(ke,true);
          pfT24Passwd.setText(_tcdConf._sT24Passwd);
        }    
      });
    }
    pfT24Passwd.setBounds(90,105,150+xResize,20);
    return pfT24Passwd;
  }  

  /**
   * This method initializes clLabel6  
   *  
   * @return CustomLabel 
   */    
  private CustomLabel getLabel6(int xResize,int yResize) {
    if (clLabel6 == null) {
      clLabel6 = new CustomLabel();
      clLabel6.buildField("Input Type :");
    }
    clLabel6.setBounds(5,130,80,20);     
    return clLabel6;
  }  
 
  /**
   * This method initializes cbxInputType  
   *  
   * @return CustomComboBox 
   */    
  private CustomComboBox getCBInputType(int xResize,int yResize) {
    if(cbxInputType == null) {
      cbxInputType = new CustomComboBox();
      cbxInputType.setName("cbxInputType");
      cbxInputType.build(_tcdCommon.getInputType(), "Default Input Type", _tcdConf._iInputType);
      cbxInputType.addCustomIdxListener(this);
    }
    cbxInputType.setBounds(90,130,150+xResize,20);
    return cbxInputType;
  }  
  
  /**
   * This method initializes cboxValidate  
   *  
   * @return javax.swing.JCheckBox 
   */    
  private JCheckBox getCBOXValidate(int xResize,int yResize) {
    if(cboxValidate == null) {
      cboxValidate = new CustomCheckBox();
      cboxValidate.setName("cboxValidate");
      cboxValidate.build("Validate", "Default Request Validation");
      cboxValidate.setSelected(_tcdConf._bValidation);
      cboxValidate.addCustomListener(this);      
    }
    // Placed to the right of the input type combo; the Auto check box sits 110 pixels further
    // right in the same row.
    cboxValidate.setBounds(260+xResize,130,80,20);
    return cboxValidate;
  }  
  
  /**
   * This method initializes cboxAutoIType  
   *  
   * @return javax.swing.JCheckBox 
   */    
  private JCheckBox getCBOXAutoIType(int xResize,int yResize) {
    if(cboxAutoIType == null) {
      cboxAutoIType = new CustomCheckBox();
      cboxAutoIType.setName("cboxAutoIType");
      cboxAutoIType.build("Auto", "Default Auto Input Type");
      cboxAutoIType.setSelected(_tcdConf._bAutoIType);
      cboxAutoIType.addCustomListener(this);      
    }
    cboxAutoIType.setBounds(370+xResize,130,80,20);
    return cboxAutoIType;
  }  
  
  /**
   * This method initializes clLabel8  
   *  
   * @return CustomLabel 
   */    
  private CustomLabel getLabel8(int xResize,int yResize) {
    if (clLabel8 == null) {
      clLabel8 = new CustomLabel();
      clLabel8.buildField("Function :");
    }
    clLabel8.setBounds(5,155,80,20);     
    return clLabel8;
  }  
 
  /**
   * This method initializes cbxFunction  
   *  
   * @return CustomComboBox 
   */    
  private CustomComboBox getCBFunction(int xResize,int yResize) {
    if(cbxFunction == null) {
      cbxFunction = new CustomComboBox();
      cbxFunction.setName("cbxFunction");
      cbxFunction.build(_tcdCommon.getActions(), "Default Function", _tcdConf._iFunction);
      cbxFunction.addCustomIdxListener(this);
    }
    cbxFunction.setBounds(90,155,150+xResize,20);
    return cbxFunction;
  }  
  
  /**
   * This method initializes clLabel9  
   *  
   * @return CustomLabel 
   */    
  private CustomLabel getLabel9(int xResize,int yResize) {
    if (clLabel9 == null) {
      clLabel9 = new CustomLabel();
      clLabel9.buildField("Button Style :");
    }
    clLabel9.setBounds(5,205,80,20);     
    return clLabel9;
  }  
 
  /**
   * This method initializes cbxButtons  
   *  
   * @return CustomComboBox 
   */    
  private CustomComboBox getCBButtons(int xResize,int yResize) {
    if(cbxButtons == null) {
      cbxButtons = new CustomComboBox();
      cbxButtons.setName("cbxButtons");
      // Sorting is switched on before build so the items are shown sorted, which is why the stored
      // index must be converted.
      cbxButtons.setSortItems(true);
      cbxButtons.build(_tcdCommon.getButtonResources(), "Button Style");
      // The stored index refers to _vButtonRes, so it is translated to the matching position in
      // the sorted list.
      _iSlctImg = convToSortedCombo(_tcdConf._iButtonStyle);
      cbxButtons.setSelectedIndex(_iSlctImg);
      // The listener is registered after the initial selection, so setting that selection does not
      // pass through comboSelect.
      cbxButtons.addCustomItmListener(this);
    }
    cbxButtons.setBounds(90,205,150+xResize,20);
    return cbxButtons;
  }  
  
  /**
   * This method initializes cbBStylePreview  
   *  
   * @return CustomButton 
   */    
  private CustomButton getCBBStylePreview(int xResize,int yResize) {
    if(cbBStylePreview == null) {
      cbBStylePreview = new CustomButton();
      cbBStylePreview.setName("cbBStylePreview");
      // Builds the preview image from the current combo selection; this relies on cbxButtons
      // already existing.
      setSelectedStyleImg();
    }
    cbBStylePreview.setBounds(260+xResize,205,20,20);
    return cbBStylePreview;
  }  
  
  /**
   * This method initializes cboxApplyXSL  
   *  
   * @return javax.swing.JCheckBox 
   */    
  private JCheckBox getCBOXApplyXSL(int xResize,int yResize) {
    if(cboxApplyXSL == null) {
      cboxApplyXSL = new CustomCheckBox();
      cboxApplyXSL.setName("cboxApplyXSL");
      cboxApplyXSL.build("Apply XSL schema", "Apply XSL schema to the response");
      cboxApplyXSL.setSelected(_tcdConf._bApplyXSL);
      cboxApplyXSL.addCustomListener(this);
    }
    // Row y 180 sits between the function row at 155 and the button style row at 205.
    cboxApplyXSL.setBounds(5,180,180,20);
    return cboxApplyXSL;
  }  
  
  /**
   * This method initializes cboxReloadFile  
   *  
   * @return javax.swing.JCheckBox 
   */    
  private JCheckBox getCBOXReloadFile(int xResize,int yResize) {
    if(cboxReloadFile == null) {
      cboxReloadFile = new CustomCheckBox();
      cboxReloadFile.setName("cboxReloadFile");
      cboxReloadFile.build("Reload File", "Reload the file before executing the request");
      cboxReloadFile.setSelected(_tcdConf._bReloadFile);
      cboxReloadFile.addCustomListener(this);
    }
    cboxReloadFile.setBounds(5,280,180,20);
    return cboxReloadFile;
  }  

  /**
   * This method initializes cbTCSSettings  
   *  
   * @return CustomButton 
   */    
  private CustomButton getCBTCSSettings(int xResize,int yResize) {
    if(cbTCSSettings == null) {
      cbTCSSettings = new CustomButton();
      cbTCSSettings.setName("cbTCSSettings");
      cbTCSSettings.buildTxt("TCS Config Settings", "Open the settings for the TCS Config");
      cbTCSSettings.addCustomListener(this);
    }
    // Only this button and the text controls widen with the window; the check boxes keep a fixed
    // size.
    cbTCSSettings.setBounds(5,355,240+xResize,20);
    return cbTCSSettings;
  }  
  
  /**
   * This method initializes cboxLockSF  
   *  
   * @return javax.swing.JCheckBox 
   */    
  private JCheckBox getCBOXLockSF(int xResize,int yResize) {
    if(cboxLockSF == null) {
      cboxLockSF = new CustomCheckBox();
      cboxLockSF.setName("cboxLockSF");
      cboxLockSF.build("Lock Special Functions", "Lock Special Functions");
      cboxLockSF.setSelected(_tcdConf._bLockSF);
      cboxLockSF.addCustomListener(this);      
    }
    cboxLockSF.setBounds(5,230,180,20);
    return cboxLockSF;
  }  

  /**
   * This method initializes cboxAutoOpenW  
   *  
   * @return javax.swing.JCheckBox 
   */   
  private JCheckBox getCBOXAutoOpenW(int xResize,int yResize) {
    if(cboxAutoOpenW == null) {
      cboxAutoOpenW = new CustomCheckBox();
      cboxAutoOpenW.setName("cboxAutoOpenW");
      cboxAutoOpenW.build("Auto Open Windows", "Auto Open Windows");
      cboxAutoOpenW.setSelected(_tcdConf._bAutoOpenW);
      cboxAutoOpenW.addCustomListener(this);
    }
    cboxAutoOpenW.setBounds(5,255,180,20);
    return cboxAutoOpenW;
  }    
  
  /**
   * This method initializes cboxOpenExplorer  
   *  
   * @return javax.swing.JCheckBox 
   */    
  private JCheckBox getCBOXOpenExplorer(int xResize,int yResize) {
    if(cboxOpenExplorer == null) {
      cboxOpenExplorer = new CustomCheckBox();
      cboxOpenExplorer.setName("cboxOpenExplorer");
      cboxOpenExplorer.build("Open With Explorer", "Open with an explorer");
      cboxOpenExplorer.setSelected(_tcdConf._bOpenWithExplorer);
      cboxOpenExplorer.addCustomListener(this);      
    }
    cboxOpenExplorer.setBounds(5,305,180,20);
    return cboxOpenExplorer;
  }  
  
  /**
   * This method initializes clLabel15  
   *  
   * @return CustomLabel 
   */    
  private CustomLabel getLabel15(int xResize,int yResize) {
    if (clLabel15 == null) {
      clLabel15 = new CustomLabel();
      clLabel15.buildField("Explorer Path :");
    }
    clLabel15.setBounds(5,330,80,20);     
    return clLabel15;
  }  
 
  /**
   * This method initializes ctfExplorerPath  
   *  
   * @return CustomTxtField 
   */    
  private CustomTxtField getCTExplorerPath(int xResize,int yResize) {
    if(ctfExplorerPath == null) {
      ctfExplorerPath= new CustomTxtField();
      ctfExplorerPath.setName("ctfExplorerPath");
      ctfExplorerPath.build("Explorer path");
      if(!Util.emptyIfNull(_tcdConf._sExplorerPath).equals("")) ctfExplorerPath.setText(_tcdConf._sExplorerPath);
      ctfExplorerPath.setEditable(false);
    }
    ctfExplorerPath.setBounds(90,330,305+xResize,20);
    return ctfExplorerPath;
  }    
  
  /**
   * This method initializes cbBrowse2  
   *  
   * @return CustomButton 
   */    
  private CustomButton getCBBrowse2(int xResize,int yResize) {
    if(cbBrowse2 == null) {
      cbBrowse2 = new CustomButton();
      cbBrowse2.setName("cbBrowse2");
      cbBrowse2.buildBrowseButton("Set the path to explorer","Set the path to explorer");
      cbBrowse2.addBrowseListener(this);
    }
    cbBrowse2.setBounds(400+xResize,330,20,20);
    return cbBrowse2;
  }    
  
  /**
   * This method initializes cbSave  
   *  
   * @return CustomButton 
   */    
  private CustomButton getCBSave(int xResize,int yResize) {
    if(cbSave == null) {
      cbSave = new CustomButton();
      cbSave.setName("cbSave");
      cbSave.buildTxt("Save", "Save the settings", ftButtons);
      cbSave.addCustomListener(this);
    }
    // Save and Cancel sit on the content pane below the scroll pane, so they follow yResize to
    // stay beneath its bottom edge at 520 plus yResize.
    cbSave.setBounds(20,520+yResize,150,40);
    return cbSave;
  }
  
  /**
   * This method initializes cbCancel  
   *  
   * @return CustomButton 
   */    
  private CustomButton getCBCancel(int xResize,int yResize) {
    if(cbCancel == null) {
      cbCancel = new CustomButton();
      cbCancel.setName("cbCancel");
      cbCancel.buildTxt("Cancel", "Cancel the changes", ftButtons);
      cbCancel.addCustomListener(this);
    }
    // Cancel ends at 480 plus xResize, flush with the right edge of the scroll pane.
    cbCancel.setBounds(330+xResize,520+yResize,150,40);
    return cbCancel;
  }  
  
  // maps a button resource index to its position in the sorted combo box
  private int convToSortedCombo(int iButtonIdx) {
    int iRet = 0;
    String sStyle = "";
    int iNItems = 0;
    boolean bFind = false;
    sStyle = _vButtonRes.elementAt(iButtonIdx).toString();
    iNItems = cbxButtons.getItemCount();
    for(int i=0; i<iNItems && bFind == false; i++){
      if(sStyle.equals(cbxButtons.getItemAt(i).toString())){
        bFind = true;
        iRet = i;
      }
    }
    return iRet;
  }
  
  /**
   * The combo item text is used as a resource path relative to this class. If reading the item
   * throws, the first style resource is used instead.
   */
  private void setSelectedStyleImg(){
    URL ulButton = null; 
    try{
      ulButton = this.getClass().getResource(cbxButtons.getItemAt(_iSlctImg).toString());
    }
    catch(Exception e){
      ulButton = this.getClass().getResource(_vButtonRes.elementAt(0).toString());
    }
    // The null check covers the call made from getCBBStylePreview, which runs after the field is
    // assigned, and calls from comboSelect.
    if(cbBStylePreview != null) cbBStylePreview.build(ulButton,"Button Style Preview");
  }
  
  private void openConfTCSCWindow(){
    try{
      // A new window is created on each click, and showWnd must run before setVisible so that its
      // content exists.
      _tcdConfTCS = new TCSDemoToolConfTCSW();
      _tcdConfTCS.showWnd();
      _tcdConfTCS.setVisible(true);
      _tcdConfTCS.setModal(true);
      _tcdConfTCS.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      _tcdConfTCS.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosed(java.awt.event.WindowEvent we) {
          // The TCS settings window saved its own copy of the file: its values are taken over, so
          // that Save here does not write the old ones back, and the main window applies them.
          if (TCSDemoToolConfTCSW._bSaved) {
            // Only the four TCS fields are copied, so edits made in this dialog but not yet saved
            // are kept.
            TCSDemoToolConf tcdSaved = new TCSDemoToolConf();
            tcdSaved.read();
            _tcdConf._iTCSCMode = tcdSaved._iTCSCMode;
            _tcdConf._sTCSCFilePath = tcdSaved._sTCSCFilePath;
            _tcdConf._iTCSCPort = tcdSaved._iTCSCPort;
            _tcdConf._sTCSCHost = tcdSaved._sTCSCHost;
            // The flag is cleared so that a later close without saving does not import the values
            // again; _bSaved is raised even though this dialog has not written anything itself.
            TCSDemoToolConfTCSW._bSaved = false;
            _bSaved = true;
          }
        }
      });
    }
    catch(Exception e){}
  }
  
  //ICustomButtonListeners
  public void buttonClick(String sName,ActionEvent ae){
    // Save disposes the dialog whether or not the write succeeds, but only raises _bSaved when
    // write returns true.
    if(sName.equals("cbSave")) {
      if(_tcdConf.write()) _bSaved = true;
      this.dispose();
    }
    // Cancel writes nothing, but edits stay in the static configuration object until the next
    // initialize re-reads it.
    if(sName.equals("cbCancel")){
      this.dispose();
    }
    if(sName.equals("cbTCSSettings")){
      openConfTCSCWindow();
    }
  }
  //browse button listener
  public void browseClick(String sPath,String sData,ActionEvent ae){
    // The first argument carries the name of the browse button; the chosen path updates both the
    // visible field and the configuration.
    if(sPath.equals("cbBrowse1")) ctfFile.setText(sData);
    if(sPath.equals("cbBrowse1")) _tcdConf._sFile = sData;
    if(sPath.equals("cbBrowse2")) ctfExplorerPath.setText(sData);
    if(sPath.equals("cbBrowse2")) _tcdConf._sExplorerPath = sData;
  }
  //ICustomTxtFieldListeners
  public void keyStroke(String sName,KeyEvent ke){}
  //ICustomTxtFieldListeners
  public void keyStroke(String sName,String sData,KeyEvent ke){
    // The text supplied by the field is stored as-is; names of other fields are ignored.
    if(sName.equals("ctfRequest")) _tcdConf._sRequest = sData;
    if(sName.equals("ctfT24Login")) _tcdConf._sT24Login = sData;
  }
  
  // ICustomComboBoxListeners
  public void comboSelect(String sName,ActionEvent ae) {}
  
  //ICustomComboBoxListeners
  public void comboSelect(String cbName,String itName,ActionEvent ae){
    // Item text for the three numeric combos must parse as an integer. When it does not, the
    // exception is swallowed and the configuration keeps its old value.
    int iTemp =0;
    if(cbName.equals("cbxReqType")){
      try{
        iTemp = Integer.parseInt(itName);
        _tcdConf._iReqMode = iTemp;
      }
      catch(Exception e){}
    }
    if(cbName.equals("cbxInputType")){
      try{
        iTemp = Integer.parseInt(itName);
        _tcdConf._iInputType = iTemp;
      }
      catch(Exception e){}
    }
    if(cbName.equals("cbxFunction")){
      try{
        iTemp = Integer.parseInt(itName);
        _tcdConf._iFunction = iTemp;
      }
      catch(Exception e){}
    }
    // The chosen name is looked up in the unsorted resource list. Example: a name at index 3 there
    // sets _iButtonStyle to 3, _iSlctImg to its sorted position, and refreshes the preview. A name
    // that is not found (index -1) changes nothing.
    if(cbName.equals("cbxButtons")){
      try{
        iTemp = _vButtonRes.indexOf(itName);
        if(iTemp >= 0){
          _tcdConf._iButtonStyle = iTemp;
          _iSlctImg = convToSortedCombo(iTemp);
          setSelectedStyleImg();
        }
      }
      catch(Exception e){}
    }
  }//comboSelect
  
  //ICustomCheckBoxListeners
  public void checkBoxSelect(String sName,boolean bChk,ItemEvent ie){
    // Each check box name maps to exactly one boolean setting; unknown names are ignored.
    if(sName.equals("cboxValidate")) _tcdConf._bValidation = bChk;
    if(sName.equals("cboxAutoIType")) _tcdConf._bAutoIType = bChk;
    if(sName.equals("cboxApplyXSL")) _tcdConf._bApplyXSL = bChk;
    if(sName.equals("cboxLockSF")) _tcdConf._bLockSF = bChk;
    if(sName.equals("cboxAutoOpenW")) _tcdConf._bAutoOpenW = bChk;
    if(sName.equals("cboxReloadFile")) _tcdConf._bReloadFile = bChk;
    if(sName.equals("cboxOpenExplorer")) _tcdConf._bOpenWithExplorer = bChk;
  }

  //IWindowPropertiesListeners
  public void windowMoved(ComponentEvent ce){
    // Only the position is updated here, then written out; the size is stored by paint.
    try{
      _wProp.setXPos(this.getX());
      _wProp.setYPos(this.getY());
    }catch(Exception e){}
    try{
      _wProp.write();
    }
    catch(Exception e){}
  }

}
