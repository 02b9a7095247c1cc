/*
 * Exercises CoreUtilUI's night mode, a static switch that rewrites UIManager colours and fires a
 * bound property change on the shared instance. It also checks the class's string-length cutter.
 */
package com.garvilia.coreutil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

import org.junit.Test;

public class CoreUtilUITest {

    @Test
    public void nightAndDayLookWithABoundProperty() {
        List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        // The listener records every property change fired on the shared instance.
        CoreUtilUI.getInstance().addPropertyChangeListener(events::add);

        // Switching on and then off must fire exactly two events, the first going from false to
        // true, so night mode is expected to start off.
        CoreUtilUI.setNightMode(true);
        assertTrue(CoreUtilUI.isNightMode());
        assertEquals(Color.BLACK, UIManager.getColor("Panel.background"));
        CoreUtilUI.setNightMode(false);
        assertFalse(CoreUtilUI.isNightMode());
        assertEquals(new Color(209, 228, 255), UIManager.getColor("Panel.background"));

        assertEquals(2, events.size());
        assertEquals(CoreUtilUI.PROP_NIGHTMODEON, events.get(0).getPropertyName());
        assertEquals(Boolean.FALSE, events.get(0).getOldValue());
        assertEquals(Boolean.TRUE, events.get(0).getNewValue());
    }

    @Test
    public void cutsStrings() {
        assertEquals("abc", CoreUtilUI.limitStringLength("abcdef", 3));
        assertEquals("ab", CoreUtilUI.limitStringLength("ab", 3));
        // Null passes through unchanged, and a negative limit leaves the string whole.
        assertEquals(null, CoreUtilUI.limitStringLength(null, 3));
        assertEquals("ab", CoreUtilUI.limitStringLength("ab", -1));
    }
}
