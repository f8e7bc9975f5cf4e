package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Definition of custom list, displayed into a scroll pane.
 */
public class CustomList extends JScrollPane {

    // ************************************************************************************************************************
    // DEFINITION OF INTERNAL ATTRIBUTES
    // ************************************************************************************************************************
    private JList _liCurrent = null;
    /**
     * Replaced outright by the UI mode constructor; the default constructor switches this instance
     * to automatic mode.
     */
    private UIMode m_uiMode = new UIMode();
    /**
     * When true, build empties the list model before adding the new items.
     */
    private boolean m_bRemoveAllElements = true;
    private boolean m_bSortItems = false;
    /**
     * Holds the items of the most recent build. They are sorted only if the sort flag was set
     * before that build. When sorting is off, this is the caller's own vector.
     */
    private Vector m_vLiItems = new Vector();

    // used to alertenance list of object which are interested in events triggered by the list
    private Vector vListeners = new Vector();
    private Vector vItmListeners = new Vector();
    private Vector vIdxListeners = new Vector();

    // ************************************************************************************************************************
    // CLASS CONSTRUCTORS
    // ************************************************************************************************************************
    /**
     * CustomList contstructor that creates a new <code>CustomList</code> instance. It assumes the current UI mode, based on the O/S type, is automatic.
     */
    public CustomList() {
        m_uiMode.setModeAuto();
    }

    /**
     * CustomList contstructor that creates a new <code>CustomList</code> instance.
     * 
     * @param uiMode
     *            type of UI mode
     */
    public CustomList(final UIMode uiMode) {
        m_uiMode = uiMode;
    }

    // ************************************************************************************************************************
    // DEFINITION OF GETTERS AND SETTERS METHODS
    // ************************************************************************************************************************

    /**
     * Sets current UI mode.
     * 
     * @param uiMode
     *            current UI mode type.
     */
    public synchronized void setUIMode(final UIMode uiMode) {
        m_uiMode = uiMode;
    }

    /**
     * Sets flag for sorting the list.
     * 
     * @param sort
     *            flag for sorting the list.
     */
    public synchronized void setSortItems(final boolean sort) {
        m_bSortItems = sort;
    }

    /**
     * Gets current UI mode.
     * 
     * @return the current UI mode type.
     */
    public synchronized UIMode getUIMode() {
        return m_uiMode;
    }

    /**
     * Set remove all list items.
     * 
     * @param removeAll
     *            true/false.
     */
    public synchronized void setRemoveAll(final boolean removeAll) {
        m_bRemoveAllElements = removeAll;
    }

    /**
     * Get remoceAllElements mode.
     * 
     * @return removeAllElements
     */
    public synchronized boolean getRemoveAll() {
        return m_bRemoveAllElements;
    }

    /**
     * Get flag indicating if the list items are to be sorted.
     * 
     * @return flag indicating if the list items are to be sorted.
     */
    public synchronized boolean getSortItems() {
        return m_bSortItems;
    }

    /**
     * Get list items sorted Vector.
     * 
     * @return Vector of sorted list items.
     */
    public synchronized Vector getSortedItemsV() {
        // Returns the stored vector itself, so changes made through it show up in later calls to
        // getSortedItems.
        return m_vLiItems;
    }

    /**
     * Get list items in sorted form.
     * 
     * @return array of sorted list items.
     */
    public synchronized String[] getSortedItems() {
        String[] tmpListItems = null;
        int vSize = 0;

        vSize = m_vLiItems.size();
        // Returns null, not an empty array, when there are no items. Each entry is the item's
        // toString text.
        if (vSize > 0) {
            tmpListItems = new String[vSize];
            for (int i = 0; i < vSize; i++) {
                tmpListItems[i] = m_vLiItems.elementAt(i).toString();
            }
        }
        return tmpListItems;
    }

    /**
     * Gets current class name.
     * 
     * @return current class name.
     */
    public static synchronized String getClassName() {
        // Builds a throwaway instance only to read its class. The text carries the "class " prefix
        // of Class.toString, e.g. "class com.fendenor.tocf.commongui.CustomList".
        return (new CustomList().getClass().toString());
    }

    // ************************************************************************************************************************
    // DEFINITION OF ACCESSOR METHODS
    // ************************************************************************************************************************

