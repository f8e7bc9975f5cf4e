/*
 * Drives MSelectionList on the Swing event thread. Each test fills the lists, presses buttons
 * found by component name, and reads the result list that the dialog publishes after OK.
 */
package com.fendenor.tocf.commongui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The selection dialog's job (needs a display: .ci/run starts Xvfb). */
class MSelectionListTest {

	@Test
	void addThenOkPublishesTheResultListWithoutUnknownEntries() throws Exception {
		MSelectionList msl = new MSelectionList();
		msl.setSelectionList(new Vector<>(List.of("Tata", "Tutu", "Toto1")));
		// Toto6 is not in the selection list, and the expected result shows that it is dropped.
		msl.setResultList(new Vector<>(List.of("Toto1", "Toto6")));
		SwingUtilities.invokeAndWait(() -> {
			msl.start();
			((javax.swing.JList<?>) find(msl, "list1")).setSelectedIndex(0);
			((JButton) find(msl, "Add")).doClick();
			((JButton) find(msl, "OK")).doClick();
		});
		// The added item goes to the end of the result list, and OK closes the dialog, so it is no
		// longer displayable.
		assertEquals(List.of("Toto1", "Tata"), msl.getResultList());
		assertFalse(msl.isDisplayable());
	}

	@Test
	void reopeningAfterOkKeepsTheResultList() throws Exception {
		MSelectionList msl = new MSelectionList();
		msl.setSelectionList(new Vector<>(List.of("Tata", "Tutu")));
		msl.setResultList(new Vector<>(List.of("Tutu")));
		SwingUtilities.invokeAndWait(() -> {
			msl.start();
			((JButton) find(msl, "OK")).doClick();
			// A second start and OK with no changes must keep the result that the first OK
			// published.
			msl.start();
			((JButton) find(msl, "OK")).doClick();
		});
		assertEquals(List.of("Tutu"), msl.getResultList());
	}

	@Test
	void secondDialogMovesItsOwnResultRows() throws Exception {
		// Two dialogs are set up alike so that the test can show that buttons of the second one
		// act only on the second one's own list.
		MSelectionList first = new MSelectionList(), second = new MSelectionList();
		for (MSelectionList msl : List.of(first, second)) {
			msl.setSelectionList(new Vector<>(List.of("A", "B")));
			msl.setResultList(new Vector<>(List.of("A", "B")));
		}
		SwingUtilities.invokeAndWait(() -> {
			first.start();
			// In the second dialog, the first result row A is moved down below B and OK is
			// pressed; the expected B, A is the second dialog's own list.
			second.start();
			((javax.swing.JList<?>) find(second, "list2")).setSelectedIndex(0);
			((JButton) find(second, "Down")).doClick();
			((JButton) find(second, "OK")).doClick();
			// The first dialog is closed without OK, and its result is not checked.
			first.dispose();
		});
		assertEquals(List.of("B", "A"), second.getResultList());
	}

	/**
	 * Searches depth-first by component name through nested containers and returns null when no
	 * component has that name, which makes the calls above fail with NullPointerException.
	 */
	static Component find(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (name.equals(child.getName())) return child;
			if (child instanceof Container) {
				Component found = find((Container) child, name);
				if (found != null) return found;
			}
		}
		return null;
	}
}
