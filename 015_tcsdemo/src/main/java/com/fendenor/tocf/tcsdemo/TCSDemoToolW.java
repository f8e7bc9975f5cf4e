/*
 * Runs the main Swing window of a demo tool that sends OFS or OFSML requests over a channel
 * obtained from TCCFactory, then shows the responses and timing totals. main loads the channel
 * names, button images and saved configuration before building the window, because the constructor
 * and the indicator setters read them. Every component is placed by offsetting a 640x480 layout by
 * the amount the window exceeds that size, and paint rebuilds the layout whenever the bounds
 * change. UI events only update static fields; the Execute button or a selection in the get window
 * raises _bRunExecute, which a background thread polls every 200 ms to run executeAction. Posted
 * requests are kept in seven parallel Vectors until a later "get" fetches and removes them.
 */
package com.fendenor.tocf.tcsdemo;

import com.jgoodies.clearlook.ClearLookManager;
import com.jgoodies.plaf.Options;
import com.jgoodies.plaf.plastic.PlasticLookAndFeel;
import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.security.TCCSecCtx;
import com.fendenor.tocf.common.xml.XmlUtilities;
import com.fendenor.tocf.commongui.AutoSizeFont;
import com.fendenor.tocf.commongui.CustomButton;
import com.fendenor.tocf.commongui.CustomComboBox;
import com.fendenor.tocf.commongui.CustomImage;
import com.fendenor.tocf.commongui.CustomLabel;
import com.fendenor.tocf.commongui.CustomTxtField;
import com.fendenor.tocf.commongui.GUISettings;
import com.fendenor.tocf.commongui.GUIUtil;
import com.fendenor.tocf.commongui.ICustomButtonListeners;
import com.fendenor.tocf.commongui.ICustomComboBoxListeners;
import com.fendenor.tocf.commongui.ICustomTxtFieldListeners;
import com.fendenor.tocf.commongui.IWindowPropertiesListeners;
import com.fendenor.tocf.commongui.LooksSettings;
import com.fendenor.tocf.commongui.UIMode;
import com.fendenor.tocf.commongui.WindowProperties;
import com.fendenor.tocf.tcc.TCCFactory;
import com.fendenor.tocf.tcc.TCConnection;
import com.fendenor.tocf.tcc.TCRequest;
import com.fendenor.tocf.tcc.TCResponse;
import com.fendenor.tocf.tcsAdmin.ConfigW;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 ****************************************************************************
 * JFRAME
 *  This class : - is the application's driver,
 *               - gets informations about the selected request and
 *                 give the possibility to fill the fields
 ****************************************************************************
 */
 public class TCSDemoToolW extends JFrame implements Runnable, ICustomComboBoxListeners, ICustomButtonListeners, ICustomTxtFieldListeners, IWindowPropertiesListeners
{
    // Use Environment class to grab property file before any static initializers
    static { Environment.TRACING_PROPERTIES = "tcsdemo.properties"; }
    
	// Main window and other application windows
    public static UIMode _uiMode = new UIMode();
    /**
     * The single main window instance, created in main once the GUI check passes.
     */
    private static TCSDemoToolW _tsdtMain = null;
	/**
	 * Factory from which every connection and request is created; it stays null until main runs,
	 * so pingSrv and the request helpers fail into their catch blocks if the window is built some
	 * other way.
	 */
	private static TCCFactory _tcfCurrent = null;
    /**
     * Content editor last opened by openEditorWindow; updateEditorText reads the edited text back
     * from this reference.
     */
    static TCSDemoToolEditW _tcdteCurrent = null;
    /**
     * Get window listing posted requests; it receives the posted-keys and details Vectors
     * themselves, so its selected index matches every parallel Vector.
     */
    static TCSDemoToolGetW _tcdtgCurrent = null;
    /**
     * Supplies the input types, actions and button image resources, detects OFSML content and
     * locates the XSL file for a response.
     */
    private static TCSDemoToolCommon _tcdCommon = new TCSDemoToolCommon();
    /**
     * Preferences read in main before the window is constructed; applySettings copies their fields
     * into the _sDef/_iDef/_bDef fields.
     */
    static TCSDemoToolConf _tcdConf = new TCSDemoToolConf();
    static TCSDemoToolConfW _tcdConfW = null;
    /**
     * Holder of the TCSD logger that receives every request, response and error trace.
     */
    private static TCSDemoToolTrace _tcdTrace = new TCSDemoToolTrace();
    static TCSDemoToolLogCW _tcdLogC = null;
    private static TCSDemoToolLogVW _tcdLogV = null;
    static TCSDemoToolMEditW _tcdmeCurrent = null;
    static TCSDemoToolMRunW _tcdmrCurrent = null;
    static TCSDemoToolSEditW _tcdseCurrent = null;
    static TCSDemoToolSRunW _tcdsrCurrent = null;
    /**
     * Response windows are recreated on each Show click or auto-open; these fields keep only the
     * most recent one of each format.
     */
    TCSDemoToolRespW _tcdRespOFS = null;
    TCSDemoToolRespW _tcdRespOFSML = null;
	// TCS settings window
	private static ConfigW _tcsConfig = null;

    // Main Window Sizes, Properties & Components Handler
    private static WindowProperties _wProp = null;
    /**
     * Channel names read in main; null when reading failed, in which case the channel combo box is
     * left empty and an error dialog is shown.
     */
    private static Enumeration _enChannels = null;
    /**
     * Filled from the package version information in the constructor; "N/A" when none can be
     * formatted.
     */
    private static String _sVersion = "N/A";
    private static boolean _bGUICapable = false;
    /**
     * Used only by main to decide whether a window can be shown at all.
     */
    private static GUIUtil _guiU = new GUIUtil();
    
	// Main Window Components
    private JFrame jFrame = null;
    private JPanel jContentPane = null;
    private JPanel jPanel1 = null;
    private JEditorPane jepHTML = null;
    private JScrollPane jScrollPane1 = null;
    /**
     * Decorative image on the left of the inner panel; its width grows with a quarter of the extra
     * window width.
     */
    private CustomImage ciBorder1 = null;
    // Labels
    private CustomLabel clLabel1 = null;
    private CustomLabel clLabel2 = null;
    private CustomLabel clLabel3 = null;
    private CustomLabel clLabel4 = null;
    private CustomLabel clLabel5 = null;
    private CustomLabel clLabel6 = null;
    private CustomLabel clLabel7 = null;
    private CustomLabel clLabel8 = null;
    /**
     * Shows the accumulated duration totals built by refreshStatistics, drawn by showStatistics.
     */
    private CustomLabel clStatistics = null;
    private CustomLabel clValidation = null;
    /**
     * Displays how many requests the last run attempted, or "N/A" while the action is "get".
     */
    private CustomLabel clReqCounter = null;
    private CustomLabel clAutoIType = null;
    private CustomLabel clApplyXSL = null;
    private CustomLabel clLabelT0 = null;
    private CustomLabel clLabelT1 = null;
    private CustomLabel clLabelT2 = null;
    private CustomLabel clLabelT3 = null;
    //TcxtFields
    private CustomTxtField ctfT24Login = null;
    /**
     * A plain JPasswordField rather than a CustomTxtField, so its font scaling is handled
     * separately through asfT24Passwd.
     */
    private JPasswordField pfT24Passwd = null;
    private AutoSizeFont asfT24Passwd = null;
    CustomTxtField ctfStrRequest = null;
    /**
     * Read-only; the path changes only through browsing, the Open menu or a recent-file entry.
     */
    private CustomTxtField ctfFile = null;
    private CustomTxtField ctfReqNum = null;
    private CustomButton cbtBrowse1 = null;
    private CustomButton cbtZoom1 = null;
    private CustomButton cbtZoom2 = null;
    private CustomButton cbtExecute = null;
    private CustomButton cbtShowOFS = null;
    private CustomButton cbtShowOFSML = null;
    //Combo boxes
    private CustomComboBox cbxChannels = null;
    private CustomComboBox cbxInputType = null;
    private CustomComboBox cbxAction = null;
    //Buttons and images
    private CustomButton cbtInd1 = null;
    private CustomButton cbtInd2 = null;
    /**
     * Indicator 3 has no click listener; it only shows an image while a response is waiting
     * (_iWaitRes equals 1).
     */
    private CustomButton cbtInd3 = null;
    /**
     * Indicators 4, 5 and 6 toggle validation, automatic input type detection and XSL application
     * respectively.
     */
    private CustomButton cbtInd4 = null;
    private CustomButton cbtInd5 = null;
    private CustomButton cbtInd6 = null;
    private CustomImage ciSep0 = null;
    private CustomImage ciSep1 = null;
    private CustomImage ciSep2 = null;
    private CustomImage ciSep3 = null;
    /**
     * Never assigned; it is only used to reach JOptionPane's static showMessageDialog and message
     * constants, which Java resolves through the declared type without reading the null value.
     */
    private JOptionPane _opCurrent = null;
    // Menu & toolbar components
    private JMenuBar mbMain = null;
    private JMenu mnuFile = null;
    private JMenuItem miExit = null;
    private JMenuItem miOpen = null;
    private JMenuItem miSettings = null;
    private JMenuItem miSettingsTCS = null; 
    private JMenuItem miOpenLog = null;
    private JMenu mnuTools = null;
    private JMenuItem miTPing = null;
    private JMenu mnuMacro = null;
    private JMenuItem miMModify = null;
    private JMenuItem miMRun = null;
    private JMenu mnuScenario = null;
    private JMenuItem miSModify = null;
    private JMenuItem miSRun = null;
    /**
     * Unlike the menu bar, the toolbar and its buttons are built once and kept.
     */
    private JToolBar tbMain = null;
    private CustomButton tbbOpenF = null;
    private CustomButton tbbPing = null;
    private CustomButton tbbSettings = null;
    private CustomButton tbbSettingsTCS = null;
    private CustomButton tbbOpenLog = null;
    
	// Fields for handling GUI properties
	private static boolean _bUISet = false;
    /**
     * Looks settings, or null when the defaults cannot be created; the menu and toolbar helpers
     * receive this value as is.
     */
    public static LooksSettings settings = null;
    /**
     * Bounds seen by the previous paint; it starts as an empty rectangle, so the first paint
     * always rebuilds the content pane.
     */
    private static Rectangle _reFSizeRef =  new Rectangle();

	// Components sizes, fonts and borders
	private Font ftButton1 = new Font("Serif",Font.PLAIN,12);
    private Font ftButton2 = new Font("Serif",Font.BOLD,12);
    private Font ftPop = new Font("Sans Serif",Font.PLAIN,11);
    /**
     * Used for the password field; ftMTxt is the request field font and ftCount the counter font.
     */
    private Font ftTField = new Font("Dialog",Font.PLAIN,11);
    private Font ftTLbl = new Font("Dialog",Font.BOLD,11);
    private Font ftCBox = new Font("Dialog",Font.PLAIN,11);
    private Font ftMTxt = new Font("monospaced",Font.PLAIN,11);
    private Font ftCount = new Font("monospaced",Font.PLAIN,10);
    private Border brdRaised = BorderFactory.createRaisedBevelBorder();
    /**
     * Two-pixel black frame drawn around the inner panel.
     */
    private Border brdStd = BorderFactory.createLineBorder(Color.black,2);

	// Window handling fields
    private static Vector _vButtonRes = new Vector();
	/**
	 * Empty means no channel; pingTCS and processRequest then refuse to contact the server.
	 */
	private static String _sSlctChannel = "";
    /**
     * Current login and password; they replace the $USER and $PASSWORD markers and are passed as
     * the security context of each request.
     */
    private static String _sT24Login = "";
    private static String _sT24Passwd = "";
    private static String _sStrRequest = "";
    /**
     * Path of the loaded request file; _sReqFileContent holds its text, possibly edited in the
     * file editor, and is what gets sent unless reloading is configured.
     */
    private static String _sReqFile = "";
    private static String _sReqFileContent = "";  
    /**
     * Either "ofs" or "ofsml", compared without case; auto type detection in processRequest
     * overwrites it per request.
     */
    private static String _sInputType = "";
    /**
     * How many times executeAction repeats the request; a non-numeric entry falls back to 1.
     */
    private int _iReqNum = 1;
    /**
     * Compared with "get" and "post"; any other value makes executeAction send synchronously.
     */
    private static String _sAction = "";
    private static String _sStatistics = "";

	// Main configuration
    private static String _sDefRequest = "";
    private static String _sDefFile = "";
    private static String _sDefT24Login = "";
    private static String _sDefT24Passwd = "";
    /**
     * Despite the prefix this is live state: 0 selects the typed string as request source and any
     * other value the file, and indicator clicks and file loads change it.
     */
    private static int _iDefReqType = 0;
    private static int _iDefInputType = 0;
    private static int _iDefFunction = 0;
    private static int _iDefReqNum = 1;
    private static boolean _bDefValidate = false;
    private static boolean _bDefAutoIType = false;
    /**
     * Index of the image set in _vButtonRes used by every indicator button.
     */
    private static int _iDefSlctBR = 0;
    private static boolean _bDefLockSF = true;
    private static boolean _bDefAutoOpenW = false;
    private static boolean _bDefOpenWithExplorer = false;
    private static String _sDefExplorerPath = "";
    private static boolean _bDefApplyXSL = true;
    /**
     * When true, executeAction rereads the file from disk on each run instead of using the cached
     * and possibly edited content.
     */
    private static boolean _bDefReloadFile = false;
    /**
     * -1 until configured; 0 passes host and port to the TCS settings tool and 1 passes a file
     * path.
     */
    private static int _iDefTCSCMode = -1;
    private static String _sDefTCSCHost = "";
    /**
     * Kept at this value unless the configured mode is 0, in which case applySettings replaces it.
     */
    private static int _iDefTCSCPort = 1099;
    private static String _sDefTCSCFile = "";
    
	// Other settings
	private static int _iWaitRes = 0;
    /**
     * Index into the posted Vectors chosen in the get window, or -1 when none; executeAction
     * resets it to -1 at the end of every run.
     */
    static int _iGetIdx = -1;
    /**
     * Handoff flag between the Swing event code and the polling thread; the Execute button and the
     * get window close set it, run clears it before calling executeAction.
     */
    private boolean _bRunExecute = false;
    /**
     * Request text and directory of the last OFSML request; the OFSML response window and the XSL
     * lookup in openExplorer use them.
     */
    private static String _sOFSMLLastFileContent = "";
    private static String _sOFSMLLastDir = "";

