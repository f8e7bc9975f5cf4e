package com.fendenor.tocf.commongui;

import com.jgoodies.clearlook.ClearLookMode;
import com.jgoodies.plaf.FontSizeHints;
import com.jgoodies.plaf.HeaderStyle;
import com.jgoodies.plaf.plastic.PlasticLookAndFeel;
import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;

import javax.swing.LookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Look and feel settings of an application: the selected JGoodies Looks look and feel with its
 * theme, and the client hints that GUISettings puts on tool bars and menu bars.
 */
public class LooksSettings {

	private LookAndFeel _selectedLookAndFeel;
	private MetalTheme _selectedTheme;
	private Boolean _useSystemFonts = Boolean.TRUE;
	private FontSizeHints _fontSizeHints = FontSizeHints.MIXED;
	private boolean _bUseNarrowButtons = false;
	private boolean _bTabIconsEnabled = true;
	private boolean _bPlasticHighContrastFocusEnabled = false;
	private ClearLookMode _clearLookMode = ClearLookMode.OFF;
	private String _sClearLookPolicyName = "com.jgoodies.clearlook.DefaultClearLookPolicy";
	private String _sPlasticTabStyle = PlasticLookAndFeel.TAB_STYLE_DEFAULT_VALUE;
	private Object _menuBarHeaderStyle;
	private Boolean _menuBar3DHint;
	private Object _toolBarHeaderStyle;
	private Object _toolBarPlasticBorderStyle;
	private Boolean _toolBar3DHint;

	/**
	 * Plastic XP with the platform's default Plastic theme, and the header style BOTH on the menu
	 * bar and the tool bar.
	 */
	public static LooksSettings createDefaultWithBoth() {
		LooksSettings s = new LooksSettings();
		s._selectedLookAndFeel = new PlasticXPLookAndFeel();
		s._selectedTheme = PlasticLookAndFeel.createMyDefaultTheme();
		s._menuBarHeaderStyle = HeaderStyle.BOTH;
		s._toolBarHeaderStyle = HeaderStyle.BOTH;
		return s;
	}

	public LookAndFeel getSelectedLookAndFeel() {
		return _selectedLookAndFeel;
	}

	/**
	 * The theme of the selected look and feel: a Looks 1.x theme for the Looks 1.x look and feel,
	 * typed by the caller (TCSDemoToolW and GUIUtil each use their own Looks version).
	 */
	@SuppressWarnings("unchecked")
	public <T extends MetalTheme> T getSelectedTheme() {
		return (T) _selectedTheme;
	}

	public Boolean isUseSystemFonts() {
		return _useSystemFonts;
	}

	public FontSizeHints getFontSizeHints() {
		return _fontSizeHints;
	}

	public boolean isUseNarrowButtons() {
		return _bUseNarrowButtons;
	}

	public void setUseNarrowButtons(boolean b) {
		_bUseNarrowButtons = b;
	}

	public boolean isTabIconsEnabled() {
		return _bTabIconsEnabled;
	}

	public boolean isPlasticHighContrastFocusEnabled() {
		return _bPlasticHighContrastFocusEnabled;
	}

	public ClearLookMode getClearLookMode() {
		return _clearLookMode;
	}

	public String getClearLookPolicyName() {
		return _sClearLookPolicyName;
	}

	public String getPlasticTabStyle() {
		return _sPlasticTabStyle;
	}

	public Object getMenuBarHeaderStyle() {
		return _menuBarHeaderStyle;
	}

	public Boolean getMenuBar3DHint() {
		return _menuBar3DHint;
	}

	public Object getToolBarHeaderStyle() {
		return _toolBarHeaderStyle;
	}

	public Object getToolBarPlasticBorderStyle() {
		return _toolBarPlasticBorderStyle;
	}

	public Boolean getToolBar3DHint() {
		return _toolBar3DHint;
	}
}
