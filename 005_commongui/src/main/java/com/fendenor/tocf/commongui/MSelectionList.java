package com.fendenor.tocf.commongui;

import com.fendenor.tocf.common.Util;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JButton;

/**
 * Multiple Selection List.<br>
 * This dialog has a source list of items and a result list of strings. The
 * user can move items between the two lists and reorder the result list. Its
 * parameters are given through set and get methods:
 * <ul>
 * <li>selection list - Vector containing the values to choose from
 * <li>result list - Vector containing the existing selection; on OK it is
 * replaced by the new selection
 * <li>uiMode - UI mode of the dialog
 * <li>sorted - if true the source list is displayed sorted
 * </ul>
 */
public class MSelectionList extends javax.swing.JDialog implements ICustomButtonListeners, ICustomListListeners {
	// ---------------------------------------------------------------------------------
	// Global variables
	// ---------------------------------------------------------------------------------

	private Vector m_vSelList = new Vector();
	// Vector containing the values to choose from
	private Vector m_vResultList = new Vector();
	// Vector containing the selected values
	private UIMode m_uiMode = new UIMode();
	// UIMode of the dialog
	private boolean m_bSorted = true;
	// if true then the vector get displayed sorted on screen

	private Vector m_vTmpResultList = new Vector();
	// temporary copy, can be saved or destroyed depending if okay or not
	private Vector m_vDspSelList = new Vector();
	// used to know what to display in the first list(the filtered one)

	private Rectangle reFSizeRef = new Rectangle();
	// used to detect a form size change
	private MSelectionList mslFrame = null;
	private javax.swing.JFrame jFrame = null;
	/**
	 * Each instance of this dialog has its own panel; initialize() sets it back to null so that
	 * each start() builds a new panel.
	 */
	private javax.swing.JPanel jContentPane = null;
	private javax.swing.JScrollPane jScrollPane1 = null;
	private javax.swing.JScrollPane jScrollPane2 = null;
	private CustomList jList1 = null;
	private CustomList jList2 = null;
	private javax.swing.JButton jBtAdd = null;
	private javax.swing.JButton jBtRemove = null;
	/**
	 * Never reset, so the Up and Down buttons are created once per dialog and reused by every
	 * later start() of that dialog.
	 */
	private CustomButton jBtUp = null;
	private CustomButton jBtDown = null;
	private javax.swing.JButton jBtCancel = null;
	private javax.swing.JButton jBtOK = null;
	private java.awt.Font ftButton1 = new java.awt.Font("Serif", java.awt.Font.PLAIN, 10);
	private java.awt.Font ftButton2 = new java.awt.Font("Serif", java.awt.Font.BOLD, 11);

	private static boolean bAddEn = false;
	private static boolean bRemoveEn = false;
	private static boolean bUpEn = false;
	private static boolean bDownEn = false;
	private static final String WINDOW_TITLE = "Multiple Selection List";
	private static final int WINDOW_HEIGHT = 210;
	private static final int WINDOW_WIDTH = 400;

	public MSelectionList() {

	}