	// Statistics
    private TCResponse _tcrpResp = null;
    /**
     * Duration totals summed over every response since the last reset; executeAction zeroes them,
     * so one run of N requests reports the sum of N responses.
     */
    private int _iStatOFSDuration = 0;
    private int _iStatQDuration = 0;
    private int _iStatSrvDuration = 0;
    private int _iStatTotDuration = 0;

	// Posting handling
    private Vector _vPostedKeys = new Vector();
    private Vector _vPostedRequests = new Vector();
    private Vector _vPostedConnections = new Vector();
    private Vector _vPostedDetails = new Vector();
    private Vector _vPostedType = new Vector();
    private Vector _vPostedReqContent = new Vector();
    private Vector _vPostedBaseDir = new Vector();

	// File handling
    private String _sLastDir = "";
    private String _sLastDirOFSML = "";

	// Built-in constants
    private static final int MIN_FXSIZE = 640;
    private static final int MIN_FYSIZE = 480;
    private static final String IMG_BORDER1 = "/resources/imgBorder1.jpg";
    private static final String IMG_SEP1 = "/resources/imgSep1.gif";
    private static final String IMG_EXEC1 = "/resources/imgExecuting.gif";
    private static final String IMG_SETTINGSTCS = "/resources/btSettingsTCS.png";
    /**
     * Marker returned by readFileContent on failure; a file whose text is exactly this string is
     * treated as unreadable.
     */
    private static final String ERROR_FILE = "<ERROR_FILE>";
    /**
     * Maximum number of entries kept in the File > Recents menu.
     */
    private static final int RECENT_LIMIT = 5;


	 /**
	**************************************************************************
	*   This method initializes the Main Window
	**************************************************************************
	*/
    public TCSDemoToolW()
    {
        // Order matters: applySettings runs before any component exists, so its component updates
        // are skipped, and the polling thread is started before the UI but idles because only the
        // UI sets _bRunExecute.
        super();
        // Version
        _sVersion = getVersion();
        // Apply global settings
        applySettings();
        // Continuous execution thread
        new Thread(this).start();
        // UI handler if GUI capable
        if (!_bUISet)
        {
	        // The flag is set before any Looks call, so a failure later in this block is not
	        // retried by another construction.
	        _bUISet = true;
			// Auto mode is the starting point; it switches to Looks mode only when the Looks
			// settings could be created, and configureUI falls back to Swing mode if the look and
			// feel cannot be installed.
			_uiMode.setModeAuto();
            settings = LooksSettings.createDefaultWithBoth();
            // Apply UI for GUI if available
            if (settings != null)
            {
    			_uiMode.setModeToLooks();
                configureUI();
            }
        }
        // Initialize Menu Bar & components
        initialize();
    }


	/**
	**************************************************************************
	*   This method will initialize the component
	**************************************************************************
	*/
    private void initialize()
    {
        // Get Parameters from properties
        _wProp = new WindowProperties("TCSDemoToolW", MIN_FXSIZE, MIN_FYSIZE, 100, 100);
        // Loads the saved position, size, recents and custom values for this window name; the
        // 640x480 minimum and 100,100 position are passed as defaults.
        _wProp.read();
        _wProp.addWindowMoveListener(this);
        _wProp.setRecentLimit(RECENT_LIMIT);
        // Custom value 1 holds the last browsed directory saved by browseClick; when it is empty
        // the tool home directory is used.
        _sLastDir = _wProp.getCustom1();
        if (Util.emptyIfNull(_sLastDir).equals("")) _sLastDir = Environment.TC_HOME;
         // Set properties to window
        setBounds(_wProp.getXPos(), _wProp.getYPos(), _wProp.getXSize(), _wProp.getYSize());
        setTitle("TCS Demo Tool " + _sVersion);
        // Add main container
        setContentPane(getJContentPane(_wProp.getXSize() - MIN_FXSIZE, _wProp.getYSize() - MIN_FYSIZE));
        // Add menu bar
        setJMenuBar(getMBMain());
        // Add toolbar
        jContentPane.add(getTBMain());
    }


	/**
	**************************************************************************
	*   This method handles windows properties (redraw)
	**************************************************************************
	*/
    public void paint(Graphics g)
    {
        // Besides drawing, this keeps the layout in step with the window: a changed size rebuilds
        // the content pane, and the current bounds are saved to the properties on every repaint.
        Rectangle reFSize = new Rectangle();
        int iWFSize = 0;
        int iHFSize = 0;
        int iXPos = 0;
        int iYPos = 0;
        int iWDif = 0;
        int iHDif = 0;
        int iWDifA = 0;
        int iHDifA = 0;
        int iWDifB = 0;
        int iHDifB = 0;
        int iWDifT = 0;
        int iHDifT = 0;
        // The frame is painted before comparing bounds, so the rebuild below affects the next
        // paint rather than this one.
        super.paint(g);
        reFSize = this.getBounds();
        iWFSize = (int)reFSize.getWidth();
        iHFSize = (int)reFSize.getHeight();
        iXPos = (int)reFSize.getX();
        iYPos = (int)reFSize.getY();

        // Rebuilding only when the bounds differ stops each repaint from relaying out the whole
        // panel; the first paint always rebuilds because the reference starts empty.
        if (!reFSize.equals(_reFSizeRef))
        {
            _reFSizeRef = reFSize;
            // Example: resizing to 900x700 passes deltas 260 and 220, widening the inner panel by
            // 3*260/4 = 195 pixels.
            setContentPane(getJContentPane(iWFSize - MIN_FXSIZE, iHFSize - MIN_FYSIZE));
        }
        try {
            _wProp.setXPos(iXPos);
            _wProp.setYPos(iYPos);
            _wProp.setXSize(iWFSize);
            _wProp.setYSize(iHFSize);
            _wProp.setMinXSize(MIN_FXSIZE);
            _wProp.setMinYSize(MIN_FYSIZE);
        } catch (Exception e) {}
        // Write failures are ignored, so a read-only properties file only loses the saved
        // geometry.
        try { _wProp.write(); } catch (Exception e) {}
    }


	/**
	**************************************************************************
	*   This method rebuilds a menu bar
	**************************************************************************
	*/
    private void rebuildMenuBar()
    {
        // A fresh menu bar is installed so the Recents submenu reflects the list just updated by
        // readRequestFile.
        setJMenuBar(getMBMain());
    }


	/**
	**************************************************************************
	*   This method builds the main content pane from the current bounds
	**************************************************************************
	*/
    private JPanel getJContentPane()
    {
        Rectangle reFSize = new Rectangle();
        int iWFSize = 0;
        int iHFSize = 0;
        int iXPos = 0;
        int iYPos = 0;
        int iWDif = 0;
        int iHDif = 0;
        int iWDifA = 0;
        int iHDifA = 0;
        int iWDifB = 0;
        int iHDifB = 0;
        int iWDifT = 0;
        int iHDifT = 0;
        reFSize = this.getBounds();
        iWFSize = (int)reFSize.getWidth();
        iHFSize = (int)reFSize.getHeight();
        iXPos = (int)reFSize.getX();
        iYPos = (int)reFSize.getY();
        // Derives the same deltas as paint from the current bounds, for example 700x520 gives 60
        // and 40.
        return getJContentPane(iWFSize - MIN_FXSIZE, iHFSize - MIN_FYSIZE);
    }


	/**
	**************************************************************************
	*   This method builds the main content pane
	**************************************************************************
	*/
    private JPanel getJContentPane(int iWDifT, int iHDifT)
    {
        // The panel is created once and reused; each call only repositions its children.
        if (jContentPane == null)
        {
            jContentPane = new JPanel();
        }
        // Do not add a layout manager
        jContentPane.setLayout(null);
        // Add components
        jContentPane.add(getCIBorder1(iWDifT, iHDifT), null);
        jContentPane.add(getJPanel1(iWDifT, iHDifT), null);
        return jContentPane;
    }


	/**
	**************************************************************************
	*   This method builds the inner panel
	**************************************************************************
	*/
    private JPanel getJPanel1(int iWDifT, int iHDifT)
    {
        // The inner panel and its border are created once; later calls just resize it and re-add
        // the children.
        if (jPanel1 == null) {
            jPanel1 = new JPanel();
            // Do not use a layout manager (Layout points to the sizes)
            jPanel1.setLayout(null);
            // Set panel border
            jPanel1.setBorder(brdStd);
        }
        // Setsize & position
        jPanel1.setBounds(110+(iWDifT/4), 40, 500+(3*iWDifT/4), 360+iHDifT);
        // Add components
        jPanel1.add(getCISep0(iWDifT, iHDifT), null);
        jPanel1.add(getLabelT0(iWDifT, iHDifT), null);
        jPanel1.add(getLabel1(iWDifT, iHDifT), null);
        jPanel1.add(getCBXChannels(iWDifT, iHDifT), null);
        jPanel1.add(getLabel2(iWDifT, iHDifT), null);
        jPanel1.add(getCTFLogin(iWDifT, iHDifT), null);
        jPanel1.add(getLabel3(iWDifT, iHDifT), null);
        jPanel1.add(getPFPasswd(iWDifT, iHDifT), null);
        jPanel1.add(getLabel4(iWDifT, iHDifT), null);
        jPanel1.add(getCTFRequest(iWDifT, iHDifT), null);
        jPanel1.add(getCBInd1(iWDifT, iHDifT), null);
        jPanel1.add(getCBInd2(iWDifT, iHDifT), null);
        jPanel1.add(getLabel5(iWDifT, iHDifT), null);
        jPanel1.add(getCTFFile(iWDifT, iHDifT), null);
        jPanel1.add(getCBZoom1(iWDifT, iHDifT), null);
        jPanel1.add(getCBZoom2(iWDifT, iHDifT), null);
        jPanel1.add(getCBBrowse1(iWDifT, iHDifT), null);
        jPanel1.add(getCISep1(iWDifT, iHDifT), null);
        jPanel1.add(getLabelT1(iWDifT, iHDifT), null);
        jPanel1.add(getCBExecute(iWDifT, iHDifT), null);
        jPanel1.add(getLabel6(iWDifT, iHDifT), null);
        jPanel1.add(getCBXInputType(iWDifT, iHDifT), null);
        jPanel1.add(getLabel7(iWDifT, iHDifT), null);
        jPanel1.add(getCBXAction(iWDifT, iHDifT), null);
        jPanel1.add(getCBInd4(iWDifT, iHDifT), null);
        jPanel1.add(getCLValidation(iWDifT, iHDifT), null);
        jPanel1.add(getCBInd5(iWDifT, iHDifT), null);
        jPanel1.add(getCLAutoIType(iWDifT, iHDifT), null);
        jPanel1.add(getLabel8(iWDifT, iHDifT), null);
        jPanel1.add(getCTFReqNum(iWDifT, iHDifT), null);
        jPanel1.add(getCLReqCounter(iWDifT, iHDifT), null);
        jPanel1.add(getCISep2(iWDifT, iHDifT), null);
        jPanel1.add(getLabelT2(iWDifT, iHDifT), null);
        jPanel1.add(getCBInd3(iWDifT, iHDifT), null);
        jPanel1.add(getCBShowOFS(iWDifT, iHDifT), null);
        jPanel1.add(getCBShowOFSML(iWDifT, iHDifT), null);
        jPanel1.add(getCBInd6(iWDifT, iHDifT), null);
        jPanel1.add(getCLApplyXSL(iWDifT, iHDifT), null);
        jPanel1.add(getCISep3(iWDifT, iHDifT), null);
        jPanel1.add(getLabelT3(iWDifT, iHDifT), null);
        jPanel1.add(getCLStatistics(iWDifT, iHDifT), null);
        return jPanel1;
    }


	/**
	**************************************************************************
	*   This method builds the image for panel
	**************************************************************************
	*/
    private CustomImage getCIBorder1(int iWDifT, int iHDifT)
    {
        // The image is loaded once from the classpath; only its bounds change on rebuild.
        if (ciBorder1 == null)
        {
            ciBorder1 = new CustomImage();
            URL urlI = null;
            urlI = getClass().getResource(IMG_BORDER1);
            ciBorder1.build(urlI, true, true);
        }
        ciBorder1.setBounds(10, 40, 100+(iWDifT/4), 360+iHDifT);
        return ciBorder1;
    }


	/**
	**************************************************************************
	*   This methods build the labels
	**************************************************************************
	*/
    // 'TCC Channel' 
    private CustomLabel getLabel1(int iWDifT, int iHDifT)
    {
        // Labels sit in rows of a 14-row grid: row n is at its base y plus n*iHDifT/14 and each
        // row gets iHDifT/14 extra height; with iHDifT=120 the channel row moves down 8 pixels and
        // grows to 28 high.
        if (clLabel1 == null)
        {
            clLabel1 = new CustomLabel();
            clLabel1.buildField("Channels : ");
        }
        clLabel1.setBounds(5, 25+(iHDifT/14), 80, 20+(iHDifT/14));
        return clLabel1;
    }

    // 'User'
    private CustomLabel getLabel2(int iWDifT, int iHDifT)
    {
        if (clLabel2 == null)
        {
            clLabel2 = new CustomLabel();
            clLabel2.buildField("T24 Login : ");
        }
        clLabel2.setBounds(5, 55+(2*iHDifT/14), 80, 20+(iHDifT/14));
        return clLabel2;
    }

    // 'Password'
    private CustomLabel getLabel3(int iWDifT, int iHDifT)
    {
        if (clLabel3 == null)
        {
            clLabel3 = new CustomLabel();
            clLabel3.buildField("T24 Password : ");
        }
        clLabel3.setBounds(5, 80+(3*iHDifT/14), 80, 20+(iHDifT/14));
        return clLabel3;
    }
    
    // 'Request'
    private CustomLabel getLabel4(int iWDifT, int iHDifT)
    {
        if (clLabel4 == null)
        {
            clLabel4 = new CustomLabel();
            clLabel4.buildField("Request : ");
        }
        // Row 4: with iHDifT=120, y = 105 + 480/14 = 105 + 34 = 139, since the product is divided
        // with integer arithmetic.
        clLabel4.setBounds(5, 105+(4*iHDifT/14), 80, 20+(iHDifT/14));
        return clLabel4;
    }
    