    /**
     * Sets the selection to be the cell at the given index.
     * 
     * @param index
     *            An integer designating the cell to select.
     */
    public synchronized void setSelectedIndex(final int index) {
        // The accessors below delegate straight to the inner list, which exists only after build
        // has run. Before that they throw NullPointerException.
        _liCurrent.setSelectedIndex(index);
    }

    /**
     * Retrieves the smallest selected cell index. Selection management is actually performed by the list's selection model. The -1 return value flags an empty selection: the smallest defined index number otherwise.
     * 
     * @return An integer designating the smallest selected index.
     */
    public synchronized int getSelectedIndex() {
        return (_liCurrent.getSelectedIndex());
    }

    /**
     * Changes the selection to be the set of cells specified by the array of indices.
     * 
     * @param indices
     *            An array of integers corresponding to indices of selectable objects to be presented on the list.
     */
    public synchronized void setSelectedIndices(final int[] indices) {
        _liCurrent.setSelectedIndices(indices);
    }

    /**
     * Retrieves the current selection as an array of indices.
     * 
     * @return An array of integers corresponding to indices of the selected objects presented on the list.
     */
    public synchronized int[] getSelectedIndices() {
        return (_liCurrent.getSelectedIndices());
    }

    /**
     * This method changes the list's selection to this value. If this value is not in the list, the selection is undefined.
     * 
     * @param selectValue
     *            The selectable object associated with the value to be selected.
     * @param shouldScroll
     *            true/false flag. If true it allows to scroll the list to the corresponding value.
     */
    public synchronized void setSelectedValue(final Object selectValue, final boolean shouldScroll) {
        _liCurrent.setSelectedValue(selectValue, shouldScroll);
    }

    /**
     * Retrieves the value of the smallest selected cell index. Actually, this value is internally managed by the model.
     * 
     * @return An object from the list model, or null if the selection is empty.
     */
    public synchronized Object getSelectedValue() {
        return (_liCurrent.getSelectedValue());
    }

    /**
     * Retrieves the current selection as an array of values.
     * 
     * @return An array of objects with contains all the currently selected list values.
     */
    public synchronized Object[] getSelectedValues() {
        return (_liCurrent.getSelectedValues());
    }

    /**
     * Deselects all the cells in the list.
     */
    public synchronized void clearSelection() {
        _liCurrent.clearSelection();
    }

    /**
     * Sets the list's font.
     * 
     * @param listFont
     *            The font to used in the list.
     */
    public synchronized void setListFont(final Font listFont) {
        _liCurrent.setFont(listFont);
    }

    /**
     * Gets the list's actual font.
     * 
     * @return The list's actual font.
     */
    public synchronized Font getlistFont() {
        return (_liCurrent.getFont());
    }

    /**
     * Sets the list tool tip text.
     * 
     * @param tooltip
     *            The associated tooltip to describe the list object.
     */
    public synchronized void setToolTipText(final String tooltip) {
        super.setToolTipText(tooltip);
        // Before build there is no inner list yet, so only the scroll pane gets the tip.
        if (_liCurrent != null) {
            _liCurrent.setToolTipText(tooltip);
        }
    }

    // ************************************************************************************************************************
    // DEFINITION OF LISTENERS-RELATED METHODS
    // ************************************************************************************************************************

