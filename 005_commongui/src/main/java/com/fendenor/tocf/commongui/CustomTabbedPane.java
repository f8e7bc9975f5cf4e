package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Definition of custom tabbed pane. The difference between the Swing component and this custom one, is that the tabbed pane is displayed into a scroll pane.
 */
public class CustomTabbedPane extends JScrollPane {

    // ************************************************************************************************************************
    // DEFINITION OF INTERNAL ATTRIBUTES
    // ************************************************************************************************************************
    private UIMode m_uiMode = new UIMode();
    // Used to alertenance list of object which are interested in events triggered by the tabbed pane
    private Vector vListeners = new Vector();
    /**
     * Null until build runs. Most methods then do nothing or return null or -1, but
     * addCustomListener needs build first.
     */
    private JTabbedPane _tbPane = null;

    // ************************************************************************************************************************
    // CLASS CONSTRUCTORS
    // ************************************************************************************************************************
    /**
     * CustomTabbedPane contstructor that creates a new <code>CustomTabbedPane</code> instance. It assumes the current UI mode is the one based on the current O/S (automatic).
     */
    public CustomTabbedPane() {
        // Replaced outright by the UI mode constructor; the default constructor switches this
        // instance to automatic mode.
        m_uiMode.setModeAuto();
    }

    /**
     * Constructor that creates a new <code>CustomTabbedPane</code> instance.
     * 
     * @param uiMode
     *            The current UI mode type.
     */
    public CustomTabbedPane(final UIMode uiMode) {
        m_uiMode = uiMode;
    }

    /**
     * Gets class name.
     * 
     * @return the current class name.
     */
    public static synchronized String getClassName() {
        // Builds a throwaway instance only to read its class. The text carries the "class " prefix
        // of Class.toString.
        return (new CustomTabbedPane().getClass().toString());
    }

    // ************************************************************************************************************************
    // DEFINITION OF HANDLER METHODS
    // ************************************************************************************************************************

    /**
     * Sets the tabbed panel foreground.
     * 
     * @param clr
     *            The color of the panel foreground.
     */
    public synchronized void setTPForeground(final Color clr) {
        if (_tbPane != null) {
            _tbPane.setForeground(clr);
        }
    }

    /**
     * Gets the tabbed panel foreground color.
     * 
     * @return the color of the panel foreground.
     */
    public synchronized Color getTPForeground() {
        if (_tbPane != null) {
            return (_tbPane.getForeground());
        } else {
            return null;
        }
    }

    /**
     * Sets the tabbed panel background.
     * 
     * @param clr
     *            The color of the panel background.
     */
    public synchronized void setTPBackground(final Color clr) {
        if (_tbPane != null) {
            _tbPane.setBackground(clr);
        }
    }

    /**
     * Gets the tabbed panel background color.
     * 
     * @return the color of the panel background.
     */
    public synchronized Color getTPBackground() {
        if (_tbPane != null) {
            return (_tbPane.getBackground());
        } else {
            return null;
        }
    }

    /**
     * Sets the tabbed panel font object.
     * 
     * @param pFont
     *            The font object of the tabbed panel.
     */
    public synchronized void setTPFont(final Font pFont) {
        if (_tbPane != null) {
            _tbPane.setFont(pFont);
        }
    }

    /**
     * Retrieves the accessible font object of the tabbed panel.
     * 
     * @return The font object of the tabbed panel.
     */
    public synchronized Font getTPFont() {
        if (_tbPane != null) {
            return (_tbPane.getFont());
        } else {
            return null;
        }
    }

    /**
     * Sets the displayed tabbed panel <code>index</code>.
     * 
     * @param index
     *            The value of the <code>index</code> to be displayed.
     */
    public synchronized void setSelectedIndex(final int index) {
        if (_tbPane != null) {
            _tbPane.setSelectedIndex(index);
        }
    }

    /**
     * Retrieves the current index of the displayed tabbed panel.
     * 
     * @return the current index of the displayed tabbed panel.
     */
    public synchronized int getSelectedIndex() {
        if (_tbPane != null) {
            return (_tbPane.getSelectedIndex());
        } else {
            // -1 matches the value JTabbedPane reports when no tab is selected.
            return -1;
        }
    }

