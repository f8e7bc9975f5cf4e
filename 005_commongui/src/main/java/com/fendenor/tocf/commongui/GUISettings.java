/*
 * Groups shared GUI settings: fonts, classpath paths to toolbar images, and helpers that apply
 * look-and-feel client properties to a toolbar or menu bar and load an image as an icon.
 * setToolBar and setMenuBar change only the bar they are given and return that same instance,
 * doing nothing when no LooksSettings is passed. readImageIcon turns one of the BUTTON_ paths into
 * an ImageIcon.
 */
package com.fendenor.tocf.commongui;

import java.awt.Font;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public class GUISettings {
    /**
     * Static and public, so one value is shared by all instances and any code can change it.
     */
    public static boolean m_bRemoveAllElements = true; // Default
    private Font ftCbx = new Font("SansSerif", Font.PLAIN, 9); // Combo Box - toolbar
    private Font ftLblT = new Font("Dialog", Font.BOLD, 12); // Label component, toolbar
    private Font ftLblF = new Font("Dialog", Font.BOLD, 10); // Label component, toolbar
    /**
     * Applied by setMenuBar whenever LooksSettings are supplied.
     */
    private Font ftMenu = new Font("Serif", Font.PLAIN, 11); // Menu, toolbar

    /**
     * The leading slash makes Class.getResource resolve these paths from the classpath root rather
     * than relative to this package.
     */
    public static final String BUTTON_DEFAULT = "/resources/btBlank.png";
    public static final String BUTTON_DISCONNECT = "/resources/btDisconnect.png";
    public static final String BUTTON_SETTINGS1 = "/resources/btSettings1.png";
    public static final String BUTTON_BACKWARD = "/resources/btBackward.png";
    public static final String BUTTON_FORWARD = "/resources/btForward.png";
    public static final String BUTTON_UP = "/resources/btUp.png";
    public static final String BUTTON_DOWN = "/resources/btDown.png";
    public static final String BUTTON_TABLE = "/resources/btTable.png";
    public static final String BUTTON_HOME1 = "/resources/btHome1.png";
    public static final String BUTTON_HELP1 = "/resources/btHelp1.png";
    public static final String BUTTON_HELP2 = "/resources/btHelp2.png";
    public static final String BUTTON_OPEN1 = "/resources/btOpen1.png";
    public static final String BUTTON_OPEN2 = "/resources/btOpen2.png";
    public static final String BUTTON_OPEN3 = "/resources/btOpen3.png";
    public static final String BUTTON_STEP_IN = "/resources/btStepIn.png";
    public static final String BUTTON_STEP_OVER = "/resources/btStepOver.png";
    public static final String BUTTON_CONTINUE = "/resources/btContinue.png";
    public static final String BUTTON_GO = "/resources/btGo.png";
    public static final String BUTTON_MAKE_CURRENT = "/resources/btMakeCurr.png";
    public static final String BUTTON_GO_CURRENT = "/resources/btGoCurr.png";
    public static final String BUTTON_TOGGLE_BP = "/resources/btToggleBP.png";
    public static final String BUTTON_LIST_BP = "/resources/btListBP.png";
    public static final String BUTTON_ALPHA_SORT = "/resources/btAlphaSort.png";
    public static final String BUTTON_NUM_SORT = "/resources/btNumSort.png";
    public static final String BUTTON_REFRESH = "/resources/btRefresh.png";
    public static final String BUTTON_PASTE1 = "/resources/btPaste1.png";
    public static final String BUTTON_PING = "/resources/btPing.png";
    public static final String BUTTON_PRINT1 = "/resources/btPrint1.png";
    public static final String BUTTON_SAVE1 = "/resources/btSave1.png";
    public static final String BUTTON_SAVE2 = "/resources/btSave2.png";
    public static final String BUTTON_SAVEAS1 = "/resources/btSaveAs1.png";
    public static final String BUTTON_NEW = "/resources/btNew.png";
    public static final String BUTTON_COPY1 = "/resources/btCopy1.png";
    public static final String BUTTON_CUT1 = "/resources/btCut1.png";
    public static final String BUTTON_DELETE1 = "/resources/btDelete1.png";
    public static final String BUTTON_FIND1 = "/resources/btFind1.png";
    public static final String BUTTON_COMPUTER = "/resources/btComputer.png";
    public static final String BUTTON_NETWORK = "/resources/btNetwork.png";
    public static final String BUTTON_MAIL1 = "/resources/btMail1.png";
    public static final String BUTTON_TEXT1 = "/resources/btText1.png";

    /**
     * Traffic-light images follow the same classpath-root rule as the button paths above.
     */
    public static final String BUTTON_TRAFFICL3_1_EMPTY = "/resources/btTL301E.png";
    public static final String BUTTON_TRAFFICL3_1_GREEN = "/resources/btTL301G.png";
    public static final String BUTTON_TRAFFICL3_1_ORANGE = "/resources/btTL301O.png";
    public static final String BUTTON_TRAFFICL3_1_RED = "/resources/btTL301R.png";
    public static final String BUTTON_TRAFFICL2_1_GREEN = "/resources/btTL201G.png";
    public static final String BUTTON_TRAFFICL2_1_RED = "/resources/btTL201R.png";
    public static final String BUTTON_XML = "/resources/btXML.png";
    public static final String BUTTON_XSL = "/resources/btXSL.png";
    public static final String BUTTON_XSD = "/resources/btXSD.png";
    public static final String BUTTON_HTM = "/resources/btHTM.png";
    public static final String BUTTON_CONV_TO_XML = "/resources/btConvToXML.png";

    // Check and sets tool bar header properties i.e. Looks features
    public JToolBar setToolBar(LooksSettings looksSettings, JToolBar toolBar) {
	// With null settings the toolbar is returned untouched, not even made floatable.
	if (looksSettings != null) {
	    toolBar.setFloatable(true);
	    // The jgoodies and Plastic keys have effect only under a look-and-feel that reads them;
	    // others ignore these client properties.
	    toolBar.putClientProperty("JToolBar.isRollover", (Boolean.TRUE));
	    toolBar.putClientProperty("jgoodies.headerStyle", looksSettings.getToolBarHeaderStyle());
	    toolBar.putClientProperty("Plastic.borderStyle", looksSettings.getToolBarPlasticBorderStyle());
	    toolBar.putClientProperty("Plastic.is3D", looksSettings.getToolBar3DHint());
	}
	return (toolBar);
    }

    //-------------------------------------------------------------------------------------------------------------------
    public JMenuBar setMenuBar(LooksSettings looksSettings, JMenuBar menuBar) {
	// With null settings neither the client properties nor the menu font is applied.
	if (looksSettings != null) {
	    menuBar.putClientProperty("jgoodies.headerStyle", looksSettings.getMenuBarHeaderStyle());
	    menuBar.putClientProperty("Plastic.is3D", looksSettings.getMenuBar3DHint());
	    menuBar.setFont(ftMenu);
	}
	return (menuBar);
    }

    //-------------------------------------------------------------------------------------------------------------------
    public synchronized ImageIcon readImageIcon(String sFileName) {
	// getResource returns null for a missing path, and building an ImageIcon from a null URL
	// throws a NullPointerException, so a wrong name fails here, not later.
	URL fileURL = getClass().getResource(sFileName); // Read ImageIcon
	return new ImageIcon(fileURL);
    }
}
