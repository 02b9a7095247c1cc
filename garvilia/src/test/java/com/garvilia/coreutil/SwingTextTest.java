/*
 * Tests two length-limited Swing text models. LimitText is a document used directly, while
 * UppercaseFilter is a DocumentFilter set on a PlainDocument. LimitText drops a whole insert that
 * would overflow, whereas the filter upper-cases input and keeps only what fits, but rejects an
 * overflowing replace outright.
 */
package com.garvilia.coreutil;

import static org.junit.Assert.assertEquals;

import javax.swing.text.PlainDocument;

import org.junit.Test;

public class SwingTextTest {

    /**
     * Each call builds a fresh document, so tests share no state. A max length of 0 applies no
     * limit.
     */
    private static PlainDocument upper(int maxLength) {
        PlainDocument doc = new PlainDocument();
        doc.setDocumentFilter(new UppercaseFilter(maxLength));
        return doc;
    }

    private static String text(PlainDocument doc) throws Exception {
        return doc.getText(0, doc.getLength());
    }

    @Test
    public void limitTextDropsAnInsertThatOverflows() throws Exception {
        LimitText doc = new LimitText(5);
        doc.insertString(0, "abc", null);
        // Three more characters would make six against a limit of five, so the whole insert is
        // dropped; the two characters inserted next do fit.
        doc.insertString(3, "def", null);
        assertEquals("abc", doc.getText(0, doc.getLength()));
        doc.insertString(3, "de", null);
        assertEquals("abcde", doc.getText(0, doc.getLength()));
    }

    @Test
    public void uppercaseFilterKeepsTheFirstMaxLengthCharacters() throws Exception {
        PlainDocument doc = upper(5);
        doc.insertString(0, "abc", null);
        // Only the first two characters of "defg" are kept, filling the document to exactly five.
        doc.insertString(3, "defg", null);
        assertEquals("ABCDE", text(doc));
    }

    @Test
    public void uppercaseFilterRejectsAReplaceOverTheLimit() throws Exception {
        PlainDocument doc = upper(5);
        doc.insertString(0, "abcd", null);
        doc.replace(1, 1, "xy", null);
        assertEquals("AXYCD", text(doc));
        // Replacing one character with two in a full document would make six, so the replace is
        // refused whole instead of being cut.
        doc.replace(0, 1, "zz", null);
        assertEquals("AXYCD", text(doc));
        // A null replacement text simply deletes the range.
        doc.replace(0, 1, null, null);
        assertEquals("XYCD", text(doc));
    }

    @Test
    public void uppercaseFilterWithoutLimit() throws Exception {
        PlainDocument doc = upper(0);
        doc.insertString(0, "a long line of text", null);
        assertEquals("A LONG LINE OF TEXT", text(doc));
    }
}
