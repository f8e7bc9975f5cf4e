package com.fendenor.tocf.commongui;

import com.jgoodies.looks.FontPolicies;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.fendenor.tocf.common.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/***
 * Utility class for generic UI routines
 */
public class GUIUtil {

	// for file chooser:
	public String			_sBrowseLastPath		= "";
	/**
	 * Set together with _sBrowseLastPath after each dialog: the chosen file's parent directory and
	 * name, or both reset to empty when the dialog is not approved.
	 */
	public String			_sBrowseLastFile		= "";
	/**
	 * Read by openFileDialog; when not empty, the dialog filters files by this extension.
	 */
	public String			_sFileExtension			= "";
	/**
	 * Read by openFileDialog; when not empty, this file is preselected. It is never cleared here,
	 * so it applies to every later dialog as well.
	 */
	public String			_sSelectedFile			= "";
	/**
	 * Replaced on every dialog call; holds the most recently built chooser.
	 */
	private JFileChooser	fcCurrent;

	/**
	 * Is this a GUI capable environment. In other words, if not, a headless
	 * environment
	 * 
	 * @return true if successful
	 */
	public static boolean isGUICapable() {
		// The frame is created, shown, hidden and disposed so no window stays open. In a headless
		// JVM the JFrame constructor throws HeadlessException. Errors are caught too, since
		// failures such as UnsatisfiedLinkError are not Exceptions.
		boolean bRet = true;

		// try to create a window
		try {
			JFrame jf = new JFrame();
			jf.setVisible(false);
			jf.show();
			jf.hide();
			jf.dispose();
		} catch (Exception eex) {
			bRet = false;
		} catch (Error er) {
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * Open a file chooser for file-open
	 * 
	 * @param parent
	 *            parent window component
	 * @param title
	 *            title of dialog window
	 * @return String opened file or empty
	 */
	synchronized public String openFileChooser(Component parent, String title) {

		// An empty directory becomes new File(""), which does not exist, so the chooser opens in
		// its default directory.
		return (openFileChooser(parent, title, ""));
	}

	/**
	 * Open a file chooser for file-open
	 * 
	 * @param parent
	 *            parent window component
	 * @param title
	 *            title of dialog window
	 * @param tooltip
	 *            tooltip, can be empty
	 * @return String opened file or empty
	 */
	synchronized public String openFileChooser(Component parent, String title, String tooltip) {

		return (openFileChooser(parent, title, tooltip, ""));
	}

	/**
	 * Open a file chooser for file-open
	 * 
	 * @param parent
	 *            parent window component
	 * @param title
	 *            title of dialog window
	 * @param tooltip
	 *            tooltip, can be empty
	 * @param directory
	 *            initial directory, can be empty
	 * @return String opened file or empty
	 */
	synchronized public String openFileChooser(Component parent, String title, String tooltip, String directory) {

		// directory must not be null: new File(null) throws NullPointerException before any dialog
		// opens.
		return (openFileChooser(parent, title, tooltip, new File(directory)));
	}

	/**
	 * Open a file chooser for file-open
	 * 
	 * @param parent
	 *            parent window component
	 * @param title
	 *            title of dialog window
	 * @param tooltip
	 *            tooltip, can be empty
	 * @param directoryFile
	 *            initial directory, can be null or empty
	 * @return String opened file or empty
	 */
	synchronized public String openFileChooser(Component parent, String title, String tooltip, File directoryFile) {

		return (openFileDialog(parent, title, tooltip, directoryFile, false));
	}

	/**
	 * Open a file chooser for file-save
	 * 
	 * @param parent
	 *            parent window component
	 * @param title
	 *            title of dialog window
	 * @return String opened file or empty
	 */
	synchronized public String openFileSaver(Component parent, String title) {

		return (openFileSaver(parent, title, ""));
	}

	/**
	 * Open a file chooser for file-save
	 * 
	 * @param parent
	 *            parent window component
	 * @param title
	 *            title of dialog window
	 * @param tooltip
	 *            tooltip, can be empty
	 * @return String opened file or empty
	 */
	synchronized public String openFileSaver(Component parent, String title, String tooltip) {

		return (openFileSaver(parent, title, tooltip, ""));
	}

	/**
	 * Open a file chooser for file-save
	 * 
	 * @param parent
	 *            parent window component
	 * @param title
	 *            title of dialog window
	 * @param tooltip
	 *            tooltip, can be empty
	 * @param directory
	 *            initial directory, can be empty
	 * @return String opened file or empty
	 */
	synchronized public String openFileSaver(Component parent, String title, String tooltip, String directory) {

		return (openFileSaver(parent, title, tooltip, new File(directory)));
	}

	/**
	 * Open a file chooser for file-save
	 * 
	 * @param parent
	 *            parent window component
	 * @param title
	 *            title of dialog window
	 * @param tooltip
	 *            tooltip, can be empty
	 * @param directoryFile
	 *            initial directory, can be null or empty
	 * @return String opened file or empty
	 */
	synchronized public String openFileSaver(Component parent, String title, String tooltip, File directoryFile) {

		return (openFileDialog(parent, title, tooltip, directoryFile, true));
	}

	/**
	 * Open a file chooser for file-open or file-save
	 * 
	 * @param parent
	 *            parent window component
	 * @param title
	 *            title of dialog window
	 * @param tooltip
	 *            tooltip, can be empty
	 * @param directoryFile
	 *            initial directory, can be null or empty
	 * @param bSave
	 *            true for save dialog, false for open dialog
	 * @return String opened file or empty
	 */
	synchronized public String openFileDialog(Component parent, String title, String tooltip, File directoryFile,
			boolean bSave) {
		// Returns the chosen path, or empty on cancel, no selection or any exception. A new
		// chooser is built on each call, so its filter and preselection come only from the fields
		// above. synchronized serialises dialogs shown through the same instance.
		String sFilePath = "";

		try {
			// create the FileChooser
			fcCurrent = new JFileChooser();
			fcCurrent.setDialogTitle(title);
			if (!Util.emptyIfNull(tooltip).equals("")) {
				// tooltip only set if provided
				fcCurrent.setToolTipText(tooltip);
			}
			// An existing plain file is dropped as well; a null directory makes the chooser open
			// in the user's default directory.
			if ((directoryFile != null) && ((!directoryFile.exists()) || (!directoryFile.isDirectory()))) {
				// don't provide invalid directory paths
				directoryFile = null;
			}
			// set initial directory
			fcCurrent.setCurrentDirectory(directoryFile);

			// file filter based on extension
			if (!Util.emptyIfNull(_sFileExtension).equals("")) {
				FileChooserExtensionFilter fceFilter = new FileChooserExtensionFilter();
				fceFilter.setExtension(_sFileExtension);
				fcCurrent.setFileFilter(fceFilter);
			}

			if (!Util.emptyIfNull(_sSelectedFile).equals("")) {
				File fileDefault = new File(_sSelectedFile);
				fcCurrent.setSelectedFile(fileDefault);
			}

			// APPROVE_OPTION if a file is picked.
			int result;
			// Both dialogs are modal and block until the user closes them.
			if (bSave == true) {
				result = fcCurrent.showSaveDialog(parent);
			} else {
				result = fcCurrent.showOpenDialog(parent);
			}
			// Get the file that was picked.
			File fileChoice = fcCurrent.getSelectedFile();
			// If we actually got a file, process it.
			if (fileChoice != null && (result == JFileChooser.APPROVE_OPTION)) {
				// Reached only on approve; a null check alone would not do, because a file
				// preselected from _sSelectedFile stays selected after cancel.
				sFilePath = fileChoice.getPath();
				_sBrowseLastPath = fileChoice.getParent();
				_sBrowseLastFile = fileChoice.getName();
			} else {
				// Any non-approved close clears both fields, so callers cannot rely on them
				// surviving a cancelled dialog.
				_sBrowseLastPath = "";
				_sBrowseLastFile = "";
			}

		} catch (Exception eex) {
			sFilePath = "";
		}

		return (sFilePath);
	}

	/**
	 * Get reference to a component object based on the name of the object
	 * 
	 * @param oParent
	 *            names are not unique, so first child found will be returned
	 *            (left to right)
	 * @return component object, use casting to type as needed
	 */
	public Component getComponentByName(Component oParent, String sName) {

		// Any class matches and the name is compared ignoring case.
		return (getComponentByName(oParent, sName, ""));
	}

	/**
	 * Get reference to a component object based on the name of the object
	 * 
	 * @param oParent
	 *            names are not unique, so first child found will be returned
	 *            (left to right)
	 * @param sClassName
	 *            Class name of child, or empty
	 * @return component object, use casting to type as needed
	 */
	public Component getComponentByName(Component oParent, String sName, String sClassName) {

		// The name is compared ignoring case.
		return (getComponentByName(oParent, sName, sClassName, false));
	}

	/**
	 * Get reference to the FOCUSED component object
	 * 
	 * @param oParent
	 *            parent component whose children are searched
	 * @return component object, use casting to type as needed
	 */
	public Component getFocusedElement(Component oParent) {
		// Searches only the direct children of oParent, not nested containers, and returns the
		// first that owns focus. Returns null for an unsupported parent type, no focused child, or
		// any exception.
		Component oRet = null;

		Component oChild = null;
		JPanel panel = null;
		JScrollPane sPane = null;
		JToolBar toolbar = null;
		JFrame frame = null;
		boolean bFound = false;
		String sChildClassName = "";

		// Also 2=JToolBar and 3=JFrame; -1 means an unsupported parent, which yields null.
		int origintype = -1; // 0=JPanel; 1=JScrollPane;
		int iCnt = -1; // number of children in given component

		Vector<String> vEquiv = new Vector<String>();
		try {
			String sOrigin = oParent.getClass().toString();
			// instanceof accepts subclasses here, unlike getComponentByName, which matches JPanel,
			// JScrollPane and JToolBar only by exact class name.
			if (oParent instanceof JPanel) {
				panel = (JPanel) oParent;
				origintype = 0;
			}
			if (oParent instanceof JScrollPane) {
				sPane = (JScrollPane) oParent;
				// The scroll pane's view must be a JPanel; a missing or different view throws, the
				// exception is caught below, and the result is null.
				panel = (JPanel) sPane.getViewport().getComponent(0);
				origintype = 1;
			}
			if (oParent instanceof JToolBar) {
				toolbar = (JToolBar) oParent;
				origintype = 2;
			}
			if (oParent instanceof JFrame) {
				frame = (JFrame) oParent;
				origintype = 3;
			}

			// CODE FOR EACH DIFFERENT TYPE OF TAB-COMPONENT
			if (origintype >= 0) {
				if (origintype == 0 || origintype == 1)
					iCnt = panel.getComponentCount();
				if (origintype == 2)
					iCnt = toolbar.getComponentCount();
				// For a JFrame the children of its content pane are searched, not those of the
				// frame itself.
				if (origintype == 3)
					iCnt = frame.getContentPane().getComponentCount();

				if (iCnt > 0) {
					for (int i = 0; i < iCnt && !bFound; i++) {
						// A child that throws is skipped and the search goes on with the next
						// index.
						try {
							// loop through the components in the JPanel
							if (origintype == 0 || origintype == 1) {
								oChild = panel.getComponent(i);
							}
							if (origintype == 2) {
								oChild = toolbar.getComponent(i);
							}
							if (origintype == 3) {
								oChild = frame.getContentPane().getComponent(i);
							}
							// find focused component!
							if (oChild.isFocusOwner()) {
								oRet = oChild;
								bFound = true;
								break;
							}
						} catch (Exception eex) {
						}
					}
				}
			}
		} catch (Exception eex) {
		}

		return (oRet);
	}

	/**
	 * Get reference to a component object based on the name of the object
	 * 
	 * @param oParent
	 *            names are not unique, so first child found will be returned
	 *            (left to right)
	 * @param sClassName
	 *            Class name of child, or empty
	 * @param bNameCaseStrict
	 *            if true, name-case must match exactly
	 * @return component object, use casting to type as needed
	 */
	@SuppressWarnings("unused")
	public Component getComponentByName(Component oParent, String sName, String sClassName, boolean bNameCaseStrict) {
		// Returns the first direct child, in index order, whose name matches and, if sClassName is
		// not empty, whose class string is in the equivalence list. Returns null when nothing
		// matches, sName is empty, or the parent type is unsupported.
		Component oRet = null;

		Component oChild = null;
		JPanel panel = null;
		JScrollPane sPane = null;
		JToolBar toolbar = null;
		JFrame frame = null;
		boolean bFound = false;
		String sChildClassName = "";

		int origintype = -1; // 0=JPanel; 1=JScrollPane;
		int iCnt = -1; // number of children in given component

		Vector<String> vEquiv = new Vector<String>();
		try {
			// A null sClassName or null parent throws here and is caught, so the result is null.
			vEquiv = getEquivClasses(sClassName);

			String sOrigin = oParent.getClass().toString();
			// Exact class-name comparison: subclasses of JPanel, JScrollPane or JToolBar are not
			// searched, while JFrame below is matched with instanceof.
			if (sOrigin.equals("class javax.swing.JPanel")) {
				panel = (JPanel) oParent;
				origintype = 0;
			}
			if (sOrigin.equals("class javax.swing.JScrollPane")) {
				sPane = (JScrollPane) oParent;
				panel = (JPanel) sPane.getViewport().getComponent(0);
				origintype = 1;
			}
			if (sOrigin.equals("class javax.swing.JToolBar")) {
				toolbar = (JToolBar) oParent;
				origintype = 2;
			}
			if (oParent instanceof JFrame) {
				frame = (JFrame) oParent;
				origintype = 3;
			}

			// CODE FOR EACH DIFFERENT TYPE OF TAB-COMPONENT
			if (origintype >= 0) {
				if (origintype == 0 || origintype == 1)
					iCnt = panel.getComponentCount();
				if (origintype == 2)
					iCnt = toolbar.getComponentCount();
				if (origintype == 3)
					iCnt = frame.getContentPane().getComponentCount();

				if (iCnt > 0 && !sName.equals("")) {
					for (int i = 0; i < iCnt && !bFound; i++) {
						try {
							// loop through the components in the JPanel
							if (origintype == 0 || origintype == 1) {
								oChild = panel.getComponent(i);
							}
							if (origintype == 2) {
								oChild = toolbar.getComponent(i);
							}
							if (origintype == 3) {
								oChild = frame.getContentPane().getComponent(i);
							}
							boolean bStep1 = false;
							// Compared against getClass().toString(), which has the form "class "
							// plus the fully qualified name, so entries must use that form to
							// match.
							if (sClassName.equals("")) {
								bStep1 = true;
							} else {
								// if defined, the class must be equal!
								if (vEquiv.contains(oChild.getClass().toString()))
									bStep1 = true;
							}
							if (bStep1) {
								// case sensitve name-matching?
								boolean bSet = false;
								// An unnamed child returns null from getName(); the
								// NullPointerException is caught and that child is skipped.
								if (bNameCaseStrict) {
									if (oChild.getName().equals(sName)) {
										bSet = true;
									}
								} else {
									if (oChild.getName().equalsIgnoreCase(sName)) {
										bSet = true;
									}
								}
								if (bSet) {
									oRet = oChild;
									bFound = true;
									break;
								}
							}

						} catch (Exception eex) {
						}
					}
				}
			}
		} catch (Exception eex) {
		}

		return (oRet);
	}

	/**
	 * Returns sClassName plus, for known Constants class names, one alternative name that also
	 * counts as a match. Empty input gives an empty list; null input throws NullPointerException.
	 */
	private Vector getEquivClasses(String sClassName) {
		Vector<String> vEquiv = new Vector<String>();
		if (!sClassName.equals("")) {
			vEquiv.addElement(sClassName);
			if (sClassName.equals(Constants.CLS_TXTFIELD))
				vEquiv.addElement(Constants.CCLS_TXTFIELD1);
			if (sClassName.equals(Constants.CLS_BUTTON))
				vEquiv.addElement(Constants.CCLS_BUTTON1);
			if (sClassName.equals(Constants.CLS_LABEL))
				vEquiv.addElement(Constants.CCLS_LABEL1);
			if (sClassName.equals(Constants.CLS_LIST))
				vEquiv.addElement(Constants.CCLS_LIST1);
			if (sClassName.equals(Constants.CLS_COMBOBOX))
				vEquiv.addElement(Constants.CCLS_COMBOBOX1);
			if (sClassName.equals(Constants.CLS_CHECKBOX))
				vEquiv.addElement(Constants.CCLS_CHECKBOX1);
			if (sClassName.equals(Constants.CLS_TXTPANE))
				vEquiv.addElement(Constants.CCLS_TXTPANE1);
			if (sClassName.equals(Constants.CLS_IMAGE))
				vEquiv.addElement(Constants.CCLS_IMAGE1);
			if (sClassName.equals(Constants.CLS_TABBEDPANE))
				vEquiv.addElement(Constants.CCLS_TABBEDPANE1);
			if (sClassName.equals(Constants.CLS_POPUPMENU))
				vEquiv.addElement(Constants.CCLS_POPUPMENU);
		}
		return vEquiv;
	}

	/**
	 * Configure the GUI of the given application
	 * 
	 * @param mainFrame
	 *            main frame of application
	 * @param oLF
	 *            Look & Feel Settings
	 * @return true if successful
	 */
	public static boolean configureDefaultUI(JFrame mainFrame, LooksSettings oLF) {
		// Options are set before the look and feel is installed so it reads them. Returns false on
		// any exception, including a null oLF or a null selected look and feel.
		boolean bRet = true;

		try {
			Options.setDefaultIconSize(new Dimension(18, 18));
			UIManager.put("Application.useSystemFontSettings", oLF.isUseSystemFonts());
			Options.setUseNarrowButtons(oLF.isUseNarrowButtons());
			// Show Tab Content Icons?
			Options.setTabIconsEnabled(oLF.isTabIconsEnabled());
			// Globally enable system fonts
			Options.setUseSystemFonts(true);

			// Set the Look&Feel
			LookAndFeel selLookAndFeel = oLF.getSelectedLookAndFeel();
			// Plastic and its subclasses get font policies and theme; otherwise only a look whose
			// class is exactly MetalLookAndFeel gets DefaultMetalTheme. That Class is loaded once
			// and cached in metalLookAndFeelClass.
			if (selLookAndFeel instanceof PlasticLookAndFeel) {
				UIManager.put(Options.WINDOWS_FONT_POLICY_KEY, FontPolicies.getLooks1xWindowsPolicy());
				PlasticLookAndFeel.setFontPolicy(FontPolicies.getLooks1xPlasticPolicy());

				PlasticLookAndFeel.setPlasticTheme(oLF.getSelectedTheme());
				PlasticLookAndFeel.setTabStyle(oLF.getPlasticTabStyle());
				// Enable high contrast focus?
				PlasticLookAndFeel.setHighContrastFocusColorsEnabled(oLF.isPlasticHighContrastFocusEnabled());

			} else if (selLookAndFeel.getClass() == (metalLookAndFeelClass == null ? (metalLookAndFeelClass = classForName("javax.swing.plaf.metal.MetalLookAndFeel"))
					: metalLookAndFeelClass)) {
				MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
			}
			JRadioButton rdb = new JRadioButton();
			rdb.getUI().uninstallUI(rdb);
			JCheckBox cb = new JCheckBox();
			cb.getUI().uninstallUI(cb);

			// Installed only after all settings above; updateComponentTreeUI then restyles the
			// frame's already built components.
			UIManager.setLookAndFeel(selLookAndFeel);
			SwingUtilities.updateComponentTreeUI(mainFrame);

		} catch (Exception eex) {
			bRet = false;
		}

		return (bRet);
	}

	/**
	 * Filled lazily by configureDefaultUI without locking; racing callers may each load it and get
	 * the same Class.
	 */
	static Class metalLookAndFeelClass;

	static Class classForName(String sClassName) {
		try {
			return Class.forName(sClassName);
		} catch (ClassNotFoundException ex) {
			// Rethrown as NoClassDefFoundError with the cause kept; as an Error it escapes
			// configureDefaultUI's catch of Exception.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}

}