    // 'File'
    private CustomLabel getLabel5(int iWDifT, int iHDifT)
    {
        if (clLabel5 == null)
        {
            clLabel5 = new CustomLabel();
            clLabel5.buildField("File : ");
        }
        clLabel5.setBounds(5, 130+(5*iHDifT/14), 80, 20+(iHDifT/14));
        return clLabel5;
    }
    
    // 'Request Type'
    private CustomLabel getLabel6(int iWDifT, int iHDifT)
    {
        if (clLabel6 == null)
        {
            clLabel6 = new CustomLabel();
            clLabel6.buildField("Request Type : ");
        }
        clLabel6.setBounds(5, 180+(7*iHDifT/14), 80, 20+(iHDifT/14));
        return clLabel6;
    }
    
    // 'Action'
    private CustomLabel getLabel7(int iWDifT, int iHDifT)
    {
        if (clLabel7 == null)
        {
            clLabel7 = new CustomLabel();
            clLabel7.buildField("Action : ");
        }
        clLabel7.setBounds(5, 205+(8*iHDifT/14), 80, 20+(iHDifT/14));
        return clLabel7;
    }
    
    // 'Request Number'
    private CustomLabel getLabel8(int iWDifT, int iHDifT)
    {
        if (clLabel8 == null)
        {
            clLabel8 = new CustomLabel();
            clLabel8.buildField("Request nb : ");
        }
        clLabel8.setBounds(5, 230+(9*iHDifT/14), 80, 20+(iHDifT/14));
        return clLabel8;
    }

    // Request Number Counter 
    private CustomLabel getCLReqCounter(int iWDifT, int iHDifT)
    {
        // The counter starts at "0" and is updated after each attempt by updateReqCounter or set
        // by comboSelect when the action changes.
        if (clReqCounter == null)
        {
            clReqCounter = new CustomLabel();
            clReqCounter.setOpaqueFlag(true);
            clReqCounter.setBackColor(Color.black);
            clReqCounter.setForeColor(Color.cyan);
            clReqCounter.build("0", ftCount, 'r');
            clReqCounter.setAutoSizeFont(105, 20);
        }
        // Shares row 9 with the request count field; it moves right by a quarter and widens by
        // half of the extra width, so with a delta of 160 it is at x=375 and 185 wide.
        clReqCounter.setBounds(335+(iWDifT/4), 230+(9*iHDifT/14), 105+(2*iWDifT/4), 20+(iHDifT/14));
        return clReqCounter;
    }

    // Statistics Label 
    private CustomLabel getCLStatistics(int iWDifT, int iHDifT)
    {
        if (clStatistics == null)
        {
            clStatistics = new CustomLabel();
            clStatistics.buildField("");
            clStatistics.setAutoSizeFont(500, 20);
        }
        // Row 13 is the last row; the label spans the full panel width so long duration strings
        // fit.
        clStatistics.setBounds(5, 330+(13*iHDifT/14), 500+(3*iWDifT/4), 20+(iHDifT/14));
        return clStatistics;
    }

    // Validation
    private CustomLabel getCLValidation(int iWDifT, int iHDifT)
    {
        if (clValidation == null)
        {
            clValidation = new CustomLabel();
            clValidation.buildField("Validate");
            clValidation.setAutoSizeFont(60, 20);
        }
        // Only the x position and width follow the extra width; the height stays fixed at 20
        // pixels.
        clValidation.setBounds(265+(iWDifT/4), 180+(7*iHDifT/14), 60+(iWDifT/4), 20);
        return clValidation;
    }

    // Auto type detection
    private CustomLabel getCLAutoIType(int iWDifT, int iHDifT)
    {
        if (clAutoIType == null)
        {
            clAutoIType = new CustomLabel();
            clAutoIType.buildField("Auto type");
            clAutoIType.setAutoSizeFont(60, 20);
        }
        clAutoIType.setBounds(265+(iWDifT/4), 205+(8*iHDifT/14), 60+(iWDifT/4), 20);
        return clAutoIType;
    }

    // Apply XSL
    private CustomLabel getCLApplyXSL(int iWDifT, int iHDifT)
    {
        if (clApplyXSL == null)
        {
            clApplyXSL = new CustomLabel();
            clApplyXSL.buildField("Apply XSL");
            clApplyXSL.setAutoSizeFont(80, 20);
        }
        // Placed just right of indicator 6 on the response row; both move by half of the extra
        // width.
        clApplyXSL.setBounds(353+(2*iWDifT/4), 280+(11*iHDifT/14), 80+(iWDifT/4), 20);
        return clApplyXSL;
    }

    // '- Request -' 
    private CustomLabel getLabelT0(int iWDifT, int iHDifT)
    {
        if (clLabelT0 == null)
        {
            clLabelT0 = new CustomLabel();
            clLabelT0.setForeColor(Color.blue);
            clLabelT0.buildField("- Request -");
        }
        // Title labels are blue; this one is fixed at the top of the panel and only grows in
        // height.
        clLabelT0.setBounds(5, 5, 80, 20+(iHDifT/14));
        return clLabelT0;
    }

    // '- Execute -' 
    private CustomLabel getLabelT1(int iWDifT, int iHDifT)
    {
        if (clLabelT1 == null)
        {
            clLabelT1 = new CustomLabel();
            clLabelT1.setForeColor(Color.blue);
            clLabelT1.buildField("- Execute -");
        }
        clLabelT1.setBounds(5, 155+(6*iHDifT/14), 80, 20+(iHDifT/14));
        return clLabelT1;
    }

    // '- Response -' 
    private CustomLabel getLabelT2(int iWDifT, int iHDifT)
    {
        if (clLabelT2 == null)
        {
            clLabelT2 = new CustomLabel();
            clLabelT2.setForeColor(Color.blue);
            clLabelT2.buildField("- Response -");
        }
        clLabelT2.setBounds(5, 255+(10*iHDifT/14), 80, 20+(iHDifT/14));
        return clLabelT2;
    }

    // '- Statistics -' 
    private CustomLabel getLabelT3(int iWDifT, int iHDifT)
    {
        if (clLabelT3 == null)
        {
            clLabelT3 = new CustomLabel();
            clLabelT3.setForeColor(Color.blue);
            clLabelT3.buildField("- Statistics -");
        }
        clLabelT3.setBounds(5, 305+(12*iHDifT/14), 80, 20+(iHDifT/14));
        return clLabelT3;
    }


	/**
	**************************************************************************
	*   This methods build the Comboboxes
	**************************************************************************
	*/
    // 'Select your channel BR' 
    private CustomComboBox getCBXChannels(int iWDifT, int iHDifT)
    {
        // The combo box and its data are built once; the error dialog for missing channel data
        // also appears only on that first build.
        if (cbxChannels == null)
        {
            cbxChannels = new CustomComboBox();
            cbxChannels.setName("cbxChannels");
            if (_enChannels != null) {
                // Index 0 is preselected, so the first channel becomes the default.
                cbxChannels.build(_enChannels, "TCC Channels", 0);
                cbxChannels.setAutoSizeFont(150, 20);
                // The listener reports only later changes, so the initial selection must be copied
                // into _sSlctChannel here.
                _sSlctChannel = cbxChannels.getSelectedItem().toString();
                // ActionListener
                cbxChannels.addCustomItmListener(this);
            } else {
                //There is no channels.xml error 
                String sMSG = "Unable to locate 'channels.xml'";
                // Without channel data the box has no items and no listener, so _sSlctChannel
                // stays empty and every ping or execution reports that no channel is selected.
                _opCurrent.showMessageDialog(cbxChannels,sMSG,"Error",_opCurrent.ERROR_MESSAGE);
            }
        }
        // This box widens by three quarters of the extra width, while the two lower combo boxes
        // widen by only a quarter to leave room for the indicators beside them.
        cbxChannels.setBounds(90, 30+(iHDifT/14), 150+(3*iWDifT/4), 20+(iHDifT/14));
        return cbxChannels;
    }
    
    // 'Request Type' 
    private CustomComboBox getCBXInputType(int iWDifT, int iHDifT)
    {
        if (cbxInputType == null)
        {
            cbxInputType = new CustomComboBox();
            cbxInputType.setName("cbxInputType");
            // The configured input type index selects the starting item.
            cbxInputType.build(_tcdCommon.getInputType(), "Request input type", _iDefInputType);
            cbxInputType.setAutoSizeFont(150, 20);
            // As with the channels, the starting selection is copied because the item listener
            // fires only on change.
            _sInputType = cbxInputType.getSelectedItem().toString();
            // ActionListener
            cbxInputType.addCustomItmListener(this);
        }
        cbxInputType.setBounds(90, 180+(7*iHDifT/14), 150+(iWDifT/4), 20+(iHDifT/14));
        return cbxInputType;
    }
    
    // 'Action' 
    private CustomComboBox getCBXAction(int iWDifT, int iHDifT)
    {
        if (cbxAction == null)
        {
            cbxAction = new CustomComboBox();
            cbxAction.setName("cbxAction");
            // The configured function index selects the starting action; it is copied into
            // _sAction below.
            cbxAction.build(_tcdCommon.getActions(), "Action to perform", _iDefFunction);
            cbxAction.setAutoSizeFont(150, 20);
            _sAction = cbxAction.getSelectedItem().toString();
            // ActionListener
            cbxAction.addCustomItmListener(this);
        }
        cbxAction.setBounds(90, 205+(8*iHDifT/14), 150+(iWDifT/4), 20+(iHDifT/14));
        return cbxAction;
    }


	/**
	**************************************************************************
	*   This methods build the Text Fields
	**************************************************************************
	*/
    // 'T24 Login' 
    private CustomTxtField getCTFLogin(int iWDifT, int iHDifT)
    {
        if (ctfT24Login == null)
        {
            ctfT24Login = new CustomTxtField();
            ctfT24Login.setName("ctfT24Login");
            ctfT24Login.build("T24 Login");
            // The configured login fills the field and the shared value together, so they match
            // until the user types.
            ctfT24Login.setText(_sDefT24Login);
            ctfT24Login.setAutoSizeFont(150, 20);
            _sT24Login = _sDefT24Login;
            // ActionListener
            ctfT24Login.addCustomStrListener(this);
        }
        ctfT24Login.setBounds(90, 55+(2*iHDifT/14), 150+(3*iWDifT/4), 20+(iHDifT/14));
        return ctfT24Login;
    }
    
    // 'T24 Password' 
    private JPasswordField getPFPasswd(int iWDifT, int iHDifT)
    {
        // The field is built once with the configured password; later calls only move it and
        // rescale its font.
        if (pfT24Passwd == null)
        {
            pfT24Passwd = new JPasswordField();
            pfT24Passwd.setName("pfT24Passwd");
            pfT24Passwd.setFont(ftTField);
            pfT24Passwd.setToolTipText("T24 Password");
            pfT24Passwd.setText(_sDefT24Passwd);
            _sT24Passwd = _sDefT24Passwd;
            // KeyListener
            pfT24Passwd.addKeyListener(new KeyListener() {
                public void keyPressed(KeyEvent e) {}
                public void keyTyped(KeyEvent e) {}
                // After each key release the value returned by updateStr on a throwaway
                // CustomTxtField becomes both the stored password and the field text, keeping the
                // two equal.
                public void keyReleased(KeyEvent e) {
                    _sT24Passwd = new CustomTxtField().updateStr(e, true);
                    pfT24Passwd.setText(_sT24Passwd);
                }});
        }
        pfT24Passwd.setBounds(90, 80+(3*iHDifT/14), 150+(3*iWDifT/4), 20+(iHDifT/14));
        // The first call attaches an AutoSizeFont sized for 150x20; later calls apply its resized
        // font after the new bounds are set.
        if (asfT24Passwd == null)asfT24Passwd = new AutoSizeFont(pfT24Passwd,150,20);
        else pfT24Passwd.setFont(asfT24Passwd.resize());
        return pfT24Passwd;
    }

    // 'Number of request to execute' 
    private CustomTxtField getCTFReqNum(int iWDifT, int iHDifT)
    {
        if (ctfReqNum == null)
        {
            ctfReqNum = new CustomTxtField();
            ctfReqNum.setName("ctfReqNum");
            ctfReqNum.build("Number of request to execute", 'r');
            ctfReqNum.setAutoSizeFont(true);
            // The configured count fills the field and _iReqNum together; keyStroke replaces it
            // when the user types.
            ctfReqNum.setText(Integer.toString(_iDefReqNum));
            _iReqNum = _iDefReqNum;
            // ActionListener
            ctfReqNum.addCustomIntGT0Listener(this);
        }
        ctfReqNum.setBounds(90, 230+(9*iHDifT/14), 150+(iWDifT/4), 20+(iHDifT/14));
        return ctfReqNum;
    }
    
    // 'Request' 
    private CustomTxtField getCTFRequest(int iWDifT, int iHDifT)
    {
        // The field is created once, with the configured request as the starting shared value.
        if (ctfStrRequest == null)
        {
            ctfStrRequest = new CustomTxtField();
            ctfStrRequest.setName("ctfStrRequest");
            ctfStrRequest.build(ftMTxt, "Request");
            ctfStrRequest.setAutoSizeFont(330, 20);
            _sStrRequest = _sDefRequest;
            // ActionListener
            ctfStrRequest.addCustomStrListener(this);
        }
        // The text is reset from _sStrRequest on every rebuild, so text returned from the editor
        // window stays visible after a resize.
        ctfStrRequest.setText(_sStrRequest);
        ctfStrRequest.setBounds(110, 105+(4*iHDifT/14), 330+(3*iWDifT/4), 20+(iHDifT/14));
        return ctfStrRequest;
    }
    
