/*
 * Tests the set, map and data object members of the Volatile family. Each one records added and
 * removed entries until resetState, and becomes dirty when a contained Volatile element changes
 * its own value. The map test runs the same steps on a hash map and on a tree map.
 */
package us.co.talsarex.common.dataobject;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class VolatileCollectionsTest {

    private Attribute a = new Attribute("a", "1");
    private Attribute b = new Attribute("b", "2");

    @Test
    public void setsTrackAddsRemovesAndUpdates() {
        // After the reset, adding b and removing a are each recorded, and once b's own value
        // changes the updated set holds b.
        VolatileHashSet set = new VolatileHashSet(Arrays.asList(new Object[] {a}));
        set.resetState();
        set.add(b);
        assertEquals(Arrays.asList(new Object[] {b}), set.getVolatileSetState().getAdded());
        set.remove(a);
        assertEquals(Arrays.asList(new Object[] {a}), set.getVolatileSetState().getRemoved());
        set.resetState();
        assertFalse(set.isDirty());
        b.setValue("changed");
        assertTrue(set.isDirty());
        assertEquals(Arrays.asList(new Object[] {b}), new ArrayList(set.getVolatileSetState().getUpdated()));
        // Removal through the iterator is tracked too; the element removed depends on hash order,
        // so only the count is checked.
        Iterator iterator = set.iterator();
        iterator.next();
        iterator.remove();
        assertEquals(1, set.getVolatileSetState().getRemoved().size());
        try {
            set.add("plain");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void mapsTrackPutsAndRemoves() {
        VolatileMap[] maps = new VolatileMap[] {new VolatileHashMap(), new VolatileTreeMap()};
        for (int i = 0; i < maps.length; i++) {
            VolatileMap map = maps[i];
            map.put("a", a);
            map.resetState();
            assertFalse(map.isDirty());
            // Putting b under an existing key counts as adding the new entry and removing the old
            // one.
            map.put("a", b);
            VolatileMapState state = map.getVolatileMapState();
            assertEquals(b, ((Map.Entry) state.getAdded().iterator().next()).getValue());
            assertEquals(a, ((Map.Entry) state.getRemoved().iterator().next()).getValue());
            // Removing the key through the key-set view drops the pending add for that key, but
            // the removal stays, so the map is still dirty.
            map.keySet().remove("a");
            assertTrue(state.getAdded().isEmpty());
            assertTrue(map.isDirty());
            map.resetState();
            assertFalse(map.isDirty());
            map.put("b", b);
            map.resetState();
            // The index gives each pass a different value, so the second map also sees a real
            // change to b.
            b.setValue("updated " + i);
            assertEquals("b", ((Map.Entry) state.getUpdated().iterator().next()).getKey());
            map.resetState();
        }
        VolatileTreeMap sorted = new VolatileTreeMap();
        sorted.put("b", b);
        sorted.put("a", a);
        // The tree map keeps its keys sorted, so a comes first even though it was put in second.
        assertEquals("a", sorted.firstKey());
    }

    @Test
    public void dataObjectsAreDirtyThroughTheirAttributes() {
        VolatileDataObject record = new VolatileDataObject();
        // The record becomes dirty through attribute a's own change after the reset, and its
        // resetState resets a too.
        record.putAttribute(a);
        record.resetState();
        assertFalse(record.isDirty());
        a.setValue("9");
        assertTrue(record.isDirty());
        record.resetState();
        assertFalse(a.isDirty());
    }
}
