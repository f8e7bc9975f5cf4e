package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Definition of custom pop-up menu object.
 */
public class CustomPopUpMenu extends JPopupMenu {

    // ************************************************************************************************************************
    // DEFINITION OF INTERNAL ATTRIBUTES
    // ************************************************************************************************************************
    private UIMode m_uiMode = new UIMode();
    // used to store the listeners attached to the menu item
    private Vector vListeners = new Vector();
    /**
     * Default menu title.
     */
    private static final String DEF_MENU_TITLE = "Default";

    // ************************************************************************************************************************
    // CLASS CONSTRUCTORS
    // ************************************************************************************************************************
    /**
     * CustomPopUpMenu contstructor that creates a new <code>CustomPopUpMenu</code> instance. It assumes the current UI mode assigned to this class is the one based on O/S type (automatic).
     */
    public CustomPopUpMenu() {
        // Replaced outright by the UI mode constructor; the default constructor switches this
        // instance to automatic mode.
        m_uiMode.setModeAuto();
    }

    /**
     * CustomPopUpMenu contstructor that creates a new <code>CustomPopUpMenu</code> instance.
     * 
     * @param uiMode
     *            The current UI mode type.
     */
    public CustomPopUpMenu(final UIMode uiMode) {
        m_uiMode = uiMode;
    }

    /**
     * Gets class name.
     * 
     * @return the class name.
     */
    public static synchronized String getClassName() {
        // Builds a throwaway instance only to read its class. The text carries the "class " prefix
        // of Class.toString.
        return (new CustomPopUpMenu().getClass().toString());
    }

    // ************************************************************************************************************************
    // UI BUILDERS AND APPEARANCE METHODS
    // ************************************************************************************************************************

    /**
     * Creates the pop-up menu edit item.
     */
    public synchronized void createEditMenu() {
        createEditMenu(Constants.ftPop);
    }

    /**
     * Creates the pop-up menu edit item.
     * 
     * @param sFont
     *            The edit menu item font.
     */
    public synchronized void createEditMenu(final Font sFont) {
        JMenu tmpMenu = null;
        JMenuItem tmpItem = null;

        JMenuItem tmpCopy = null;
        JMenuItem tmpCut = null;
        JMenuItem tmpPaste = null;

        String tMenu = "";
        String tCopy = "";
        String tCut = "";
        String tPaste = "";

        this.setFont(sFont);
        // This name is what transmitActionEvent reports as the menu name for every item click.
        this.setName("Edit");

        tMenu = "Edit";
        tCopy = "Copy";
        tCut = "Cut";
        tPaste = "Paste";

        tmpMenu = new JMenu(tMenu);
        tmpCopy = new JMenuItem(tCopy);
        tmpCut = new JMenuItem(tCut);
        tmpPaste = new JMenuItem(tPaste);

        // The items get no action listeners here. addCustomListener attaches them only if it is
        // called after this method.
        tmpMenu.add(tmpCopy);
        tmpMenu.add(tmpCut);
        tmpMenu.add(tmpPaste);

        this.add(tmpMenu);
    }

    /**
     * Transforms the menu items from a <code>Vector</code> into <code>JMenuItem</code> instance and renders the pop-up menu.
     * 
     * @param tMenu
     *            The menu title.
     * @param menuItems
     *            The menu items to be rendered by the pop-up menu.
     */
    public synchronized void build(final String tMenu, final Vector menuItems) {
        build(tMenu, menuItems, Constants.ftPop);
    }

    /**
     * Transforms the menu items from a <code>Vector</code> into <code>JMenuItem</code> instance and renders the pop-up menu.
     * 
     * @param tMenu
     *            The menu title.
     * @param menuItems
     *            The menu items to be rendered by the pop-up menu.
     * @param sFont
     *            The menu items font.
     */
    public synchronized void build(final String tMenu, final Vector menuItems, final Font sFont) {
        JMenuItem[] tmpMenuItems = null;

        // An empty vector adds no submenu at all, and a null one throws.
        if (menuItems.size() > 0) {
            tmpMenuItems = new JMenuItem[menuItems.size()];
            for (int m = 0; m < menuItems.size(); m++) {
                tmpMenuItems[m] = new JMenuItem(menuItems.elementAt(m).toString());
            }
            build(tMenu, tmpMenuItems, sFont);
        }
    }

