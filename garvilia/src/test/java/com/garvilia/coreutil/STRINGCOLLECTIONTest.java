/*
 * Checks STRINGCOLLECTION, a list of strings that can refuse duplicates. It is built from a comma
 * list, a string array or ints, and the duplicate rule must hold for every way of adding: add,
 * insert, Fill, addAll, set and the list iterator. Removal, clear and set must keep the duplicate
 * lookup in step with the items. Searching, sorted arrays, ranges and trimming by length are
 * checked too.
 */
package com.garvilia.coreutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.ListIterator;

import org.junit.Test;

public class STRINGCOLLECTIONTest {

    @Test
    public void rejectsDuplicatesOnlyWhenAsked() {
        // Comma input is split and trimmed and the second b dropped; a refused add returns false,
        // AddItem returns -1, and GetListing with true sorts.
        STRINGCOLLECTION unique = new STRINGCOLLECTION("b, a, b", STRINGCOLLECTION.REMOVE_DOUBLES);
        assertEquals("b,a", unique.GetCommaList());
        assertFalse(unique.add("a"));
        assertEquals(-1, unique.AddItem("b"));
        assertEquals("a;b", unique.GetListing(";", true));

        // Without the flag duplicates stay, so three items and a repeated add succeeds.
        STRINGCOLLECTION plain = new STRINGCOLLECTION("b, a, b");
        assertEquals(3, plain.size());
        assertTrue(plain.add("a"));
    }

    @Test
    public void removingAnItemLetsItBeAddedAgain() {
        STRINGCOLLECTION unique = new STRINGCOLLECTION(new String[]{"x", "y"}, true);
        // Removing by value or by index takes the item out of the lookup too, so it can be added
        // again; clear empties both.
        assertTrue(unique.remove("x"));
        assertTrue(unique.add("x"));
        assertEquals("y", unique.Remove(0));
        assertTrue(unique.add("y"));
        unique.clear();
        assertTrue(unique.add("x"));
        assertEquals(1, unique.size());
    }

    @Test
    public void replacedAndEarlierItemsKeepTheDuplicateLookupInStep() {
        STRINGCOLLECTION unique = new STRINGCOLLECTION("a,b", true);
        // set returns the old item and swaps the lookup entry: a becomes free and c taken.
        assertEquals("a", unique.set(0, "c"));
        assertFalse(unique.contains("a"));
        assertTrue(unique.add("a"));
        assertFalse(unique.add("c"));

        STRINGCOLLECTION plain = new STRINGCOLLECTION("a,b");
        // Turning the rule on later fills the lookup from the items already there, so a is
        // refused.
        plain.SetDisallowDoubles(true);
        assertTrue(plain.contains("a"));
        assertFalse(plain.add("a"));
    }

    @Test
    public void iteratorChangesTheElementItLastReturned() {
        STRINGCOLLECTION col = new STRINGCOLLECTION("a,b,c", true);
        // After next, next, previous the last item returned is b, so set and remove act on it; a
        // second remove with no move between throws IllegalStateException.
        ListIterator it = col.listIterator();
        it.next();
        it.next();
        assertEquals("b", it.previous());
        it.set("B");
        assertEquals("a,B,c", col.toString());
        it.remove();
        assertEquals("a,c", col.toString());
        assertEquals("c", it.next());
        try {
            it.remove();
            it.remove();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("a", col.toString());
        }
    }

    @Test
    public void duplicateRuleAppliesToInsertsFillsAndAddAll() {
        STRINGCOLLECTION unique = new STRINGCOLLECTION(true);
        // With the rule on, Fill adds a once and inserting an existing a is refused; addAll is
        // true because q was added.
        unique.Fill("a", 3);
        assertEquals(1, unique.size());
        unique.add(0, "z");
        unique.add(0, "a");
        assertEquals("z,a", unique.toString());
        assertTrue(unique.addAll(Arrays.asList("a", "q")));
        assertEquals("z,a,q", unique.toString());

        STRINGCOLLECTION plain = new STRINGCOLLECTION("x");
        // Fill inserts its copies before the existing items.
        plain.Fill("a", 2);
        assertEquals("a,a,x", plain.toString());
    }

    @Test
    public void searchesItems() {
        STRINGCOLLECTION col = new STRINGCOLLECTION("Main St, Oak Ave, Elm Rd");
        assertEquals("Oak Ave", col.ContainsCaseIgnore("OAK AVE"));
        assertNull(col.ContainsCaseIgnore("Pine"));
        assertEquals("Elm Rd", col.ContainsPartial("100 ELM RD APT 2"));
        assertEquals(1, col.ItemContains("ave", 0, true));
        assertEquals(-1, col.ItemContains("ave", 0, false));
        assertEquals(2, col.ItemStartsWith("Elm", 1, false));
        assertTrue(STRINGCOLLECTION.Contains("b", new String[]{"a", "b"}));
        assertFalse(STRINGCOLLECTION.Contains("b", null));
        assertTrue(col.containsAll(Arrays.asList("Main St", "Elm Rd")));
        assertFalse(col.containsAll(Arrays.asList("Main St", "Pine")));
    }

    @Test
    public void arraysRangesAndTrimming() {
        // GetArray(true) sorts as text, so 200 precedes 30; the range form takes two items from
        // index 1.
        STRINGCOLLECTION col = new STRINGCOLLECTION(new int[]{30, 1, 200, -5});
        assertArrayEquals(new String[]{"-5", "1", "200", "30"}, col.GetArray(true));
        assertArrayEquals(new String[]{"1", "200"}, col.GetArray(1, 2, false));
        // The longest items are three characters, such as 200.
        assertEquals(3, col.GetMaxItemLength());
        assertTrue(col.Compare(col.Copy()));
        // Items shorter than 2 characters go, so only 1 is removed; -5 stays though it is
        // numerically smaller.
        col.RemoveItemsSmallerThan(2);
        assertEquals("30,200,-5", col.toString());
        // Only the item at index 0 is kept.
        col.RemoveItemsAfter(0);
        assertEquals("30", col.toString());
        assertEquals("-a,-b", STRINGCOLLECTION.ArrayToString(new String[]{"a", "b"}, "-", ","));
        // The prefix goes before each item and the separator between; the index form starts at
        // index 1.
        assertEquals("b", STRINGCOLLECTION.ArrayToString(new String[]{"a", "b"}, 1, null, ","));
    }

    /**
     * A range reaching past the last item throws rather than being cut short.
     */
    @Test(expected = RuntimeException.class)
    public void aRangePastTheEndIsRefused() {
        new STRINGCOLLECTION("a,b").GetArray(1, 2, false);
    }
}