    /**
     * Sets the displayed tabbed panel <code>component</code>.
     * 
     * @param component
     *            The <code>Component</code> to be displayed.
     */
    public synchronized void setSelectedComponent(final Component component) {
        if (_tbPane != null) {
            _tbPane.setSelectedComponent(component);
        }
    }

    /**
     * Retrieves the current component of the displayed tabbed panel.
     * 
     * @return the current component of the displayed tabbed panel.
     */
    public synchronized Component getSelectedComponent() {
        if (_tbPane != null) {
            return (_tbPane.getSelectedComponent());
        } else {
            return null;
        }
    }

    /**
     * Sets the tab title.
     * 
     * @param aTitle
     *            The tab title.
     * @param index
     *            The tab index.
     */
    public synchronized void setTitleAt(final int index, final String aTitle) {
        if (_tbPane != null) {
            _tbPane.setTitleAt(index, aTitle);
        }
    }

    /**
     * Retrieves the tab title.
     * 
     * @param index
     *            The tab index.
     * @return the tab title.
     */
    public synchronized String getTitleAt(final int index) {
        if (_tbPane != null) {
            return (_tbPane.getTitleAt(index));
        } else {
            return null;
        }
    }

    /**
     * Adds a tab with specified title and component.
     * 
     * @param title
     *            The title of the tab.
     * @param component
     *            The component added to the tab.
     */
    public synchronized void addTab(final String title, final Component component) {
        if (_tbPane != null) {
            _tbPane.addTab(title, component);
        }
    }

    /**
     * Adds a tab with specified title, icon and component.
     * 
     * @param title
     *            The title of the tab.
     * @param icon
     *            The icon of the tab.
     * @param component
     *            The component added to the tab.
     */
    public synchronized void addTab(final String title, final Icon icon, final Component component) {
        if (_tbPane != null) {
            _tbPane.addTab(title, icon, component);
        }
    }

    /**
     * Adds a tab with specified title, icon, component and tool tip.
     * 
     * @param title
     *            The title of the tab.
     * @param icon
     *            The icon of the tab.
     * @param component
     *            The component added to the tab.
     * @param tip
     *            The tool tip of the tab.
     */
    public synchronized void addTab(final String title, final Icon icon, final Component component, final String tip) {
        if (_tbPane != null) {
            _tbPane.addTab(title, icon, component, tip);
        }
    }

    /**
     * Removes the tab.
     * 
     * @param index
     *            The index of the tab to be removed.
     */
    public synchronized void removeTP(final int index) {
        if (_tbPane != null) {
            _tbPane.remove(index);
        }
    }

    /**
     * Removes the tab.
     * 
     * @param component
     *            The component of the tab to be removed.
     */
    public synchronized void removeTP(final Component component) {
        if (_tbPane != null) {
            _tbPane.remove(component);
        }
    }

    /**
     * Removes all tabs.
     */
    public synchronized void removeAllTP() {
        if (_tbPane != null) {
            _tbPane.removeAll();
        }
    }

    /**
     * Returns the number of tabs in this tabbedpane.
     * 
     * @return the number of tabs in this tabbedpane.
     */
    public synchronized int getTabCount() {
        if (_tbPane != null) {
            return (_tbPane.getTabCount());
        }
        // -1 means the pane is not built yet, as distinct from 0 tabs after build.
        return -1;
    }

    /**
     * Sets the object's tool tip text.
     * 
     * @param tooltip
     *            The tool tip text to be used.
     */
    public synchronized void setToolTipText(final String tooltip) {
        super.setToolTipText(tooltip);
        // Before build, only the scroll pane gets the tip.
        if (_tbPane != null) {
            _tbPane.setToolTipText(tooltip);
        }
    }

    // ************************************************************************************************************************
    // DEFINITION OF LISTENERS-RELATED METHODS
    // ************************************************************************************************************************
    /**
     * Adds an action listener to the object.
     * 
     * @param listener
     *            The object which listens for custom tabbed pane events.
     */
    public synchronized void addCustomListener(final ICustomTabbedPaneListeners listener) {
        // The tabbed pane is used without a null check, so build must come first. Only the first
        // call adds the change listener, which notifies all stored listeners.
        if (vListeners.isEmpty()) {
            _tbPane.addChangeListener(new ChangeListener() {
                
                public void stateChanged(final ChangeEvent aEvent) {
                    transmitKeyEvent(aEvent);
                }
            });
        }
        vListeners.addElement(listener);
    }