	/**
	 * This method initializes this.
	 * 
	 * @return void
	 */
	public void start() {
		try {
			// Runs before initialize() so the components are built under this mode; it acts on
			// whatever UIMode object is set, including one given to setUIMode().
			m_uiMode.setModeAuto();
			initialize();
			setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method sets the input list.
	 * 
	 * @param vector
	 *            a vector getting the list
	 * 
	 * @return void
	 */
	public void setSelectionList(Vector vector) {
		// The caller's vector is stored, not copied; it is read only when the source list is
		// built.
		this.m_vSelList = vector;
	}

	/**
	 * This method gets the input list.
	 * 
	 * @return vector containing the input list
	 */
	public Vector getSelectionList() {
		return this.m_vSelList;
	}

	/**
	 * This method sets the result list.
	 * 
	 * @param vector
	 *            a vector getting the result list
	 * 
	 * @return void
	 */
	public void setResultList(Vector vector) {
		this.m_vResultList = vector;
	}

	/**
	 * This method gets the result list.
	 * 
	 * @return vector containing the result list
	 */
	public Vector getResultList() {
		return this.m_vResultList;
	}

	/**
	 * This method sets the ordering of the list on the left.
	 * 
	 * @param bOrder
	 *            true to display the list sorted
	 * 
	 * @return void
	 */
	public void setSorted(boolean bOrder) {
		this.m_bSorted = bOrder;
	}

	/**
	 * This method gets the ordering of the list on the left.
	 * 
	 * @return boolean giving the ordering status of the list
	 */
	public boolean getSorted() {
		return this.m_bSorted;
	}

	/**
	 * This method sets the current uiMode.
	 * 
	 * @param uiMode
	 *            the UIMode to enforce
	 * 
	 * @return void
	 */
	public void setUIMode(UIMode uiMode) {
		this.m_uiMode = uiMode;
	}

	/**
	 * This method gets the current uiMode.
	 * 
	 * @return UIMode the current UIMode
	 */
	public UIMode getUIMode() {
		return this.m_uiMode;
	}

	/**
	 * This method initializes this.
	 * 
	 * @return void
	 */
	private void initialize() {
		// Applies the default size only when the caller has not sized the dialog before start().
		if ((getHeight() <= 0) && (getWidth() <= 0)) {
			setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
		}
		// Keeps a title the caller set, treating null the same as an empty title.
		if (Util.emptyIfNull(this.getTitle()).equals("")) {
			setTitle(this.WINDOW_TITLE);
		}
		// Clearing the lists forces getJList1/getJList2 to repopulate from the current selection
		// and result vectors.
		this.jContentPane = null;
		this.jList1 = null;
		this.jList2 = null;
		setContentPane(getJContentPane(0, 0));
	}

	/**
	 * This method is called from Windows, to repaint the object.
	 * 
	 * @return void
	 */
	public void paint(Graphics g) {
		Rectangle rect = new Rectangle();
		int iW = 0;
		int iH = 0;
		int iX = 0;
		int iY = 0;
		int iWOffset = 0;
		int iHOffset = 0;
		int iSizeReset = 0;
		
		super.paint(g);
		rect = this.getBounds();
		iW = (int) rect.getWidth();
		iH = (int) rect.getHeight();

		// Enforces a minimum size of 400x210, so the offsets passed below are never negative.
		if ((iW < WINDOW_WIDTH) || (iH < WINDOW_HEIGHT)) {
			iSizeReset = 1;
		}

		if (iSizeReset == 1) {
			this.setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
			this.setVisible(true);
		}
		rect = this.getBounds();
		iW = (int) rect.getWidth();
		iH = (int) rect.getHeight();
		iX = (int) rect.getX();
		iY = (int) rect.getY();

		// Relayout happens only when the bounds change, so a repaint with the same bounds does not
		// rebuild the panel again.
		if (! rect.equals(reFSizeRef)) {
			// bounds changed: resize and reposition the components
			reFSizeRef = rect;
			// Offsets are the growth beyond the default size. A 500x260 window gives 100 and 50:
			// each list gets 50 wider and 50 taller, the right list moves 50 right, and the Up,
			// Down and OK buttons move 100 right.
			setContentPane(getJContentPane(iW - WINDOW_WIDTH, iH - WINDOW_HEIGHT));
		}
	}

	/*
	 * Enabling or not the buttons depending on selections
	 */
	private void repaintObjects() {
		GUIUtil appUtil = new GUIUtil();
		Object oAppROData;
		JButton jtnTmp = new JButton();
		String sXX = "";
		int iX = -1;
		int iY = -1;

		// getJList1 calls this before jList2 exists, so an early call throws. The exception is
		// dropped here and button states are set again once both lists are built.
		try {

			iX = this.jList1.getSelectedIndex();
			iY = this.jList2.getSelectedIndex();

			bAddEn = false;
			bRemoveEn = false;
			bUpEn = false;
			bDownEn = false;

			// Add needs a source selection, Remove needs a result selection, Up is disabled on the
			// first result row and Down on the last.
			if (iX >= 0) {
				bAddEn = true;
			}
			if (iY >= 0) {
				bRemoveEn = true;
				if (iY > 0) {
					bUpEn = true;
				}
				if (iY < this.m_vTmpResultList.size() - 1) {
					bDownEn = true;
				}
			}

			sXX = "class javax.swing.JButton";
			Object appROButton = appUtil.getComponentByName(this.jContentPane, "add", sXX);
			if (appROButton != null) {
				((JButton) appROButton).setEnabled(bAddEn);
			}

			appROButton = appUtil.getComponentByName(this.jContentPane, "remove", sXX);
			if (appROButton != null) {
				((JButton) appROButton).setEnabled(bRemoveEn);
			}

			appROButton = appUtil.getComponentByName(this.jContentPane, "up", sXX);
			if (appROButton != null) {
				((JButton) appROButton).setEnabled(bUpEn);
			}

			appROButton = appUtil.getComponentByName(this.jContentPane, "down", sXX);
			if (appROButton != null) {
				((JButton) appROButton).setEnabled(bDownEn);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * This method initializes jContentPane.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJContentPane(int iWOffset, int iHOffset) {
		if (jContentPane == null) {
			jContentPane = new javax.swing.JPanel();
		}
		jContentPane.setLayout(null);
		jContentPane.add(getJList1(iWOffset, iHOffset), null);
		jContentPane.add(getJList2(iWOffset, iHOffset), null);
		jContentPane.add(getJBtAdd(iWOffset, iHOffset), null);
		jContentPane.add(getJBtRemove(iWOffset, iHOffset), null);
		jContentPane.add(getJBtUp(iWOffset, iHOffset), null);
		jContentPane.add(getJBtDown(iWOffset, iHOffset), null);
		jContentPane.add(getJBtCancel(iWOffset, iHOffset), null);
		jContentPane.add(getJBtOK(iWOffset, iHOffset), null);
		repaintObjects();
		return jContentPane;
	}

	/**
	 * This method initializes jList1
	 * 
	 * @return CustomList
	 */
	private CustomList getJList1(int iWOffset, int iHOffset) {
		GUISettings guiSettings = new GUISettings();
		String sTmp = "";

		if (jList1 == null) {
			jList1 = new CustomList();
			jList1.setName("list1");
			jList1.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.black, 1));
			populateSrcList();
			jList1.build(m_vDspSelList, "Source List");
			jList1.addCustomIdxListener(this);
		}

		// Width growth is split evenly between the two lists with integer division, so an offset
		// of 101 gives 50 to each.
		jList1.setBounds(11, 11, 120 + iWOffset / 2, 121 + iHOffset);
		repaintObjects();

		return jList1;
	}

	/**
	 * This method initializes jList2
	 * 
	 * @return CustomList
	 */
	private CustomList getJList2(int iWOffset, int iHOffset) {
		GUISettings guiSettings = new GUISettings();
		String sTmp = "";

		if (jList2 == null) {
			jList2 = new CustomList();
			jList2.setName("list2");
			jList2.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.black, 1));
			populateResList();
			jList2.build(m_vTmpResultList, "Result List");
			jList2.addCustomIdxListener(this);
		}

		// The right list starts after the left list's extra width, which keeps the Add and Remove
		// column centred between the lists.
		jList2.setBounds(231 + iWOffset / 2, 11, 120 + iWOffset / 2, 121 + iHOffset);
		repaintObjects();

		return jList2;
	}

	/**
	 * This method initializes jBtAdd
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJBtAdd(int iWOffset, int iHOffset) {
		if (jBtAdd == null) {
			jBtAdd = new javax.swing.JButton();
			jBtAdd.setName("Add");
			jBtAdd.setText("Add >>");
			jBtAdd.setFont(this.ftButton1);
			jBtAdd.setToolTipText("Add the selected element to the result list");
			jBtAdd.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					addToResult();
				}
			});
		}
		jBtAdd.setBounds(135 + iWOffset / 2, 15, 90, 27);
		return jBtAdd;
	}

	/**
	 * This method initializes jBtRemove
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJBtRemove(int iWOffset, int iHOffset) {
		if (jBtRemove == null) {
			jBtRemove = new javax.swing.JButton();
			jBtRemove.setName("Remove");
			jBtRemove.setText("<< Remove");
			jBtRemove.setFont(this.ftButton1);
			jBtRemove.setToolTipText("Remove the selected element from the result list");
			jBtRemove.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					removeFromResult();
				}
			});
		}
		jBtRemove.setBounds(135 + iWOffset / 2, 46, 90, 27);
		return jBtRemove;
	}

	/**
	 * This method initializes jBtUp
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJBtUp(int iWOffset, int iHOffset) {
		String sTT = "";
		GUISettings guiSettings = new GUISettings();
		if (jBtUp == null) {
			jBtUp = new CustomButton();
			jBtUp.setName("Up");
			jBtUp.setBorderPainted(false);
			jBtUp.setOpaque(false);
			jBtUp.build("/resources/btUp.png", "Push the selected element up one step");
			jBtUp.addCustomListener(this);
		}

		// Up and Down follow the full width offset so they stay against the right edge.
		jBtUp.setBounds(355 + iWOffset, 11, 30, 30);

		return jBtUp;
	}

	/**
	 * This method initializes jBtDown
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJBtDown(int iWOffset, int iHOffset) {
		String sTT = "";
		GUISettings guiSettings = new GUISettings();

		if (jBtDown == null) {
			jBtDown = new CustomButton();
			jBtDown.setName("Down");
			jBtDown.setBorderPainted(false);
			jBtDown.setOpaque(false);
			jBtDown.build("/resources/btDown.png", "Push the selected element down one step");
			jBtDown.addCustomListener(this);
		}

		jBtDown.setBounds(355 + iWOffset, 42, 30, 30);

		return jBtDown;
	}

	/**
	 * This method initializes jBtCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJBtCancel(int iWOffset, int iHOffset) {
		if (jBtCancel == null) {
			jBtCancel = new javax.swing.JButton();
			jBtCancel.setName("Cancel");
			jBtCancel.setFont(this.ftButton2);
			jBtCancel.setText("Cancel");
			jBtCancel.setToolTipText("Cancel the selection");
			jBtCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					closeWindow();
				}
			});
		}
		jBtCancel.setBounds(11, 140 + iHOffset, 86, 30);
		return jBtCancel;
	}

	/**
	 * This method initializes jBtOK
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJBtOK(int iWOffset, int iHOffset) {
		if (jBtOK == null) {
			jBtOK = new javax.swing.JButton();
			jBtOK.setName("OK");
			jBtOK.setFont(this.ftButton2);
			jBtOK.setText("OK");
			jBtOK.setToolTipText("Confirm the selection");
			jBtOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only OK publishes the working copy; Cancel leaves m_vResultList as it was.
					// The caller's vector is not modified, so the new selection must be read with
					// getResultList().
					m_vResultList = new Vector(m_vTmpResultList);
					closeWindow();
				}
			});
		}
		jBtOK.setBounds(298 + iWOffset, 140 + iHOffset, 86, 30);
		return jBtOK;
	}

	/*
	 * populates the temporary result list with the result elements that exist in
	 * the selection list
	 */
	private void populateResList() {
		String sTmp = "";
		// Keeps the result order but drops entries absent from the selection list. In testIt,
		// Toto2 and Toto3 stay and Toto6 is dropped. Matching is on the toString() value.
		m_vTmpResultList.removeAllElements();
		if (m_vResultList.size() > 0) {
			for (int i = 0; i < m_vResultList.size(); i++) {
				sTmp = m_vResultList.elementAt(i).toString();
				if (m_vSelList.contains(sTmp) == true) {
					m_vTmpResultList.addElement(sTmp);
				}
			}
		}
	}

	/*
	 * populates the tmp list with elements not already existing in the result list
	 */
	private void populateSrcList() {
		String sTmp = "";
		m_vDspSelList.removeAllElements();
		if (m_vSelList.size() > 0) {
			for (int i = 0; i < m_vSelList.size(); i++) {
				sTmp = m_vSelList.elementAt(i).toString();
				// Items already chosen are left out of the source list. In testIt the source list
				// shows Tata, Tutu, Toto1 and Toto4.
				if (m_vResultList.contains(sTmp) == false) {
					m_vDspSelList.addElement(sTmp);
				}
			}
			if (m_bSorted == true) {
				m_vDspSelList = Util.sortVectors(m_vDspSelList);
			}

		}
	}

	// moves selected element into dst list
	private void addToResult() {
		int iTmp = -1;
		String sTmp = "";
		iTmp = this.jList1.getSelectedIndex();
		if (iTmp >= 0 && iTmp <= m_vDspSelList.size()) {
			sTmp = m_vDspSelList.elementAt(iTmp).toString();
			m_vDspSelList.removeElementAt(iTmp);
			m_vTmpResultList.addElement(sTmp);
			refreshLists();
		}
	}

	// moves selected element into src list
	private void removeFromResult() {
		int iTmp = -1;
		String sTmp = "";
		iTmp = this.jList2.getSelectedIndex();
		if (iTmp >= 0 && iTmp <= m_vTmpResultList.size()) {
			sTmp = m_vTmpResultList.elementAt(iTmp).toString();
			m_vTmpResultList.removeElementAt(iTmp);
			// The removed item is appended to the source list; refreshLists re-sorts it into place
			// when sorting is on.
			m_vDspSelList.addElement(sTmp);
			refreshLists();
		}
	}

	// redisplay objects
	private void refreshLists() {
		refreshLists(true, -1);
	}

	private void refreshLists(boolean bClearSelection, int iResultIdxToSelect) {
		GUISettings guiSettings = new GUISettings();

		// Sorting again here puts items returned by Remove back into order.
		if (m_bSorted == true) {
			m_vDspSelList = Util.sortVectors(m_vDspSelList);
		}

		jList1.build(m_vDspSelList);
		// Building with an index keeps the moved row selected, so Up or Down can be pressed
		// repeatedly on the same item.
		if (bClearSelection == true || iResultIdxToSelect < 0)
			jList2.build(m_vTmpResultList);
		else
			jList2.build(m_vTmpResultList, iResultIdxToSelect);

		// The source selection is always cleared, so Add stays disabled until the user selects
		// again.
		jList1.clearSelection();
		if (bClearSelection == true)
			jList2.clearSelection();

		repaintObjects();
	}

	// moves up the element in 2nd List
	private void moveElementUp() {
		int iX = -1;
		String sTmp = "";
		String sTmp1 = "";
		iX = this.jList2.getSelectedIndex();
		// Swaps the selected row with the one above it, and the selection follows the item to iX -
		// 1.
		if (iX > 0) {
			sTmp = this.m_vTmpResultList.elementAt(iX - 1).toString();
			sTmp1 = this.m_vTmpResultList.elementAt(iX).toString();
			this.m_vTmpResultList.setElementAt(sTmp1, iX - 1);
			this.m_vTmpResultList.setElementAt(sTmp, iX);
			refreshLists(false, iX - 1);
		}
	}

	// moves down the element in 2nd List
	private void moveElementDown() {
		int iX = -1;
		String sTmp = "";
		String sTmp1 = "";
		iX = this.jList2.getSelectedIndex();
		// Down is disabled on the last row, so iX + 1 stays within the list when this runs from
		// the button.
		if (iX < this.m_vTmpResultList.size() - 1) {
			sTmp = this.m_vTmpResultList.elementAt(iX).toString();
			sTmp1 = this.m_vTmpResultList.elementAt(iX + 1).toString();
			this.m_vTmpResultList.setElementAt(sTmp1, iX);
			this.m_vTmpResultList.setElementAt(sTmp, iX + 1);
			refreshLists(false, iX + 1);
		}
	}

	/*
	 * Closing window
	 */
	private void closeWindow() {
		this.dispose();
	}

	// ---------------------------------------------------------------------------------
	// INHERITED FROM ICUSTOM INTERFACES
	// ---------------------------------------------------------------------------------
	public void buttonClick(String sBtName, java.awt.event.ActionEvent e) {
		// Names must match those given with setName() in getJBtUp and getJBtDown.
		if (sBtName.equals("Up")) {
			moveElementUp();
		}
		if (sBtName.equals("Down")) {
			moveElementDown();
		}
	}

	public void listSelect(String sListName, javax.swing.event.ListSelectionEvent e) {
		repaintObjects();
	}

	/**
	 * Both selection callbacks only recompute which buttons are enabled.
	 */
	public void listSelect(String sListName, String sValue, javax.swing.event.ListSelectionEvent e) {
		repaintObjects();
	}

	public void browseClick(String sBfName, String sPath, java.awt.event.ActionEvent e) {

	}

	/*
	 * Test method
	 */
	public void testIt() {
		Vector v = new Vector();
		Vector v1 = new Vector();

		try {

			v.addElement("Tata");
			v.addElement("Tutu");
			v.addElement("Toto1");
			v.addElement("Toto2");
			v.addElement("Toto3");
			v.addElement("Toto4");

			v1.addElement("Toto2");
			v1.addElement("Toto3");
			v1.addElement("Toto6");

			mslFrame = new MSelectionList();
			mslFrame.setSelectionList(v);
			mslFrame.setResultList(v1);
			mslFrame.start();
			mslFrame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			mslFrame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosed(java.awt.event.WindowEvent e) {
					// Closing the test dialog ends the JVM; this applies only to the testIt
					// harness.
					System.exit(0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * main method
	 */
	public static void main(String[] args) {
		try {
			MSelectionList msl = new MSelectionList();
			msl.testIt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