    // 'Requests file path' 
    private CustomTxtField getCTFFile(int iWDifT, int iHDifT)
    {
        if (ctfFile == null)
        {
            ctfFile = new CustomTxtField();
            ctfFile.setName("ctfFile");
            ctfFile.build("Requests file path");
            ctfFile.setAutoSizeFont(330, 20);
            _sReqFile = _sDefFile;
            // The path cannot be typed; it changes only through readRequestFile.
            ctfFile.setEditable(false);
        }
        // Refreshed on every rebuild so a file loaded before the component existed, such as the
        // configured default file, still appears.
        ctfFile.setText(_sReqFile);
        ctfFile.setBounds(110, 130+(5*iHDifT/14), 330+(3*iWDifT/4), 20+(iHDifT/14));
        return ctfFile;
    }
    
    
	/**
	**************************************************************************
	*   This methods build the Indicator buttons
	**************************************************************************
	*/
    // Indicator
    private CustomButton getCBInd1(int iWDifT, int iHDifT)
    {
        if (cbtInd1 == null)
        {
            cbtInd1 = new CustomButton();
            cbtInd1.setName("cbtInd1");
            // MouseClickListener
            cbtInd1.addCustomListener(this);
        }
        // Called on every rebuild; on the first build cbtInd2 does not exist yet, so only
        // indicator 1 is drawn here and getCBInd2 redraws both.
        setIndicatorFlag();
        cbtInd1.setBounds(90, 105+(4*iHDifT/14), 20, 20);
        return cbtInd1;
    }


	/**
	**************************************************************************
	*   This methods build the image buttons
	**************************************************************************
	*/
    // Second Indicator
    private CustomButton getCBInd2(int iWDifT, int iHDifT)
    {
        if (cbtInd2 == null)
        {
            cbtInd2 = new CustomButton();
            cbtInd2.setName("cbtInd2");
            // MouseClickListener
            cbtInd2.addCustomListener(this);
        }
        setIndicatorFlag();
        cbtInd2.setBounds(90, 130+(5*iHDifT/14), 20, 20);
        return cbtInd2;
    }
    
    // Third Indicator
    private CustomButton getCBInd3(int iWDifT, int iHDifT)
    {
        if (cbtInd3 == null)
        {
            cbtInd3 = new CustomButton();
            cbtInd3.setName("cbtInd3");
        }
        // Redraws the waiting-response image from _iWaitRes each time the layout is rebuilt.
        setExecutionFlag();
        cbtInd3.setBounds(90, 280+(11*iHDifT/14), 20, 20);
        return cbtInd3;
    }
    
    // Fourth Indicator (Validation)
    private CustomButton getCBInd4(int iWDifT, int iHDifT)
    {
        if (cbtInd4 == null)
        {
            cbtInd4 = new CustomButton();
            cbtInd4.setName("cbtInd4");
            // The image is applied once when the button is created; later toggles call
            // setValidationFlag from buttonClick.
            setValidationFlag();
            // MouseClickListener
            cbtInd4.addCustomListener(this);
        }
        cbtInd4.setBounds(240+(iWDifT/4), 180+(7*iHDifT/14), 20, 20);
        return cbtInd4;
    }
    
    // Validation button
    private void setValidationFlag()
    {
        // The image comes from the button set chosen by _iDefSlctBR; an index outside _vButtonRes
        // throws before the null check on the button.
        URL urlI = getClass().getResource(_vButtonRes.elementAt(_iDefSlctBR).toString());
        if (cbtInd4 != null)
        {
            // Enabled shows the image, disabled shows an empty text button, so the image itself is
            // the on/off signal.
            if (_bDefValidate) cbtInd4.build(urlI, "The request will be validated");
            else cbtInd4.buildTxt("", "Press here to validate the request");
        }
    }

    // Fifth Indicator (Auto type detection)
    private CustomButton getCBInd5(int iWDifT, int iHDifT)
    {
        if (cbtInd5 == null)
        {
            cbtInd5 = new CustomButton();
            cbtInd5.setName("cbtInd5");
            setAutoITypeFlag();
            // MouseClickListener
            cbtInd5.addCustomListener(this);
        }
        cbtInd5.setBounds(240+(iWDifT/4), 205+(8*iHDifT/14), 20, 20);
        return cbtInd5;
    }
    
    // Automatic Input Type detection
    private void setAutoITypeFlag()
    {
        // Same pattern as the validation flag: image when auto type detection is on, empty text
        // otherwise.
        URL urlI = getClass().getResource(_vButtonRes.elementAt(_iDefSlctBR).toString());
        if (cbtInd5 != null)
        {
            if (_bDefAutoIType) cbtInd5.build(urlI, "Automatic input type");
            else cbtInd5.buildTxt("", "Press here to have an automatic input type");
        }
    }

    // Execute button
    private void setExecutionState(int iStatus)
    {
        // 0 draws the text "Execute" and 1 the busy image; other values leave the button
        // unchanged, and nothing happens before the button exists.
        if (cbtExecute != null) 
        {
            if (iStatus == 0) cbtExecute.buildTxt("Execute", "Execute the request");
            if (iStatus == 1) cbtExecute.build("/resources/imgExecuting.gif", "Executing...");
        }
    }

    // Request type button
    private void setIndicatorFlag()
    {
        // Exactly one of the two source indicators carries the image: 0 marks the string request,
        // any other value the file request.
        URL urlI = getClass().getResource(_vButtonRes.elementAt(_iDefSlctBR).toString());
        if (_iDefReqType == 0) 
        {
            if (cbtInd1 != null) cbtInd1.build(urlI, "The string request is selected");
            if (cbtInd2 != null) cbtInd2.buildTxt("", "");
        }
        else
        {
            if (cbtInd1 != null) cbtInd1.buildTxt("", "");
            if (cbtInd2 != null) cbtInd2.build(urlI, "The file request is selected");
        }
    }

    // Waiting for response button
    private void setExecutionFlag()
    {
        // Values other than 0 and 1 leave indicator 3 as it is.
        URL urlI = getClass().getResource(_vButtonRes.elementAt(_iDefSlctBR).toString());
        if (cbtInd3 != null)
        {
            if (_iWaitRes == 0) cbtInd3.buildTxt("", "");
            if (_iWaitRes == 1) cbtInd3.build(urlI, "A response is waiting");
        }
    }

    // Zoom request text
    private CustomButton getCBZoom1(int iWDifT, int iHDifT)
    {
        if (cbtZoom1 == null)
        {
            cbtZoom1 = new CustomButton();
            cbtZoom1.setName("cbtZoom1");
            cbtZoom1.build("/resources/btFind1.png", "Zoom the request text");
            // MouseClickListener
            cbtZoom1.addCustomListener(this);
        }
        cbtZoom1.setBounds(445+(3*iWDifT/4), 105+(4*iHDifT/14), 20, 20);
        return cbtZoom1;
    }
    
    // Zoom file text
    private CustomButton getCBZoom2(int iWDifT, int iHDifT)
    {
        if (cbtZoom2 == null)
        {
            cbtZoom2 = new CustomButton();
            cbtZoom2.setName("cbtZoom2");
            cbtZoom2.build("/resources/btFind1.png", "View the file content");
            // Disabled until a request file is known; readRequestFile enables it after a
            // successful read.
            if (Util.emptyIfNull(_sReqFile).equals("")) cbtZoom2.setEnabled(false);
            // MouseClickListener
            cbtZoom2.addCustomListener(this);
        }
        cbtZoom2.setBounds(445+(3*iWDifT/4), 130+(5*iHDifT/14), 20, 20);
        return cbtZoom2;
    }
    
    // Browse in text
    private CustomButton getCBBrowse1(int iWDifT, int iHDifT)
    {
        String sDialogTitle = "Select a request file";
        if (cbtBrowse1 == null)
        {
            cbtBrowse1 = new CustomButton();
            // This name is what browseClick checks, so it must stay "btBrowse1".
            cbtBrowse1.setName("btBrowse1");
            // The dialog starts in the last browsed directory; readRequestFile updates that
            // directory after each new file.
            cbtBrowse1.buildBrowseButton(sDialogTitle, sDialogTitle, _sLastDir);
            // BrowseListener
            cbtBrowse1.addBrowseListener(this);
        }
        cbtBrowse1.setBounds(467+(3*iWDifT/4), 130+(5*iHDifT/14), 20, 20);
        return cbtBrowse1;
    }
    
    // Separator 0
    private CustomImage getCISep0(int iWDifT, int iHDifT)
    {
        // Separators all use the same image, loaded once per separator.
        URL urlI = null;
        if (ciSep0 == null)
        {
            urlI = null;
            urlI = getClass().getResource(IMG_SEP1);
            ciSep0 = new CustomImage();
            ciSep0.setName("Sep0");
            ciSep0.build(urlI);
        }
        ciSep0.setBounds(90, 5, 350+(3*iWDifT/4), 20+(iHDifT/14));
        return ciSep0;
    }
	
	
	/**
	**************************************************************************
	*   This method builds Execute button
	**************************************************************************
	*/
   // Execute button
    private CustomButton getCBExecute(int iWDifT, int iHDifT)
    {
        if (cbtExecute == null)
        {
            cbtExecute = new CustomButton();
            cbtExecute.setName("cbtExecute");
            cbtExecute.setAutoSizeFont(105,50);
            // The button starts in the idle text state; executeAction and executeRequest switch it
            // to the busy image and back.
            setExecutionState(0);
            // MouseClickListener
            cbtExecute.addCustomListener(this);
        }
        // Spans rows 7 and 8, so its height grows by two fourteenths of the extra height: with
        // iHDifT=140 it is 70 high.
        cbtExecute.setBounds(335+(iWDifT/4), 180+(7*iHDifT/14), 105+(2*iWDifT/4),50+(2*iHDifT/14));
        return cbtExecute;
    }


	/**
	**************************************************************************
	*   This method build the separators
	**************************************************************************
	*/
    // Separator 1 (Execute)
    private CustomImage getCISep1(int iWDifT, int iHDifT)
    {
        URL urlI = null;
        if (ciSep1 == null)
        {
            urlI = null;
            urlI = getClass().getResource(IMG_SEP1);
            ciSep1 = new CustomImage();
            ciSep1.setName("Sep1");
            ciSep1.build(urlI);
        }
        ciSep1.setBounds(90, 155+(6*iHDifT/14), 350+(3*iWDifT/4), 20+(iHDifT/14));
        return ciSep1;
    }

    // Separator 2 (Response)
    private CustomImage getCISep2(int iWDifT, int iHDifT)
    {
        URL urlI = null;
        if (ciSep2 == null)
        {
            urlI = null;
            urlI = getClass().getResource(IMG_SEP1);
            ciSep2 = new CustomImage();
            ciSep2.setName("Sep2");
            ciSep2.build(urlI);
        }
        ciSep2.setBounds(90, 255+(10*iHDifT/14), 350+(3*iWDifT/4), 20+(iHDifT/14));
        return ciSep2;
    }

    // Separator 3 (Statistics)
    private CustomImage getCISep3(int iWDifT, int iHDifT)
    {
        URL urlI = null;
        if (ciSep3 == null)
        {
            urlI = null;
            urlI = getClass().getResource(IMG_SEP1);
            ciSep3 = new CustomImage();
            ciSep3.setName("Sep3");
            ciSep3.build(urlI);
        }
        ciSep3.setBounds(90, 305+(12*iHDifT/14), 350+(3*iWDifT/4), 20+(iHDifT/14));
        return ciSep3;
    }


 	/**
	**************************************************************************
	*   This method builds OFS button
	**************************************************************************
	*/
   	// 'Show OFS button
    private CustomButton getCBShowOFS(int iWDifT, int iHDifT)
    {
        if (cbtShowOFS == null)
        {
            cbtShowOFS = new CustomButton();
            cbtShowOFS.setName("cbtShowOFS");
            // Opens the OFS view of the last response; it does nothing until a response exists.
            cbtShowOFS.buildTxt("Show OFS", "Show the response in OFS format");
            cbtShowOFS.setAutoSizeFont(100, 20);
            // MouseClickListener
            cbtShowOFS.addCustomListener(this);
        }
        cbtShowOFS.setBounds(110, 280+(11*iHDifT/14), 100+(iWDifT/4), 20+(iHDifT/14));
        return cbtShowOFS;
    }

    // 'Show OFSML button
    private CustomButton getCBShowOFSML(int iWDifT, int iHDifT)
    {
        if (cbtShowOFSML == null)
        {
            cbtShowOFSML = new CustomButton();
            cbtShowOFSML.setName("cbtShowOFSML");
            cbtShowOFSML.buildTxt("Show OFSML", "Show the response in OFSML format");
            // OFS input has no OFSML view, so the button starts disabled; comboSelect, auto
            // detection and the get branch change it later.
            if (_sInputType.equalsIgnoreCase("ofs")) cbtShowOFSML.setEnabled(false);
            else cbtShowOFSML.setEnabled(true);
            cbtShowOFSML.setAutoSizeFont(100, 20);
            // MouseClickListener
            cbtShowOFSML.addCustomListener(this);
        }
        cbtShowOFSML.setBounds(220+(iWDifT/4), 280+(11*iHDifT/14), 100+(iWDifT/4), 20+(iHDifT/14));
        return cbtShowOFSML;
    }

    // Apply XSL button
    private CustomButton getCBInd6(int iWDifT, int iHDifT)
    {
        if (cbtInd6 == null)
        {
            cbtInd6 = new CustomButton();
            cbtInd6.setName("cbtInd6");
            // Applies the configured XSL state once; buttonClick toggles it afterwards.
            setApplyXSLFlag();
            // MouseClickListener
            cbtInd6.addCustomListener(this);
        }
        cbtInd6.setBounds(330+(2*iWDifT/4), 280+(11*iHDifT/14), 20, 20);
        return cbtInd6;
    }
    