    /**
     * Transmits the custom tabbed panel name and the associated action (occurred on the tabbed panel component).
     * 
     * @param aEvent
     *            The custom tabbed pane event trigerred by the tabbed panel.
     */
    private synchronized void transmitKeyEvent(final ChangeEvent aEvent) {
        String elementName = "";
        Object fakeSrc = null;

        fakeSrc = aEvent.getSource();
        // The source is the inner tabbed pane, whose name was copied from this scroll pane on the
        // first build. The name is null if the pane was unnamed then.
        elementName = ((JTabbedPane) fakeSrc).getName();

        for (int j = 0; j < vListeners.size(); j++) {
            ((ICustomTabbedPaneListeners) vListeners.elementAt(j)).panelStateChanged(elementName, aEvent);
        }
    }

    // ************************************************************************************************************************
    // DEFINITION OF UI BUILDER METHODS
    // ************************************************************************************************************************
    /**
     * Builds the current tabbed panel.
     */
    public synchronized void build() {
        // Defaults are font Constants.ftTXTL and no tooltip.
        build(Constants.ftTXTL);
    }

    /**
     * Builds the current tabbed panel.
     * 
     * @param oFont
     *            The font for the current tabbed panel.
     */
    public synchronized void build(final Font oFont) {
        build(oFont, "");
    }

    /**
     * Builds the current tabbed panel.
     * 
     * @param tooltip
     *            The tool tip of the current tabbed panel.
     */
    public synchronized void build(final String tooltip) {
        build(Constants.ftTXTL, tooltip);
    }

    /**
     * Builds the current tabbed panel.
     * 
     * @param oFont
     *            The font for the current tabbed panel.
     * @param tooltip
     *            The tool tip of the current tabbed panel.
     */
    public synchronized void build(final Font oFont, final String tooltip) {
        // The tabbed pane is created only once. Later builds keep its font and name and only
        // update the tooltip and the viewport.
        if (_tbPane == null) {
            _tbPane = new JTabbedPane();

            // The pane's name moves to the tabbed pane, which is the name events report, and this
            // scroll pane gets an "SP" suffix, e.g. "tpMain" becomes "tpMainSP".
            if (!Util.emptyIfNull(getName()).equals("")) {
                _tbPane.setName(getName());
                setName(getName() + "SP");
            }
            _tbPane.setFont(oFont);
        }
        // A null or empty tooltip keeps the previous one.
        if (!Util.emptyIfNull(tooltip).equals("")) {
            _tbPane.setToolTipText(tooltip);
        }
        // Unlike the list, build installs the view itself; the resize overrides below only
        // reinstall the same pane.
        this.setViewportView(_tbPane);
    }

    // ************************************************************************************************************************
    // EVENT MANAGEMENT METHODS
    // ************************************************************************************************************************

    /**
     * Moves and resizes this component.
     * 
     * @param x
     *            The new x-coordinate of the component.
     * @param y
     *            The new y-coordinate of the component.
     * @param width
     *            The new width of the component.
     * @param height
     *            The new height of the component.
     */
    public void setBounds(final int x, final int y, final int width, final int height) {
        // Reinstalls the tabbed pane on every move or resize. Before build, this sets no view.
        super.setBounds(x, y, width, height);
        this.setViewportView(_tbPane);
    }

    /**
     * Moves and resizes this component.
     * 
     * @param rect
     *            New bounds of the object.
     */
    public void setBounds(final Rectangle rect) {
        super.setBounds(rect);
        this.setViewportView(_tbPane);
    }

    /**
     * Sets the size of this component to the specified size.
     * 
     * @param width
     *            The new width of this component in pixels.
     * @param height
     *            The new height of this component in pixels.
     */
    public void setSize(final int width, final int height) {
        super.setSize(width, height);
        this.setViewportView(_tbPane);
    }

    /**
     * Resizes this component so that it has the specified size.
     * 
     * @param d
     *            The dimension containing width and height of the component.
     */
    public void setSize(final Dimension d) {
        super.setSize(d);
        this.setViewportView(_tbPane);
    }
}
