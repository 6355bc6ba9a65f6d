/*
 * Tests VolatileArrayList, which records added, removed and updated elements in its
 * VolatileListState until resetState. Each test checks that state after plain list calls, iterator
 * and sub-list changes, element value changes, attempts to store non-Volatile values, and
 * equality. The three Attribute fields are built again for every test.
 */
package us.co.talsarex.common.dataobject;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

public class VolatileArrayListTest {

    /**
     * JUnit builds a new instance for each test method, so value changes made to these attributes
     * in one test do not carry into another.
     */
    private Attribute a = new Attribute("a", "1");
    private Attribute b = new Attribute("b", "2");
    private Attribute c = new Attribute("c", "3");

    @Test
    public void addRemoveAndSetAreTrackedUntilReset() {
        VolatileArrayList list = new VolatileArrayList(Arrays.asList(new Object[] {a, b}));
        // This clears whatever construction recorded, so only the later calls are checked.
        list.resetState();
        assertFalse(list.isDirty());

        // c is added at the end and a is removed by equality, and the state lists each change
        // once.
        list.add(c);
        list.remove(a);
        VolatileListState state = list.getVolatileListState();
        assertTrue(list.isDirty());
        assertEquals(Arrays.asList(new Object[] {c}), state.getAdded());
        assertEquals(Arrays.asList(new Object[] {a}), state.getRemoved());

        list.resetState();
        assertFalse(list.isDirty());
        // set replaces b with a, so the state counts a as added and b as removed, matching the
        // add-then-remove order in AbstractVolatileList.set.
        list.set(0, a);
        assertEquals(Arrays.asList(new Object[] {a, c}), list);
        assertEquals(Arrays.asList(new Object[] {a}), state.getAdded());
        assertEquals(Arrays.asList(new Object[] {b}), state.getRemoved());
    }

    @Test
    public void iteratorSubListAndClearTellTheState() {
        VolatileArrayList list = new VolatileArrayList(Arrays.asList(new Object[] {a, b, c}));
        // Removing through the iterator and clearing a one-element sub list both end in
        // remove(int), so both removals reach the state, a first and then b.
        Iterator iterator = list.iterator();
        iterator.next();
        iterator.remove();
        list.subList(0, 1).clear();
        assertEquals(Arrays.asList(new Object[] {c}), list);
        assertEquals(Arrays.asList(new Object[] {a, b}), list.getVolatileListState().getRemoved());

        // clear adds c to the removed list, which now holds all three elements.
        list.clear();
        assertEquals(3, list.getVolatileListState().getRemoved().size());
    }

    @Test
    public void removingAnAddedElementLeavesNoChange() {
        VolatileArrayList list = new VolatileArrayList();
        // Adding an element and then removing it cancels out, so the list stays clean.
        list.add(a);
        list.remove(0);
        assertFalse(list.isDirty());
    }

    @Test
    public void updatedElementsMakeTheListDirty() {
        VolatileArrayList list = new VolatileArrayList(Arrays.asList(new Object[] {a}));
        list.resetState();
        // Changing an element's own value, not the list, makes the list dirty and lists the
        // element as updated, and the list's resetState also resets the element.
        a.setValue("changed");
        assertTrue(list.isDirty());
        assertEquals(Arrays.asList(new Object[] {a}), list.getVolatileListState().getUpdated());
        list.resetState();
        assertFalse(a.isDirty());
    }

    @Test
    public void nonVolatileElementsAreRejected() {
        try {
            new VolatileArrayList(Arrays.asList(new Object[] {"plain"}));
            fail("constructor took a non-Volatile element");
        } catch (IllegalArgumentException expected) {
        }
        VolatileArrayList list = new VolatileArrayList();
        try {
            // The add is refused before the list changes, so the list stays empty and clean;
            // likewise, a refused set keeps a in place and the list clean.
            list.add("plain");
            fail("add took a non-Volatile element");
        } catch (IllegalArgumentException expected) {
        }
        assertTrue(list.isEmpty());
        assertFalse(list.isDirty());
        list = new VolatileArrayList(Arrays.asList(new Object[] {a}));
        list.resetState();
        try {
            list.set(0, "plain");
            fail("set took a non-Volatile element");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(Arrays.asList(new Object[] {a}), list);
        assertFalse(list.isDirty());
    }

    @Test
    public void equalOnlyToAnotherVolatileArrayList() {
        VolatileArrayList list = new VolatileArrayList(Arrays.asList(new Object[] {a}));
        assertEquals(new VolatileArrayList(Arrays.asList(new Object[] {a})), list);
        // The list equals another VolatileArrayList with equal elements, but not a plain List with
        // the same elements.
        assertFalse(list.equals(Arrays.asList(new Object[] {a})));
        assertTrue(list.toString().startsWith("VolatileArrayList["));
    }
}