    // Apply XSL
    private void setApplyXSLFlag()
    {
        // The image means XSL will be applied to OFSML responses opened in the viewer or the
        // external explorer.
        URL urlI = getClass().getResource(_vButtonRes.elementAt(_iDefSlctBR).toString());
        if (cbtInd6 != null)
        {
            if (_bDefApplyXSL) cbtInd6.build(urlI, "Apply XSL schema");
            else cbtInd6.buildTxt("", "Press here to apply XSL schema to response");
        }
    }
    
 
	/**
	**************************************************************************
	*   This method builds the menu bar
	**************************************************************************
	*/
    private JMenuBar getMBMain()
    {
        // Menu bar
        mbMain = new JMenuBar();
        // Menus
        mnuFile = new JMenu("File");
        miOpen = new JMenuItem("Open...");
        miSettings = new JMenuItem("Settings...");
        miSettingsTCS = new JMenuItem("TCS Settings...");
        miExit = new JMenuItem("Exit");
        miOpenLog = new JMenuItem("Open Log File...");
        mnuTools = new JMenu("Tools");
        miTPing = new JMenuItem("Ping TCS");
        mnuMacro = new JMenu("Macro");
        miMModify = new JMenuItem("Edit...");
        miMRun = new JMenuItem("Run...");
        mnuScenario = new JMenu("Scenario");
        miSModify = new JMenuItem("Edit...");
        miSRun = new JMenuItem("Run...");
        // Set UI with mode
    	mbMain = new GUISettings().setMenuBar(settings, mbMain);
        // Build menus and menu bars
        mnuFile.add(miOpen);
        // Build recents
        if (_wProp.getRecentSize() > 0) mnuFile.add(getMenuRecent());
        mnuFile.addSeparator();
        mnuFile.add(miOpenLog);
        mnuFile.addSeparator();
        mnuFile.add(miSettings);
        mnuFile.add(miSettingsTCS);
        mnuFile.addSeparator();
        mnuFile.add(miExit);
        mnuTools.add(miTPing);
        mnuMacro.add(miMModify);
        mnuMacro.add(miMRun);
        mnuScenario.add(miSModify);
        mnuScenario.add(miSRun);
        mbMain.add(mnuFile);
        mbMain.add(mnuTools);
        mbMain.add(mnuMacro);
        mbMain.add(mnuScenario);
        // Define menus actions
        miExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                // Exits at once; the temporary response files are deleted only when the window
                // itself is closed, through the listener set in main.
                System.exit(0);
            }   
        }); 
        miOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                // Opens a file chooser and, if a file is picked, reads it and records it as
                // recent.
                getRequestFile();
            }
        }); 
        miSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                openConfWindow();
            }
        }); 
        miSettingsTCS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                openTCSSettings();
            }
        }); 
        miOpenLog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                openLogCWindow();
            }
        }); 
        miTPing.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                pingTCS();
            }
        });
        miMModify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                openMacroEditorWindow();
            }
        });
        miMRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                openMacroRunWindow();
            }
        });
        miSModify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                openScenarioEditorWindow();
            }
        });
        miSRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                openScenarioRunWindow();
            }
        });
        // Return the menu bar
        return mbMain;
    }
    
    // Recents menu builder
    private JMenu getMenuRecent()
    {
        // One menu item per recent path, in the order the window properties return them.
        JMenu mnuRecent = new JMenu("Recents...");
        JMenuItem miRecent = null;
        Vector vRecents = new Vector();
        String sPathName = "";
        vRecents = _wProp.getRecents();
        if (vRecents.size() > 0)
        {
            for (int j = 0; j < vRecents.size(); j++)
            {
                sPathName = vRecents.elementAt(j).toString();
                miRecent = new JMenuItem(sPathName);
                mnuRecent.add(miRecent);
                // A JMenuItem's action command defaults to its text, so the listener gets the path
                // from the event rather than from the loop variable.
                miRecent.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e)
                    {
                        // Passing false reads the file without reordering the recents or
                        // rebuilding the menu.
                        readRequestFile(e.getActionCommand().toString(), false);
                    }   
                });
            }
        }
        return mnuRecent;
    }
    
    
	/**
	**************************************************************************
	*   This method creates and dock a toolbar
	**************************************************************************
	*/
    private JToolBar getTBMain()
    {
        String sButtonStyle = "tbButtonInvocationHandler";
        URL urlI = null;
        String sTP = "";
        Dimension dTB = new Dimension();
        GUISettings guiGUI = new GUISettings();
        // Create toolbar
        if (tbMain == null)
        {
            tbMain = new JToolBar();
            // Set the width of a narrow button
            if (_uiMode.isLooks()) settings.setUseNarrowButtons(true);
            // Set properties to toolbar
            tbMain = guiGUI.setToolBar(settings, tbMain);
            // Buttons
			// Open a file
            sTP = "Open a request file";
            tbbOpenF = new CustomButton();
            tbbOpenF.setName("tbbOpenF");
            tbbOpenF.build("/resources/btOpen3.png", sTP, 25, 25);
            // The open button browses from the same last directory as the panel's browse button;
            // readRequestFile keeps both in step.
            tbbOpenF.setBrowseCurrentDir(_sLastDir);
			// Ping
            sTP = "Ping TCS";
            tbbPing = new CustomButton();
            tbbPing.setName("tbbPing");
            tbbPing.build("/resources/btPing.png", sTP, 25, 25);
			// TCSDemoTool settings
            sTP = "Settings...";
            tbbSettings = new CustomButton();
            tbbSettings.setName("tbbSettings");
            tbbSettings.build("/resources/btSettings1.png", sTP, 25, 25);
			// TCS settings
            sTP = "TCS Settings...";
            urlI = getClass().getResource(IMG_SETTINGSTCS);
            tbbSettingsTCS = new CustomButton();
            tbbSettingsTCS.setName("tbbSettingsTCS");
            tbbSettingsTCS.build(urlI, sTP, 25, 25);
			// Log File
            sTP = "Open Log File...";
            tbbOpenLog = new CustomButton();
            tbbOpenLog.setName("tbbOpenLog");
            tbbOpenLog.build("/resources/btText1.png", sTP, 25, 25);
            // Toolbar dimensions
            tbMain.setName("Main Toolbar");
            // The content pane has no layout manager, so the toolbar needs an explicit size to
            // appear; at its default location it sits at the panel origin, 590 pixels wide and 25
            // high.
            dTB.setSize(590, 25);
            tbMain.setMinimumSize(dTB);
            tbMain.setMinimumSize(dTB);
            tbMain.setSize(dTB);
            tbMain.setPreferredSize(dTB);
			// Add separator and buttons
            tbMain.addSeparator();
            tbMain.add(tbbOpenF);
            tbMain.addSeparator();
            tbMain.add(tbbPing);
            tbMain.addSeparator();
            tbMain.add(tbbSettings);
            tbMain.add(tbbSettingsTCS);
            tbMain.addSeparator();
            tbMain.add(tbbOpenLog);
            // Action listener
            tbbOpenF.addBrowseListener(this);
            tbbPing.addCustomListener(this);
            tbbSettings.addCustomListener(this);
            tbbSettingsTCS.addCustomListener(this);
            tbbOpenLog.addCustomListener(this);
       	}
        return tbMain;
    }
    

	/**
	**************************************************************************
	*   This method defines a configuration for UI settings
	**************************************************************************
	*/
    private void configureUI()
    {
        // Configure some global Options and UIManager properties if with Looks
		Options.setDefaultIconSize(new Dimension(18, 18));
        // Global Looks options are set before the look and feel is installed so the new UI
        // delegates pick them up.
        UIManager.put("Application.useSystemFontSettings", settings.isUseSystemFonts());
        Options.setGlobalFontSizeHints(settings.getFontSizeHints());
        Options.setUseNarrowButtons(settings.isUseNarrowButtons());
        Options.setTabIconsEnabled(settings.isTabIconsEnabled());
        ClearLookManager.setMode(settings.getClearLookMode());
        ClearLookManager.setPolicy(settings.getClearLookPolicyName());
        // Select the LAF and the Theme
        LookAndFeel selectedLaf = settings.getSelectedLookAndFeel();
        // Plastic gets its theme, tab style and focus colours; plain Metal is reset to its default
        // theme.
        if (selectedLaf instanceof PlasticLookAndFeel)
        {
            PlasticLookAndFeel.setMyCurrentTheme(settings.getSelectedTheme());
            PlasticLookAndFeel.setTabStyle(settings.getPlasticTabStyle());
            PlasticLookAndFeel.setHighContrastFocusColorsEnabled(settings.isPlasticHighContrastFocusEnabled());
        }
        else if (selectedLaf.getClass() == MetalLookAndFeel.class)
        {
          MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
        }
        // Uninstall the radio button and check box UI before the L&F change
        JRadioButton rbDummy = new JRadioButton();
        // The current radio button and check box UI delegates are uninstalled before switching
        // look and feel.
        rbDummy.getUI().uninstallUI(rbDummy);
        JCheckBox cbDummy = new JCheckBox();
        cbDummy.getUI().uninstallUI(cbDummy);
        try
        {
            // On failure the message is printed and the tool switches to Swing mode, keeping the
            // previous look and feel.
            UIManager.setLookAndFeel(selectedLaf);
        } catch (Exception e) {
            System.out.println("Can't change L&F: " + e);
            _uiMode.setModeToSWING();
        }
    }


	/**
	****************************************************************************
	*	Version
	****************************************************************************
	*/
	private String getVersion()
    {
        String sVers = "";
        // The formatted package version is cleaned of line breaks and null placeholders; for
        // example "null: 2.1 (null)\r\n" becomes " 2.1 " and then "2.1" after trim.
        sVers = com.fendenor.tocf.common.Version.formatVersionInfo(this.getClass().getPackage());
        if (!Util.emptyIfNull(sVers).equals(""))
        {
        	sVers = Util.replaceAll(Util.replaceAll(Util.replaceAll(Util.replaceAll(sVers, "\r", ""), "\n", ""), "null:", ""), "(null)", ""); 
        	sVers = sVers.trim();
        }
        // Any empty result, including a string made only of placeholders, is shown as "N/A" in the
        // title.
        if (Util.emptyIfNull(sVers).equals("")) sVers = "N/A";
        return sVers;
    }


    /* ******************************************************************************************************************
     Actions
    ****************************************************************************************************************** */

	// When the channel or the request type are selected
    public void comboSelect(String selCompId, java.awt.event.ActionEvent event) {}

	// When the channel or the request type are selected
    public void comboSelect(String selCompId, String selItem, java.awt.event.ActionEvent event)
    {
        // The combo box names set in the builders are the ids compared here.
        if (selCompId.equals("cbxChannels")) _sSlctChannel =  selItem;
        if (selCompId.equals("cbxInputType")) 
        {
        	_sInputType =  selItem;
        	// Choosing OFSML enables Show OFSML and choosing OFS disables it.
        	setShowButtonsStatus(_sInputType.equalsIgnoreCase("ofsml"));
        }
        if (selCompId.equals("cbxAction"))
        {
            // Every action change first restores the controls, counter "0", enabled input type and
            // count, so leaving "get" undoes its restrictions.
            _sAction =  selItem;
            cbxInputType.setEnabled(true);
            if (clReqCounter != null) clReqCounter.setText("0");
            ctfReqNum.setEnabled(true);
            // "get" fetches a stored posted request, so input type and count do not apply; the
            // counter shows "N/A" and the get window opens to pick the request.
            if (_sAction.equalsIgnoreCase("get")) 
            {
                if (clReqCounter != null) clReqCounter.setText("N/A");
                cbxInputType.setEnabled(false);
                ctfReqNum.setEnabled(false);
                openGetWindow();
            }            
        }
    }

	// When Buttons are pressed
    public void buttonClick(String selCompId, java.awt.event.ActionEvent event)
    {
        // Ping button
        if (selCompId.equals("tbbPing")) pingTCS();
        // Settings button
        if (selCompId.equals("tbbSettings")) openConfWindow();
        // Settings button
        if (selCompId.equals("tbbSettingsTCS")) openTCSSettings();
        // Log button
        if (selCompId.equals("tbbOpenLog")) openLogCWindow();
        // 'Execute' button
        if (selCompId.equals("cbtExecute")) _bRunExecute = true;
        // 'Zoom String Request'
        if (selCompId.equals("cbtZoom1"))
        {
            // The string field is made read-only while its text is open in the editor.
            ctfStrRequest.setEditable(false);
            openEditorWindow(_sStrRequest, 0);
        }
        // 'Zoom File Request'
        if (selCompId.equals("cbtZoom2")) openEditorWindow(_sReqFileContent, 1);
		// 'String Request' indicator
		if (selCompId.equals("cbtInd1") && !Util.emptyIfNull(_sStrRequest).equals(""))
		{
			// The source switches only when the chosen source has content, so an empty string or
			// missing file cannot be selected.
			_iDefReqType = 0;
			setIndicatorFlag();
		}
		// 'File Request' indicator
		if (selCompId.equals("cbtInd2") && !Util.emptyIfNull(_sReqFile).equals(""))
		{
			_iDefReqType = 1;
			setIndicatorFlag();
		}
		// 'Validate' indicator
        if (selCompId.equals("cbtInd4"))
        {
            // Each click flips the setting and redraws its indicator; the new value also governs
            // the next execution.
            _bDefValidate = !_bDefValidate;
            setValidationFlag();
        }
		// 'Auto type' indicator
        if (selCompId.equals("cbtInd5"))
        {
            _bDefAutoIType = !_bDefAutoIType;
            setAutoITypeFlag();
        }
		// 'Apply XSL' indicator
        if (selCompId.equals("cbtInd6"))
        {
            _bDefApplyXSL = !_bDefApplyXSL;
            setApplyXSLFlag();
        }
        // Show response OFS format
        if (selCompId.equals("cbtShowOFS")) openRespWindowOFS();
        // Show response OFSML format
        if (selCompId.equals("cbtShowOFSML")) openRespWindowOFSML();
    }
	
	// Keys are pressed
    public void keyStroke(String selCompId, java.awt.event.KeyEvent event){}

	// Keys are pressed
    public void keyStroke(String selCompId, String selItem, java.awt.event.KeyEvent event)
    {
        // T24 Login
        if (selCompId.equals("ctfT24Login"))  _sT24Login = selItem;
        // Strig request
        if (selCompId.equals("ctfStrRequest"))  _sStrRequest = selItem;
        // Number of executions
        if (selCompId.equals("ctfReqNum"))
        {
            // Any text that does not parse as an int, including an empty field, sets the count to
            // 1.
            try { _iReqNum = Integer.parseInt(selItem); }
            catch (Exception e) { _iReqNum = 1;}
        }
    }

	// Browse exits
    public void browseClick(String selCompId, String sFile, java.awt.event.ActionEvent event)
    {
        // Both the panel's browse button and the toolbar open button end here; an empty path means
        // the dialog was cancelled.
        if (selCompId.equals("btBrowse1") || selCompId.equals("tbbOpenF"))
        {
            if (!Util.emptyIfNull(sFile).equals(""))
            {
                CustomButton ctbCurrent = (CustomButton)event.getSource();
                // BROWSE_LAST_PATH is shared by all CustomButtons and holds the folder of the last
                // browse; it is stored as custom value 1 so it survives a restart once the
                // properties are written.
                _sLastDir = CustomButton.BROWSE_LAST_PATH;
                _wProp.setCustom1(_sLastDir);
                readRequestFile(sFile);
            }
        }
    }
	
	// When the main window moves
    public void windowMoved(java.awt.event.ComponentEvent event)
    {
        // Store new position of main window
        try {
            // Only the position is updated here; size changes are saved by paint.
            _wProp.setXPos(this.getX());
            _wProp.setYPos(this.getY());
        } catch (Exception e) {}
        try { _wProp.write(); } catch (Exception e) {}
    }


    /* ******************************************************************************************************************
     Methods
    ****************************************************************************************************************** */
	/**
	**************************************************************************
	*   This method pings TCS (displays a dialog window with the answer)
	************************************************************************** *
	*/
    private void pingTCS()
    {
        String sMSG;
        TCConnection tcc = null;
        try {
            // Without a selected channel no connection is attempted and an error dialog explains
            // why.
            if (!Util.emptyIfNull(_sSlctChannel).equals("")) 
            {
                // pingSrv returns an open connection on success, which is closed here after the
                // dialog.
                tcc = pingSrv();
                if (tcc != null) 
                {
                    sMSG = "Ping successful";
                    _opCurrent.showMessageDialog(this,sMSG,"Ping", JOptionPane.INFORMATION_MESSAGE);
                } else 
                {
                    sMSG = "Unable to ping TCS";
                    _opCurrent.showMessageDialog(this,sMSG,"Ping",_opCurrent.ERROR_MESSAGE);
                }
                tcc.close();
            } else
            {
                sMSG = "No channel selected";
                _opCurrent.showMessageDialog(this,sMSG,"Ping",_opCurrent.ERROR_MESSAGE);
            }
        } catch (Exception e) {}
    }
    
    // Ping TCS (returns the TCConnection upon ping)
    private TCConnection pingSrv()
    {
        // Returns an open, pinged connection or null; callers own the connection and must close
        // it.
        TCConnection tcc = null;
        if (!Util.emptyIfNull(_sSlctChannel).equals("")) 
        {
            try {
				tcc = _tcfCurrent.createTCConnection(_sSlctChannel);
                // Up to three retries with an interval of 10 are configured before the ping is
                // attempted.
                tcc.setMaximumRetryCount(3);
                tcc.setRetryInterval(10);
                tcc.ping();
            } catch (Exception e) { tcc = null; }
        }
        return tcc;
    }
    

	/**
	**************************************************************************
	*   This method validates a request
	************************************************************************** *
	*/
    public boolean validateRequest(String sRequest, boolean bOFSMLMode)
    {
        boolean bTR = true;
        TCRequest tcReq = null; 
        try {
            // Builds but does not send the request, with the current login and password, and asks
            // it whether it is valid; any exception counts as invalid.
            if (bOFSMLMode) tcReq = _tcfCurrent.createOfsmlRequest(sRequest);
            else tcReq = _tcfCurrent.createOfsRequest(sRequest);
            tcReq.setSecurityContext(_sT24Login, _sT24Passwd, "");
            bTR = tcReq.isValid();
        } catch (Exception e) { bTR = false; }
        return bTR;
    }


	/**
	**************************************************************************
	*   This method executes a request
	************************************************************************** *
	*/
    public boolean executeRequest(String sRequest, boolean bOFSMLMode, boolean bShowResp)
    {
        // Sends one request synchronously with validation on; the busy image is shown only during
        // the call.
        boolean bTR = true;
        try {
            setExecutionState(1);
            bTR = processRequest(sRequest, bOFSMLMode, false, true);
            setExecutionState(0);
            if (bTR)
            {
                // On success the waiting-response indicator is raised and the totals shown; since
                // only executeAction zeroes the totals, they keep adding up across calls to this
                // method.
                _iWaitRes = 1;
                setExecutionFlag();
                showStatistics();
                if (bShowResp)
                {
                    // Opening the OFS window also clears the waiting flag; the OFSML view is added
                    // only for OFSML requests.
                    openRespWindowOFS();
                    if (bOFSMLMode) openRespWindowOFSML();
                }
            }
        } catch (Exception e) { bTR = false;}
        return bTR;
    }


	/**
	**************************************************************************
	*   This method processes a request (send a synchronous method or post)
	*   It is used either for execution in GUI or in scenarios 
	************************************************************************** *
	*/
    private boolean processRequest(String sContent, boolean bOFSMLMode, boolean bPost, boolean bValidation)
    {
        // Shared by executeAction and executeRequest: it pings, substitutes the login markers,
        // picks the format, attaches credentials, optionally validates, then either sends and
        // records the response or posts and stores the request for a later get.
        TCRequest tcReq = null;
        TCCSecCtx oCtx = null;
        boolean bTR = true;
        boolean bValid = true;
        Date oDate = null;
        String sDate = "";
        String sDetails = "";
        String sKey = "";
        String sType = "";
        sType = "";
        // The statistics string is cleared first so a failed request does not leave the previous
        // totals text.
        _sStatistics = "";
        // The ping also supplies the connection used for sending, so an unreachable server fails
        // here before any request is built.
        TCConnection tcc = pingSrv();
        if (tcc != null) 
        {
            // Substitution works on a copy; sContent keeps the $USER and $PASSWORD markers, and
            // that unsubstituted text is what gets traced and stored for posts.
            String sRequest = replaceLoginInfo(sContent);
            if (_bDefAutoIType)
            {
				// With auto detection the content decides the format and overwrites the shared
				// _sInputType, which is why executeAction rereads the mode after each call.
				bOFSMLMode = _tcdCommon.checkOFSML(sRequest);
				if (bOFSMLMode) _sInputType = "ofsml";
				else _sInputType = "ofs";
				setShowButtonsStatus(bOFSMLMode);
            }
		    if (!bOFSMLMode) sType = "- type : ofs -";
		    else sType = "- type : ofsml -";
            try {
                String sReq = sRequest;
                // An authenticating connection gets the credentials in a TCCSecCtx passed to send
                // or post; otherwise they are set on the request and the context stays null.
                boolean bAuth = tcc.isAuthent();
                // The request is traced before the login information is filled in
                _tcdTrace.TCSD.info("Processing request " + sType + " : " + sContent);
                if (bOFSMLMode) tcReq = _tcfCurrent.createOfsmlRequest(sReq);
                else tcReq = _tcfCurrent.createOfsRequest(sReq);
                if (bAuth)
                {
                    oCtx = new TCCSecCtx();
                    oCtx.setSecLogin(_sT24Login);
                    oCtx.setSecPwd(_sT24Passwd);
                } else
                {
                    tcReq.setSecurityContext(_sT24Login, _sT24Passwd, "");
                }
                // When validation is off bValid stays true, so the request is always sent.
                if (bValidation) bValid = tcReq.isValid();
                if (bValid)
                {
                    if (!bPost)
                    {
						// The synchronous response replaces _tcrpResp and its durations are added
						// to the running totals.
						_tcrpResp = tcReq.send(tcc, oCtx);
                        refreshStatistics(_tcrpResp);
				        _tcdTrace.TCSD.info("Response (ofs format) : " + _tcrpResp.getOFSString());
                    } else
                    {
                        // A posted request returns no response now; its key is the formatted
                        // current date followed by " - ofs" or " - ofsml".
                        tcReq.post(tcc, oCtx);
                        oDate = new Date();
                        sDate = Util.getStringFromDate(oDate);
                        sDate = Util.getFmtDateTimeFromString(sDate);
                        if (bOFSMLMode)
                        {
                            _vPostedType.addElement("ofsml");
                            sKey = sDate + " - ofsml";
                            sDetails = "Type : " + "ofsml" + "\n";
                        } else
                        {
                            _vPostedType.addElement("ofs");
                            sKey = sDate + " - ofs";
                            sDetails = "Type : " + "ofs" + "\n";
                        }	
                        // All seven posted Vectors are appended in the same call so one index
                        // refers to the same request in each of them.
                        _vPostedKeys.addElement(sKey);
                        _vPostedRequests.addElement(tcReq);
                        _vPostedConnections.addElement(tcc);
                        sDetails = sDetails + "Request :\n";
                        sDetails = sDetails + sContent;
                        _vPostedDetails.addElement(sDetails);
                        _vPostedReqContent.addElement(sContent);
                        // The directory current at posting time is kept so XSL lookups for this
                        // response later use the same base.
                        _vPostedBaseDir.addElement(_sLastDir);			        
                    }
                } else
                {
                    String sMsg = "Request format invalid";
                    _opCurrent.showMessageDialog(this,sMsg,"Send",_opCurrent.ERROR_MESSAGE);
                    _tcdTrace.TCSD.error(sMsg);
                    bTR = false;
                }
            } catch (Exception e) { bTR = false; _tcdTrace.TCSD.error("Unable to process request : " + e); }
            // A connection stored for a post stays open because the later get needs it; every
            // other connection is closed here.
            if (!_vPostedConnections.contains(tcc)) try { tcc.close(); } catch (Exception e) {}
        } else
        {
            // A failed ping shows a dialog and is traced; returning false stops a repeated run in
            // executeAction.
            String sMsg = "Unable to ping TCS";
            _opCurrent.showMessageDialog(this,sMsg,"Ping",_opCurrent.ERROR_MESSAGE);
            _tcdTrace.TCSD.error(sMsg);
            bTR = false;
        }
        return bTR;
    }


	/**
	**************************************************************************
	*   This method convert an OFS request to OFSML
	************************************************************************** *
	*/
    public String convertToOFSML(String sOFSRequest)
    {
        String sOFSMLRequest = "";
        TCRequest tcReq = null; 
        try {
            // Creates an OFS request from the text with the current credentials and returns its
            // OFSML rendering, or "" if anything fails.
            tcReq = _tcfCurrent.createOfsRequest(sOFSRequest, true); 
            tcReq.setSecurityContext(_sT24Login, _sT24Passwd, "");
            sOFSMLRequest = tcReq.getOFSMLString();
        } catch (Exception e) { sOFSMLRequest = ""; }
        return sOFSMLRequest;
    }


	/**
	**************************************************************************
	*   This method refreshs the statistical infos
	************************************************************************** *
	*/
    private void refreshStatistics(TCResponse trResp)
    {
        _sStatistics = "";
        try {
            // Durations are added, not replaced: two responses with total durations of 120 and 80
            // ms give "Total (ms): 200".
            _iStatOFSDuration = (int)(_iStatOFSDuration + trResp.getOfsDuration());
            _iStatQDuration = (int)(_iStatQDuration + trResp.getQueuedDuration());
            _iStatSrvDuration = (int)(_iStatSrvDuration + trResp.getServerDuration());
            _iStatTotDuration = (int)(_iStatTotDuration + trResp.getTotalDuration());
            _sStatistics = "Adapter (ms): " + _iStatOFSDuration;
            _sStatistics = _sStatistics + " - Stack (ms): " + _iStatQDuration;
            _sStatistics = _sStatistics + " - Server (ms): " + _iStatSrvDuration;
            _sStatistics = _sStatistics + " - Total (ms): " + _iStatTotDuration;
        } catch (Exception e) { _sStatistics = ""; }
    }


	/**
	**************************************************************************
	*   This method shows the statistics information
	************************************************************************** *
	*/
    private void showStatistics()
    {
        // Rebuilds the statistics label from the last computed string.
        if (clStatistics != null) clStatistics.build(_sStatistics, 'c');
    }

    
	/**
	**************************************************************************
	*   This method opens a new window (display the available log files)
	************************************************************************** *
	*/
    private void openLogCWindow()
    {
        Vector vLgs = new Vector();
        File fActDir = null;
        File fLgs[] = null;
        try {
            // The log folder is resolved against the working directory; when it is missing nothing
            // opens.
            fActDir = new File("../log");
            if (fActDir.exists() && fActDir.isDirectory())
            {
                fLgs = fActDir.listFiles();
                for (int j = 0; j < fLgs.length; j++)
                {
                    // Only regular files are offered to the chooser; subfolders are skipped.
                    if (fLgs[j].exists() && fLgs[j].isFile()) vLgs.addElement(fLgs[j].getAbsolutePath());
                }
                _tcdLogC = new TCSDemoToolLogCW(vLgs);
                _tcdLogC.showWnd();
                _tcdLogC.setVisible(true);
                _tcdLogC.setModal(true);
                _tcdLogC.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                _tcdLogC.addWindowListener(new LogChooserCloseListener(this));
            }
        } catch (Exception e) {}
    }


	/**
	**************************************************************************
	*   This method opens a new window (log viewer)
	************************************************************************** *
	*/
    final void openLogVWindow(String sLogPath)
    {
        // An empty path opens nothing; otherwise a new viewer window is opened for that log file.
        if (!Util.emptyIfNull(sLogPath).equals(""))
        {
            _tcdLogV = new TCSDemoToolLogVW(sLogPath);
            _tcdLogV.showWnd();
            _tcdLogV.setVisible(true);
            _tcdLogV.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        }
    }


	/**
	**************************************************************************
	*   This method opens the content editor (request or file)
	************************************************************************** *
	*/
    private void openEditorWindow(String sContent, int iMode)
    {
		try {
            // Mode 0 edits the typed string request and mode 1 the file content; the close
            // listener gets the mode so updateEditorText knows which to update.
            _tcdteCurrent = new TCSDemoToolEditW(this, sContent);
            _tcdteCurrent.setToolsMenu(true);
            _tcdteCurrent.setEditable(true);
            boolean bReWFile = !_bDefReloadFile;
            // When the file is not reread before each run the editor is put in save-request-only
            // mode, matching that execution uses the edited text held in memory.
            _tcdteCurrent.setSaveRequestOnly(bReWFile);
            if (iMode == 1)
            {
                // Only file content gets XSD and XSL search, the file name and the base directory.
                _tcdteCurrent.setSearchXSD(true);
                _tcdteCurrent.setSearchXSL(true);
                _tcdteCurrent.setFileName(_sReqFile);
                _tcdteCurrent.setBaseDir(_sLastDir);
            }
            // The window name includes the mode, so the string editor and the file editor are
            // named apart.
            _tcdteCurrent.setWindowName("TCSDemoToolEditW" + Integer.toString(iMode));
            _tcdteCurrent.showWnd();
            _tcdteCurrent.setVisible(true);
            _tcdteCurrent.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            _tcdteCurrent.addWindowListener(new EditorCloseListener(this, iMode));
        } catch (Exception e) {}
	}


	/**
	**************************************************************************
	*   This method opens the macro editor window
	************************************************************************** *
	*/
    private void openMacroEditorWindow()
    {
		try {
            _tcdmeCurrent = new TCSDemoToolMEditW(this);
            _tcdmeCurrent._sWindowName = "TCSDemoToolMEditW";
            _tcdmeCurrent.setMacroFileName("");
            _tcdmeCurrent.showWnd();
            _tcdmeCurrent.setVisible(true);
            // The macro editor ignores the close box by itself; closing is left entirely to the
            // attached listener.
            _tcdmeCurrent.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            _tcdmeCurrent.addWindowListener(new MacroEditorCloseListener(this));		
        } catch (Exception e) {}
	}


	/**
	**************************************************************************
	*   This method opens the macro runner window
	************************************************************************** *
	*/
    private void openMacroRunWindow()
    {
		try {
            _tcdmrCurrent = new TCSDemoToolMRunW(this);
            _tcdmrCurrent._sWindowName = "TCSDemoToolMRunW";
            _tcdmrCurrent.showWnd();
            _tcdmrCurrent.setVisible(true);
            _tcdmrCurrent.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            _tcdmrCurrent.addWindowListener(new MacroRunCloseListener(this));		
        } catch (Exception e) {}
	}
	

	/**
	**************************************************************************
	*   This method opens the scenario editor window
	************************************************************************** *
	*/
    private void openScenarioEditorWindow()
    {
		try {
            _tcdseCurrent = new TCSDemoToolSEditW(this);
            _tcdseCurrent._sWindowName = "TCSDemoToolSEditW";
            _tcdseCurrent.showWnd();
            _tcdseCurrent.setVisible(true);
            // Same close handling as the macro editor: the attached listener decides what happens.
            _tcdseCurrent.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            _tcdseCurrent.addWindowListener(new ScenarioEditorCloseListener(this));		
        } catch (Exception e) {}
	}


	/**
	**************************************************************************
	*   This method opens the scenario runner window
	************************************************************************** *
	*/
    private void openScenarioRunWindow()
    {
		try {
            _tcdsrCurrent = new TCSDemoToolSRunW(this);
            _tcdsrCurrent._sWindowName = "TCSDemoToolSRunW";
            _tcdsrCurrent.showWnd();
            _tcdsrCurrent.setVisible(true);
            _tcdsrCurrent.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            _tcdsrCurrent.addWindowListener(new ScenarioRunCloseListener(this));		
        } catch (Exception e) {}
	}
	
	
	/**
	**************************************************************************
	*   This method opens a new window in OFS format -> response
	************************************************************************** *
	*/
    private void openRespWindowOFS()
    {
        // Viewing the response clears the waiting-response indicator.
        if (_tcrpResp != null)
        {
            _iWaitRes = 0;
            setExecutionFlag();
            try {
				_tcdRespOFS = new TCSDemoToolRespW();		
				// The OFS rendering of the last response is shown in a new window each time.
				_tcdRespOFS.setText(_tcrpResp.getOFSString());
				_tcdRespOFS.setOFSML(false);
				_tcdRespOFS.showWnd();
				_tcdRespOFS.setVisible(true);
				_tcdRespOFS.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				_tcdRespOFS.addWindowListener(new OfsResponseCloseListener(this));
			} catch (Exception e) { e.printStackTrace(); }
        }
    }
    
	
	/**
	**************************************************************************
	*   This method opens a new window in OFSML format -> response
	************************************************************************** *
	*/
    private void openRespWindowOFSML()
    {
		if (_tcrpResp != null)
        {
            _iWaitRes = 0;
            setExecutionFlag();
            try {
            	// With the external explorer enabled, the response is written to a temp file and
            	// opened outside the tool instead of in a window.
            	if (_bDefOpenWithExplorer)
            	{
            		openExplorer();
            	} else
            	{
    	            _tcdRespOFSML = new TCSDemoToolRespW();
    	            // The request text and base directory are passed with the response so the
    	            // window can find the XSL file; applying XSL follows the current toggle.
    	            _tcdRespOFSML.setOFSMLRequest(_sOFSMLLastFileContent);
    	            _tcdRespOFSML.setBaseDir(_sOFSMLLastDir);
    	            _tcdRespOFSML.setText(_tcrpResp.getOFSMLString());
    	            _tcdRespOFSML.setOFSML(true);
					_tcdRespOFSML.setXSL(_bDefApplyXSL);
	                _tcdRespOFSML.showWnd();
    	            _tcdRespOFSML.setVisible(true);
    	            _tcdRespOFSML.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        	        _tcdRespOFSML.addWindowListener(new OfsmlResponseCloseListener(this));
            	}
			} catch (Exception e) { e.printStackTrace(); }
        }
    }


	/**
	**************************************************************************
	*   This method opens a new window
	************************************************************************** *
	*/
    private void openGetWindow()
    {
        // With nothing posted, the get window does not open and no fetch happens.
        if (_vPostedKeys.size() > 0)
        {
            try {
                _tcdtgCurrent = new TCSDemoToolGetW();
                // The get window receives references to the same Vector objects, not copies. The
                // index it keeps in _iSlctKey is therefore valid for all parallel
                // vectors here.
                _tcdtgCurrent._vPostedKeys = _vPostedKeys;
                _tcdtgCurrent._vPostedDetails = _vPostedDetails;
                _tcdtgCurrent.showWnd();
                _tcdtgCurrent.setVisible(true);
                _tcdtgCurrent.setModal(true);
                _tcdtgCurrent.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                // The first listener keeps the chosen index in _iGetIdx
                _tcdtgCurrent.addWindowListener(new GetWindowCloseListener(this));
                _tcdtgCurrent.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosed(java.awt.event.WindowEvent event)
                    { 
                        // Registered after the listener that stores _iGetIdx and relies on running
                        // after it; a chosen index starts executeAction through the polling
                        // thread, which takes the get branch because the action is "get".
                        if (_iGetIdx >= 0) 
                        {
                            _bRunExecute = true;
                        }
                     }
                });
            } catch (Exception e) {}
        }
    }


	/**
	**************************************************************************
	*   This method opens the configuration windows (from menu or icon)
	************************************************************************** *
	*/
    private void openConfWindow()
    {
        try {
            // Opens the preferences window; it ignores the close box by itself, so closing is
            // handled by the attached listener.
            _tcdConfW = new TCSDemoToolConfW();
            _tcdConfW.showWnd();
            _tcdConfW.setVisible(true);
            _tcdConfW.setModal(true);
            _tcdConfW.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            _tcdConfW.addWindowListener(new SettingsCloseListener(this));		
        } catch (Exception e) {}
    }


	/**
	**************************************************************************
	*   This method updates the edit string or content (file)
	************************************************************************** *
	*/
    final void updateEditorText(int iType)
    {
        String sFinal = "";
        String sTmpI = "";
        String sTmpO = "";
        try {
            sFinal = _tcdteCurrent.getText();
            // The updated text returned by getUpdText is what gets applied.
            sFinal = _tcdteCurrent.getUpdText();
            if (iType == 0)
            {
                // Type 0 replaces the string request, shows it in the field and selects the string
                // as source.
                _sStrRequest = sFinal;
                ctfStrRequest.setText(_sStrRequest);
		        _iDefReqType = 0;
	            setIndicatorFlag();
            }
            if (iType == 1)
            {
                // Type 1 replaces only the cached file content, not the file on disk; with
                // reloading configured, executeAction rereads the disk and these edits are not
                // sent.
                _sReqFileContent = sFinal;
                _sOFSMLLastFileContent = _sReqFileContent;
                _iDefReqType = 1;
                setIndicatorFlag();
            }
        } catch (Exception e) {}
    }
    

	/**
	**************************************************************************
	*   This method opens an external explorer (tmp file)
	************************************************************************** *
	*/
    private void openExplorer()
    {
        // The OFSML response is written as .xml, or, when an XSL file is found for the last
        // request, transformed to HTML and written as .html.
        String sExt1 = ".xml";
        String sExt2 = ".html";
        String sContent = "";
        String sContentHtml = "";
        String sTmpFile = "";
        String sCmdExec = "";
        String sDummy = "";
        try {
        	sContent = _tcrpResp.getOFSMLString();
        	if (_bDefApplyXSL)
        	{
        		// The XSL file is looked up from the last OFSML directory and request content; if
        		// it is not an existing file the transform is skipped and the raw XML is used.
        		sDummy = _tcdCommon.getXSLFile(_sOFSMLLastDir, _sOFSMLLastFileContent);
        		try {
		            File fXSLFile = new File(sDummy);
		            if (fXSLFile.exists() && fXSLFile.isFile())
		            {
        				sContentHtml = XmlUtilities.xmlTransform(sDummy, sContent);
        				// Relative ".." links are made absolute so they still resolve from the
        				// temp file's location: src="../img/a.gif" with directory /req becomes
        				// src="/req/../img/a.gif".
        				sContentHtml = Util.replaceAll(sContentHtml, "src=\"..", "src=\"" + _sOFSMLLastDir + "/..");
        				sContentHtml = Util.replaceAll(sContentHtml, "href=\"..", "href=\"" + _sOFSMLLastDir + "/..");
		            } else sDummy = "";
		        } catch (Exception e) { sDummy = ""; }
		        if (!Util.emptyIfNull(sDummy).equals("")) { sContent = sContentHtml; sExt1 = sExt2; }
        	}
	        	sTmpFile = writeTmpFile(sContent, sExt1);	        
	        	if (!Util.emptyIfNull(sTmpFile).equals("")) 
	        	{
	        		// The command is the configured explorer path followed by the quoted temp file
	        		// path.
	        		sCmdExec = _sDefExplorerPath + " \"" + sTmpFile + "\"";
		        	try { Runtime.getRuntime().exec(sCmdExec); } catch (Exception e) {
		        		sDummy = "Cannot open the specified explorer" + "\n" + "Feature disabled";
	               		_opCurrent.showMessageDialog(this,sDummy,"Explorer",_opCurrent.ERROR_MESSAGE);
	                    // A failed launch disables the explorer option for the rest of the
	                    // session, so later OFSML responses open in the built-in window.
	                    _bDefOpenWithExplorer = false;
		        	}
	        	}
        } catch (Exception e) {}
    }


	/**
	**************************************************************************
	*   This method writes a temp file
	************************************************************************** *
	*/
    private String writeTmpFile(String sContent, String sExt)
    {
        String sTFile = "";
        FileOutputStream fOut = null;
        File ftemp = null;
        String sFile = "";
        String sDate = "";
        try {
            // The name is the current date string plus "_resp_tmp" and the extension, created in
            // the working directory; clearTmpFiles deletes files with these endings when the
            // window closes.
            sDate = Util.getStringFromDate(new Date());
            sFile = sDate + "_resp_tmp";
            sFile = sFile + sExt;
            ftemp = new File(sFile);
            fOut = new FileOutputStream(ftemp);
            // The absolute path is returned on success; any failure returns "" so openExplorer
            // skips the launch.
            sTFile = ftemp.getAbsolutePath();
            fOut.write(sContent.getBytes());
		    fOut.flush();
	        fOut.close();
	    } catch (Exception e) { sTFile = ""; try { if (fOut != null) fOut.close(); } catch (Exception e2) {} }
	    return sTFile;
	}


	/**
	**************************************************************************
	*   This method loads & starts the TCS Settings
	************************************************************************** *
	*/
    private void openTCSSettings()
    {
		// Arguments always start with "1"; mode 0 adds host and port (for example host plus
		// "1099") and mode 1 adds the file path, while other modes pass only "1".
		String[] args = null;
		args = new String[1];
		if (_iDefTCSCMode == 0)
		{
			args = new String[3];
			args[1] = _sDefTCSCHost;
			args[2] = Integer.toString(_iDefTCSCPort);
		}
		if (_iDefTCSCMode == 1)
		{
			args = new String[2];
			args[1] = _sDefTCSCFile;
		}
		args[0] = "1";
        // ConfigW.main is static, so this call goes through the class even though the field is
        // never assigned.
        _tcsConfig.main(args);
    }


	/**
	**************************************************************************
	*   This method reads the content of a specific file
	************************************************************************** *
	*/
    private String readFileContent()
    {
        String sContent = "";
        String sMSG = "";
        try {
            // Reads _sReqFile, so callers set that path before calling.
            File fReqFile = new File(_sReqFile);
            if (fReqFile.exists() && fReqFile.isFile())
            {
                FileInputStream isFIS = new FileInputStream(fReqFile);
                try {
                // available() is taken as the file size; an empty file gives "" without an error.
                int iContentL = isFIS.available();
                if (iContentL > 0)
                {
                    byte[] bufContent = new byte[iContentL];
                    for (int index = 0; index < iContentL;)
                    {
                        // read may return fewer bytes than asked, so the loop keeps reading from
                        // the current offset until the buffer is full.
                        index = index + isFIS.read(bufContent, index, iContentL - index);
                    }
                    // Bytes are decoded with the platform default charset.
                    sContent = new String(bufContent);
                }
                } finally { isFIS.close(); }
            }
            else 
            {
            	// A missing path or a non-file returns ERROR_FILE and shows a dialog;
            	// readRequestFile then leaves the previous content in place.
            	sContent = ERROR_FILE;
                sMSG = "The file does not exist : " + _sReqFile;
                _opCurrent.showMessageDialog(this,sMSG,"Read File",_opCurrent.ERROR_MESSAGE);
            }
        } catch (Exception e)
        {
        	sContent = ERROR_FILE;
            sMSG = "Unable to read file : " + _sReqFile;
            _opCurrent.showMessageDialog(this,sMSG,"Read File",_opCurrent.ERROR_MESSAGE);
        }
        return sContent;
    }


	/**
	**************************************************************************
	*   This method processes the request from the main Window
	************************************************************************** *
	*/
    private void executeAction()
    {
        String sRequest = "";
        boolean bOFSMLMode = false;
        boolean bForPosting = false;
        boolean bResponse = true;
        // Runs on the polling thread: clears the statistics, shows the busy state, picks the
        // source, then repeats, posts or fetches according to the action.
        clStatistics.buildField("");
        setExecutionState(1);
        // Source 0 uses the typed request; otherwise the cached file content, or a fresh read when
        // reloading is configured.
        if (_iDefReqType == 0) sRequest = _sStrRequest;
        else
        {
            // Force to read file or not
            if (!_bDefReloadFile) sRequest = _sReqFileContent;
            else sRequest = readFileContent();
        }
        // The format comes from the combo box here, but auto detection in processRequest can
        // change it for each request.
        bOFSMLMode = _sInputType.equalsIgnoreCase("ofsml");
        bForPosting = _sAction.equalsIgnoreCase("post");
        int iReqIndex = 0;
        _tcdTrace.TCSD.info("Executing action : " + _sAction);
        // Totals restart for each run, so the statistics describe this run only.
        _iStatOFSDuration = 0;
        _iStatQDuration = 0;
        _iStatSrvDuration = 0;
        _iStatTotDuration = 0;
        if (!_sAction.equalsIgnoreCase("get")) 
        {
            boolean bContinue = true;
            // Repetition stops at the first failure; with _iReqNum=3 and the second request
            // failing, the counter shows 2 because it counts attempts, not successes.
            for (int iIndex = 0; iIndex < _iReqNum && bContinue; iIndex++)
            {
                bContinue = processRequest(sRequest, bOFSMLMode, bForPosting, _bDefValidate);
                // Rereads the format because auto detection may have changed _sInputType during
                // the call.
                bOFSMLMode = _sInputType.equalsIgnoreCase("ofsml");
                // Posting raises no waiting-response flag, since no response exists until a later
                // get.
                if (!bForPosting && bContinue)
                {
                    _iWaitRes = 1;
                    setExecutionFlag();
                }	
                iReqIndex = iIndex + 1;
                updateReqCounter(iReqIndex);
            }
        } else
        {
            // Without a chosen index the get action does nothing apart from resetting the busy
            // state and statistics.
            if (_iGetIdx >= 0)
            {
                _tcdTrace.TCSD.info("Selected request : " + _vPostedRequests.elementAt(_iGetIdx).toString());
                TCRequest tcReq = (TCRequest)_vPostedRequests.elementAt(_iGetIdx); 
                TCConnection tcc = (TCConnection)_vPostedConnections.elementAt(_iGetIdx); 
                try {
                	// Fetches the response of the stored request over the connection kept open
                	// since posting.
                	_tcrpResp = tcReq.getResponse(tcc);
			        _tcdTrace.TCSD.info("Response (ofs format) : " + _tcrpResp.getOFSString());
			        // The OFSML button is enabled unless the stored request was posted as OFS.
			        cbtShowOFSML.setEnabled(true);
			        if (_vPostedType.elementAt(_iGetIdx).toString().equalsIgnoreCase("ofs")) cbtShowOFSML.setEnabled(false);
		            // The stored directory and content of that post become the last OFSML values
		            // so XSL lookup uses the posting context.
		            _sOFSMLLastDir = _vPostedBaseDir.elementAt(_iGetIdx).toString();
		            _sOFSMLLastFileContent = _vPostedReqContent.elementAt(_iGetIdx).toString();
                    _iWaitRes = 1;
                    setExecutionFlag();
                    refreshStatistics(_tcrpResp);
                	// The connection is no longer needed once the response is fetched; close
                	// errors are ignored.
                	try { tcc.close(); } catch (Exception e2) {}
                	// The same index is removed from all seven Vectors so they stay aligned; on an
                	// exception above nothing is removed and the request can be fetched again.
                	_vPostedKeys.removeElementAt(_iGetIdx);
                    _vPostedRequests.removeElementAt(_iGetIdx);
                    _vPostedConnections.removeElementAt(_iGetIdx);
                    _vPostedDetails.removeElementAt(_iGetIdx);
                    _vPostedType.removeElementAt(_iGetIdx);
                    _vPostedBaseDir.removeElementAt(_iGetIdx);
                    _vPostedReqContent.removeElementAt(_iGetIdx);
                } catch (Exception e)
                {
                    String sMsg = "Unable to get request";
                    _opCurrent.showMessageDialog(this,sMsg,"Get",_opCurrent.ERROR_MESSAGE);
		        } 
            }
        }
        // Store last directory for OFSML 
        if (bOFSMLMode && !_sAction.equalsIgnoreCase("get"))
        {
        	_sLastDirOFSML = _sLastDir;
        	_sOFSMLLastDir = _sLastDirOFSML;
        }
        setExecutionState(0);
        showStatistics();
        if (_bDefAutoOpenW)
		{
	        // Auto-open happens only for a single synchronous request or a successful get
	        // selection; a run of five sends, for example, opens nothing and the Show buttons must
	        // be used.
	        if ((!bForPosting && _iReqNum == 1) || (_sAction.equalsIgnoreCase("get") && _iGetIdx >= 0))
	        {
	            openRespWindowOFS();
	            // The OFSML view follows the input type, which in the get branch is the combo
	            // value rather than the posted type.
	            if (bOFSMLMode) openRespWindowOFSML();
	        }
		}
        // Clearing the index makes the next get wait for a new selection.
        _iGetIdx = -1;
    }
	

	/**
	**************************************************************************
	*   This method replaces $USER and $PASSWORD values in the request
	************************************************************************** *
	*/
    private String replaceLoginInfo(String sRequest)
    {
    	String sTR = "";
        // Each occurrence is replaced: "USER=$USER" with login "abc" becomes "USER=abc"; the
        // markers are replaced in login then password order.
        sTR = Util.replaceAll(sRequest, "$USER", _sT24Login);
        sTR = Util.replaceAll(sTR, "$PASSWORD", _sT24Passwd);
        return sTR;
    }
    

	/**
	**************************************************************************
	*   Open the request file
	**************************************************************************
	*/
    private void getRequestFile()
    {
        String sDialogTitle = "Select a request file";
        GUIUtil guiU = new GUIUtil();
        String sFile = "";
        String sContent = "";
        // The chooser starts in the last directory; cancelling returns an empty path and changes
        // nothing.
        sFile = guiU.openFileChooser(this, sDialogTitle, sDialogTitle, _sLastDir);
        if (!Util.emptyIfNull(sFile).equals(""))
        {
            // The chooser's last folder becomes the directory used for the next browse and for
            // posted requests.
            _sLastDir = guiU._sBrowseLastPath;
            readRequestFile(sFile);
        }
    }
	
	
	/**
	**************************************************************************
	*   Update the request counter
	**************************************************************************
	*/
    private void updateReqCounter(int iIndex)
    {
        // Shows the number of attempts made so far in the current run.
        clReqCounter.setText(Integer.toString(iIndex));
    }

 
	/**
	**************************************************************************
	*   Read the specified file and add to recents
	**************************************************************************
	*/
    private void readRequestFile(String sFile)
    {
    	// Used for newly chosen files, which are also added to the recents list.
    	readRequestFile(sFile, true);
    }

    /**
     * Loads a request file as the current file source; the recents flag is false when reopening
     * from the Recents menu.
     */
    private void readRequestFile(String sFile, boolean bAddToRecents)
    {
    	String sContent = "";
    	// The path is set before reading because readFileContent reads this field, and it remains
    	// set even when the read fails.
    	_sReqFile = sFile;
        // Both browse buttons start their next dialog in the new directory; during construction
        // the buttons do not exist yet and this step is skipped.
        if (bAddToRecents && cbtBrowse1 != null)
        {
            cbtBrowse1.setBrowseCurrentDir(_sLastDir);
            tbbOpenF.setBrowseCurrentDir(_sLastDir);
        }
        sContent = readFileContent();
        // A failed read leaves the previous content, indicator and zoom state unchanged.
        if (!Util.emptyIfNull(sContent).equals(ERROR_FILE))
        {
            _sReqFileContent = sContent;
            _sOFSMLLastFileContent = _sReqFileContent;
            if (cbtZoom2 != null) cbtZoom2.setEnabled(true);
            // A successful load switches the request source to the file.
            _iDefReqType = 1;
            setIndicatorFlag();
            if (ctfFile != null) ctfFile.setText(_sReqFile);
            if (bAddToRecents)
            {
                try {
                    // The path is added once, the list saved and the menu rebuilt; when called
                    // from applySettings during construction the window properties do not exist
                    // yet, so this fails inside the try and is skipped.
                    _wProp.addUniqueRecent(sFile);
                    _wProp.write();
                    rebuildMenuBar();
                } catch (Exception e) {}
            }
        }
    }
    

	/**
	**************************************************************************
	*   Activate deactivate OFSML buttons 
	**************************************************************************
	*/
    private void setShowButtonsStatus(boolean bOFSMLMode)
   	{
   		// Requires the Show OFSML button to exist; enabled exactly when the mode is OFSML.
   		cbtShowOFSML.setEnabled(bOFSMLMode);
	}


	/**
	**************************************************************************
	*   This methods retrieves the configurable settings
	**************************************************************************
	*/
    final void applySettings()
    {
        // Copies every preference into the working fields; when called after the window exists, it
        // also pushes the values into the fields and indicators below.
        _sDefRequest = _tcdConf._sRequest;
        _sStrRequest = _sDefRequest;
        _sDefFile = _tcdConf._sFile;
        // A configured default file is read at once, so the file source is ready before any
        // component is built.
        if (!Util.emptyIfNull(_sDefFile).equals("")) readRequestFile(_sDefFile);
        _sDefT24Login = _tcdConf._sT24Login;
        _sT24Login = _sDefT24Login;
        _sDefT24Passwd = _tcdConf._sT24Passwd;
        _sT24Passwd = _sDefT24Passwd;
        _iDefReqType = _tcdConf._iReqMode;
        _iDefInputType = _tcdConf._iInputType;
        _iDefFunction = _tcdConf._iFunction;
        _bDefValidate = _tcdConf._bValidation;
        _iDefSlctBR = _tcdConf._iButtonStyle;
        _bDefLockSF = _tcdConf._bLockSF;
        _bDefAutoIType = _tcdConf._bAutoIType;
        _bDefAutoOpenW = _tcdConf._bAutoOpenW;
        _bDefApplyXSL = _tcdConf._bApplyXSL;
        _bDefReloadFile = _tcdConf._bReloadFile;
        _bDefOpenWithExplorer = _tcdConf._bOpenWithExplorer;
        _sDefExplorerPath = _tcdConf._sExplorerPath;
        // TCS Settings
        _iDefTCSCMode = _tcdConf._iTCSCMode;
        // Host and port are taken only in mode 0 and the file path only in mode 1; the other
        // values keep their previous contents.
        if (_iDefTCSCMode == 0)
        {
        	_sDefTCSCHost = _tcdConf._sTCSCHost;
        	_iDefTCSCPort = _tcdConf._iTCSCPort;
        }
        if (_iDefTCSCMode == 1)
        {
        	_sDefTCSCFile = _tcdConf._sTCSCFilePath;
        }
        // Apply new settings to all components
        if (ctfT24Login != null) ctfT24Login.setText(_sDefT24Login);
        if (pfT24Passwd != null) pfT24Passwd.setText(_sDefT24Passwd);
        if (ctfStrRequest != null) ctfStrRequest.setText(_sDefRequest);
        // Indicator buttons
        setExecutionFlag();
        setIndicatorFlag();
        setValidationFlag();
        setAutoITypeFlag();
        setApplyXSLFlag();
    }
    


    /* ******************************************************************************************************************
     Threads section
    **************************************************************************
    */
    // Executed thread
    public void run() {
        // Polls every 200 ms so requests run off the Swing event thread; the flag is cleared
        // before executing, so a click during a run causes exactly one more run afterwards.
        while (true) {
            if (_bRunExecute) {
                _bRunExecute = false;
                executeAction();
            }
            // Pause
            try { Thread.sleep(200); } catch (Exception e) {}
        }
    }


    /* ******************************************************************************************************************
     Main
    ****************************************************************************************************************** */
	/**
	**************************************************************************
	*   This method deletes the temporary response files
	**************************************************************************
	*/
    private static void clearTmpFiles()
    {
        File fActDir = null;
        File fTmps[] = null;
        String sDummy = "";
        int iLength = 0;
        try {
            // Scans the working directory, where writeTmpFile creates the response files.
            fActDir = new File(".");
            if (fActDir.exists() && fActDir.isDirectory())
            {
                fTmps = fActDir.listFiles();
                for (int j = 0; j < fTmps.length; j++)
                {
                    if (fTmps[j].exists() && fTmps[j].isFile())
                    {
                        sDummy = fTmps[j].getName();
                        iLength = sDummy.length();
                        // Names shorter than 14 characters cannot hold either suffix and are
                        // skipped.
                        if (iLength >= 14)
                        {
                           // The last 13 characters are compared: "_resp_tmp.xml" matches exactly,
                           // while for a name ending in "_resp_tmp.html" the last 13 are
                           // "resp_tmp.html".
                           sDummy = sDummy.substring(iLength-13, iLength);
                           if (sDummy.equals("_resp_tmp.xml") || sDummy.equals("resp_tmp.html")) fTmps[j].delete();
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }
    
    
	/**
	**************************************************************************
	*   This method starts the application
	**************************************************************************
	*/
    public static void main(String[] args)
    {
    	try {
    		// Get all Channels names
        	_tcfCurrent = TCCFactory.getInstance();
                try {
        		_enChannels = _tcfCurrent.getChannelNames();
                } catch (Exception e) {
                    // A failure to read the channels is logged and leaves the list null, so the
                    // window still opens and reports the missing channel data.
                    _tcdTrace.TCSD.error("Cannot read channels: " + e.getMessage());
                    _enChannels = null;
                }
			// If GUI capable then continue otherwise message
			if (_guiU.isGUICapable())
			{
				// Button resources and preferences must be loaded before construction, because the
				// constructor's applySettings draws indicators from them and copies the
				// preferences.
				_vButtonRes = _tcdCommon.getButtonResources();
				// Reads preferences
                _tcdConf.read();
				// Start the GUI
				_tsdtMain = new TCSDemoToolW();
				_tsdtMain.setVisible(true);
				// Disposing on close fires windowClosed, which deletes the temp response files and
				// ends the JVM.
				_tsdtMain.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				_tsdtMain.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosed(java.awt.event.WindowEvent event) { 
					    clearTmpFiles();
						System.exit(0); 
				 	}
				});
			} else 
			{
				// Without a display the tool only prints and traces this message and ends without
				// a window.
				String sMsg = "The OS must be able to display graphics";
				System.out.println(sMsg);
				_tcdTrace.TCSD.error(sMsg);
			}
        } catch (Exception e) { e.printStackTrace(); _tcdTrace.TCSD.error("Startup failed : " + e); }
	}


} // Main close