    /**
     * Adds a listener for the <code>Select</code> event. The listener argument must be an object implementing the <code>ICustomListListeners</code> interface.
     * 
     * @param listener
     *            The custom list listener object you listen to its events.
     */
    public synchronized void addCustomListener(final ICustomListListeners listener) {
        // The first registration attaches the selection listener, which notifies all stored
        // listeners of this kind once. Adjusting events are not filtered out, so a drag can report
        // several changes.
        vListeners.addElement(listener);
        if (vListeners.size() == 1)
        _liCurrent.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent aEvent) {
                transmitListSelectionEvent(aEvent);
            }
        });
    }

    /**
     * Adds listeners to know of the events related to getting the item value.
     * 
     * @param customItmListener
     *            Listeners to know of the events related to getting the item value.
     */
    public synchronized void addCustomItmListener(final ICustomListListeners customItmListener) {
        // Forwards the selected item's text (type 0) to every item listener.
        vItmListeners.addElement(customItmListener);
        if (vItmListeners.size() == 1)
        _liCurrent.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent aEvent) {
                transmitValue(aEvent, 0);
            }
        });
    }

    /**
     * Adds listeners to know of the events related to getting the item index.
     * 
     * @param customIdxListener
     *            Listeners to know of the events related to getting the item index.
     */
    public synchronized void addCustomIdxListener(final ICustomListListeners customIdxListener) {
        // Forwards the selected index as text (type 1) to every index listener.
        vIdxListeners.addElement(customIdxListener);
        if (vIdxListeners.size() == 1)
        _liCurrent.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent aEvent) {
                transmitValue(aEvent, 1);
            }
        });
    }

    /**
     * Transmits the list object name and the associated selection event (trigerred by the selection on the list component).
     * 
     * @param aEvent
     *            The list selection event trigerred by the list component.
     */
    private synchronized void transmitListSelectionEvent(final ListSelectionEvent aEvent) {
        Object fakeSrc = null;
        String actionCmd = "";
        String elementName = "";
        fakeSrc = aEvent.getSource();
        // The event source is the inner JList, whose name was copied from this pane during the
        // first build. The name is null if the pane had no name then.
        elementName = ((JList) fakeSrc).getName();
        for (int j = 0; j < vListeners.size(); j++) {
            ((ICustomListListeners) vListeners.elementAt(j)).listSelect(elementName, aEvent);
        }
    }

    /**
     * Transmits the list object name and the requested value (associated with the selected event and trigerred by the selection on the list component).
     * 
     * @param aEvent
     *            The list selection event trigerred by the list component.
     * @param type
     *            0 = list item value; 1 - list item index.
     */
    private synchronized void transmitValue(final ListSelectionEvent aEvent, final int type) {
        Object fakeSrc = null;
        Object fakeObj = null;
        String actionCmd = "";
        String elementName = "";
        fakeSrc = aEvent.getSource();
        elementName = ((JList) fakeSrc).getName();

        String elementValue = "";
        // Any type other than 0 or 1 sends an empty value string.
        if (type == 0) {
            // an emptied selection has no value
            Object selectedValue = ((JList) fakeSrc).getSelectedValue();
            if (selectedValue != null) {
                elementValue = selectedValue.toString();
            }
        }
        if (type == 1) {
            // An emptied selection, e.g. after a rebuild, is reported as "-1".
            elementValue = Integer.toString(((JList) fakeSrc).getSelectedIndex());
        }
        Vector vTypeListeners = (type == 0) ? vItmListeners : vIdxListeners;
        for (int j = 0; j < vTypeListeners.size(); j++) {
            ((ICustomListListeners) vTypeListeners.elementAt(j)).listSelect(elementName, elementValue, aEvent);
        }
    }

    // ************************************************************************************************************************
    // DEFINITION OF UI BUILDER METHODS
    // ************************************************************************************************************************
    /**
     * Builds the list element.
     * 
     * @param listItems
     *            Array of items to be listed by the list object.
     */
    public synchronized void build(final String[] listItems) {
        // Defaults are an empty tooltip, preselection -1 (none) and font Constants.ftLST.
        build(listItems, "");
    }

    /**
     * Builds the list element.
     * 
     * @param listItems
     *            Array of items to be listed by the list object.
     * @param tooltip
     *            List tool tip text.
     */
    public synchronized void build(final String[] listItems, final String tooltip) {
        build(listItems, tooltip, -1, Constants.ftLST);
    }

    /**
     * Builds the list element.
     * 
     * @param listItems
     *            Array of items to be listed by the list object.
     * @param tooltip
     *            List tool tip text.
     * @param presel
     *            Pre-selected list item.
     */
    public synchronized void build(final String[] listItems, final String tooltip, final int presel) {
        build(listItems, tooltip, presel, Constants.ftLST);
    }

    /**
     * Builds the list element.
     * 
     * @param listItems
     *            Array of items to be listed by the list object.
     * @param presel
     *            Pre-selected list item.
     */
    public synchronized void build(final String[] listItems, final int presel) {
        build(listItems, "", presel);
    }

    /**
     * Builds the list element.
     * 
     * @param listItems
     *            Array of items to be listed by the list object.
     * @param tooltip
     *            List tool tip text.
     * @param presel
     *            Pre-selected list item.
     * @param sFont
     *            Font for the listed items.
     */
    public synchronized void build(final String[] listItems, final String tooltip, final int presel, final Font sFont) {
        Vector initVector = new Vector();

        // The items are converted to a Vector through Util and handed to the Vector overload.
        initVector = Util.strArrayToVector(listItems);
        build(initVector, tooltip, presel, sFont);
    }

    /**
     * Builds the list element.
     * 
     * @param listItems
     *            Vector of items to be listed by the list object.
     */
    public synchronized void build(final Vector listItems) {
        build(listItems, "");
    }

    /**
     * Builds the list element.
     * 
     * @param listItems
     *            Vector of items to be listed by the list object.
     * @param presel
     *            Pre-selected list item.
     */
    public synchronized void build(final Vector listItems, final int presel) {
        build(listItems, "", presel);
    }

    /**
     * Builds the list element.
     * 
     * @param listItems
     *            Vector of items to be listed by the list object.
     * @param tooltip
     *            List tool tip text.
     */
    public synchronized void build(final Vector listItems, final String tooltip) {
        build(listItems, tooltip, -1, Constants.ftLST);
    }

    /**
     * Builds the list element.
     * 
     * @param listItems
     *            Vector of items to be listed by the list object.
     * @param tooltip
     *            List tool tip text.
     * @param presel
     *            Pre-selected list item.
     */
    public synchronized void build(final Vector listItems, final String tooltip, final int presel) {
        build(listItems, tooltip, presel, Constants.ftLST);
    }

    /**
     * Builds the list element.
     * 
     * @param listItems
     *            Vector of items to be listed by the list object.
     * @param tooltip
     *            List tool tip text.
     * @param presel
     *            Pre-selected list item.
     * @param sFont
     *            Font for the listed items.
     */
    public synchronized void build(final Vector listItems, final String tooltip, final int presel, final Font sFont) {
        // variables for UI control
        DefaultListModel elements = new DefaultListModel();
        int itemsLength = 0;
        // The inner list is created only on the first build. Later builds keep it, its name and
        // its font, and replace only the model, so the sFont of later calls has no effect.
        if (_liCurrent == null) {
            _liCurrent = new JList();
            // The pane's name moves to the inner list, which is the name events report, and the
            // pane itself gets an "SP" suffix. A pane named "lstAcc" yields list "lstAcc" and pane
            // "lstAccSP".
            if (!Util.emptyIfNull(getName()).equals("")) {
                _liCurrent.setName(getName());
                setName(getName() + "SP");
            }
            _liCurrent.setFont(sFont);
            _liCurrent.setSelectedIndex(-1);
        }
        if (m_bSortItems) {
            // When sorting is on, the stored items come from Util.sortVectors instead of the
            // caller's vector.
            m_vLiItems = Util.sortVectors(listItems);
        } else {
            m_vLiItems = listItems;
        }
        // A null or empty tooltip leaves the previous one in place.
        if (!Util.emptyIfNull(tooltip).equals("")) {
            _liCurrent.setToolTipText(tooltip);
        }
        // Re-configure view...
        if (_liCurrent.getModel() instanceof DefaultListModel) {
            elements = (DefaultListModel) _liCurrent.getModel();
        } else {
            _liCurrent.setModel(elements);
        }
        if (m_bRemoveAllElements) {
            try {
                elements.removeAllElements();
            } catch (Exception e) {

            }
        }
        itemsLength = m_vLiItems.size();
        if (itemsLength > 0) {
            for (int j = 0; j < m_vLiItems.size(); j++) {
                // Items are stored as their toString text, so selected values read back as String
                // rather than the original objects.
                elements.addElement((m_vLiItems.elementAt(j)).toString());
            }
        }
        // A negative preselection, such as the -1 default, leaves nothing selected. Setting a
        // selection here notifies any listeners already attached.
        if (presel <= m_vLiItems.size()) {
            if (presel >= 0) {
                _liCurrent.setSelectedIndex(presel);
            }
        }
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
        // Build never installs the inner list in the viewport; only these size and bounds
        // overrides do. The list therefore shows once the pane is sized or laid out after build,
        // and before build the viewport gets no view.
        super.setBounds(x, y, width, height);
        this.setViewportView(_liCurrent);
    }

    /**
     * Moves and resizes this component.
     * 
     * @param rect
     *            New bounds of the object.
     */
    public void setBounds(final Rectangle rect) {
        super.setBounds(rect);
        this.setViewportView(_liCurrent);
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
        this.setViewportView(_liCurrent);
    }

    /**
     * Resizes this component so that it has the specified size.
     * 
     * @param d
     *            The dimension containing width and height of the component.
     */
    public void setSize(final Dimension d) {
        super.setSize(d);
        this.setViewportView(_liCurrent);
    }
}