    /**
     * Builds the pop-up menu.
     * 
     * @param tMenu
     *            The menu title.
     * @param menuItems
     *            The menu items to be rendered by the pop-up menu.
     */
    public synchronized void build(final String tMenu, final JMenuItem[] menuItems) {
        build(tMenu, menuItems, Constants.ftPop);
    }

    /**
     * Builds the pop-up menu.
     * 
     * @param tMenu
     *            The menu title.
     * @param menuItems
     *            The menu items to be rendered by the pop-up menu.
     * @param sFont
     *            The menu items font.
     */
    public synchronized void build(final String tMenu, final JMenuItem[] menuItems, final Font sFont) {
        JMenu tmpMenu = null;
        JMenuItem tmpItem = null;
        try {
            this.setFont(sFont);
            // A null or empty title falls back to DEF_MENU_TITLE.
            if (!Util.emptyIfNull(tMenu).equals("")) {
                tmpMenu = new JMenu(tMenu);
            } else {
                tmpMenu = new JMenu(DEF_MENU_TITLE);
            }
            if (menuItems.length > 0) {
                for (int m = 0; m < menuItems.length; m++) {
                    tmpMenu.add(menuItems[m]);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null item array, discards the whole submenu, so nothing
            // partial is added to the pop-up.
            tmpMenu = null;
        }
        if (tmpMenu != null) {
            this.add(tmpMenu);
        }
    }

    // ************************************************************************************************************************
    // DEFINITION OF LISTENERS-RELATED METHODS
    // ************************************************************************************************************************

    /**
     * Adds an action listener to the pop-up menu.
     * 
     * @param listener
     *            The object which listens for pop-up menu events.
     */
    public synchronized void addCustomListener(final ICustomPopUpMenuListeners listener) {
        JMenu tmpMnuObj = null;
        int nMnuItems = 0;
        int nSubMenus = 0;

        try {
            // The listener is stored before the walk, so it stays registered even if the walk
            // stops early.
            vListeners.addElement(listener);
            // Only items present now get listeners; submenus built later get none until the next
            // call. Each item gets a single action listener from this menu, which notifies all
            // stored listeners.
            nSubMenus = this.getComponentCount();
            if (nSubMenus > 0) {
                for (int m = 0; m < nSubMenus; m++) {
                    // Every child is expected to be a JMenu. Any other child throws
                    // ClassCastException, which is swallowed and ends the walk.
                    tmpMnuObj = (JMenu) this.getComponent(m);
                    nMnuItems = tmpMnuObj.getItemCount();
                    if (nMnuItems > 0) {
                        for (int i = 0; i < nMnuItems; i++) {
                            JMenuItem tmpItem = tmpMnuObj.getItem(i);
                            if (tmpItem.getClientProperty(this) == null) {
                                tmpItem.putClientProperty(this, Boolean.TRUE);
                                tmpItem.addActionListener(new ActionListener() {
                                    
                                    public void actionPerformed(final ActionEvent event) {
                                        transmitActionEvent(event);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Transmits the menu object name and the associated action (occurred on the menu component).
     * 
     * @param evt
     *            The pop menu event trigerred by the pop menu item.
     */
    private void transmitActionEvent(final ActionEvent evt) {
        String actionCmd = "";
        String menuName = "";
        menuName = this.getName();
        // The action command defaults to the item's text, e.g. "Copy". The menu name is null
        // unless one was set, as createEditMenu does.
        actionCmd = evt.getActionCommand();
        for (int j = 0; j < vListeners.size(); j++) {
            ((ICustomPopUpMenuListeners) vListeners.elementAt(j)).popMenuEvent(menuName, actionCmd, evt);
        }
    }
}
