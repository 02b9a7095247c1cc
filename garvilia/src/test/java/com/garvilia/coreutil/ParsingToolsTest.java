/*
 * Checks ParsingTools on a small report whose paragraphs are split by blank lines: moving a
 * position to a line, paragraph or past a marker, cutting out pieces of text, and decoding key and
 * value text into maps. Expected positions come from REPORT.indexOf, so they follow the report
 * text. A missing marker gives -1 or null rather than throwing.
 */
package com.garvilia.coreutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class ParsingToolsTest {

    /**
     * Three paragraphs after the header; the NOTES lines start with spaces and the first holds a
     * number, which FindNonNumberLineAfter passes over.
     */
    private static final String REPORT = "HEADER LINE\nNAME: DOE  JOHN  SEX: M\n\n"
            + "VEHICLE\nPLATE: ABC123\n\nNOTES\n  12 units\n  seen leaving\n";

    @Test
    public void readsLinesParagraphsAndKeys() {
        // The rest of the NAME: line comes back without its leading space.
        assertEquals("DOE  JOHN  SEX: M", ParsingTools.ExtractLineAfter(REPORT, "NAME:", false, true));
        assertEquals("VEHICLE\nPLATE: ABC123", ParsingTools.ExtractParagraph(REPORT, "PLATE", 0));
        // A value runs to the next key and keeps inner spaces: NAME gets DOE  JOHN, trimmed, and
        // SEX gets M.
        Map map = ParsingTools.DecodeMultiWordKeyToMap("NAME: DOE  JOHN  SEX: M", ":");
        assertEquals("DOE  JOHN", map.get("NAME"));
        assertEquals("M", map.get("SEX"));
    }

    @Test
    public void movesBetweenLinesAndParagraphs() {
        assertEquals(REPORT.indexOf("NAME"), ParsingTools.AdvanceToLineAfter(REPORT, "HEADER", 0));
        assertEquals(REPORT.indexOf("DOE"), ParsingTools.AdvancePast(REPORT, "NAME:", 0));
        assertEquals(-1, ParsingTools.AdvancePast(REPORT, "MISSING", 0));
        // A third argument of 0 finds VEHICLE and 3 lands on NOTES, the last paragraph.
        assertEquals(REPORT.indexOf("VEHICLE"), ParsingTools.AdvanceToParagraph(REPORT, 0, 0));
        assertEquals(REPORT.indexOf("NOTES"), ParsingTools.AdvanceToParagraph(REPORT, 0, 3));
        assertEquals(REPORT.indexOf("NOTES"), ParsingTools.AdvanceToParagraphAfter(REPORT, "PLATE", 0, 0));
        assertEquals("seen leaving", ParsingTools.FindNonNumberLineAfter(REPORT, "NOTES"));
    }

    @Test
    public void extractsPieces() {
        // Everything after the marker is kept, the final newline included.
        assertEquals("ABC123\n\nNOTES\n  12 units\n  seen leaving\n", ParsingTools.ExtractAllAfter(REPORT, "PLATE: ", 0));
        assertNull(ParsingTools.ExtractAllAfter(REPORT, "MISSING", 0));
        assertEquals("PLATE:", ParsingTools.ExtractLineBefore(REPORT, "ABC123", false, true));
        assertEquals("PLATE: ABC123", ParsingTools.ExtractWholeLine(REPORT, "ABC", true));
        assertEquals("DOE", ParsingTools.ExtractSubstring(REPORT, "NAME:", "  JOHN"));
        assertNull(ParsingTools.ExtractSubstring(REPORT, "NAME:", "MISSING"));
        // The end marker is searched after the start, so the first </b> ends the piece; the single
        // space between comes back empty.
        assertEquals("", ParsingTools.ExtractSubstring("<b> </b> x </b>", "<b>", "</b>"));
        assertEquals("PLATE: ABC123", ParsingTools.ExtractRestOfParagraph(REPORT, "PLATE", 0));
        // From index 7, the L of HEADER LINE, text runs to the next newline, giving LINE; from the
        // end there is nothing, so null.
        assertEquals("LINE", ParsingTools.ExtractToStr(REPORT, "\n", 7));
        assertNull(ParsingTools.ExtractToStr(REPORT, "\n", REPORT.length()));
    }

    @Test
    public void decodesKeyValueMaps() {
        // Pairs split by ; and lines by newline; a later A overwrites the earlier, and C with no
        // value is not stored, so size is 2. With multi each key keeps a list in order.
        Map single = ParsingTools.DecodeMultiLineStringDelimitedMap("A:1;B:2\nA:3;C:", ":", ";", false);
        assertEquals("3", single.get("A"));
        assertEquals("2", single.get("B"));
        assertEquals(2, single.size());
        Map multi = ParsingTools.DecodeMultiLineStringDelimitedMap("A:1;B:2\nA:3", ":", ";", true);
        assertEquals(Arrays.asList("1", "3"), multi.get("A"));
        assertEquals("1", ParsingTools.DecodeMultiLineStringDelimitedMap("A=>1", "=>", ";", false).get("A"));

        // Text before the first key is stored as BEFORE-NAME, and NAME keeps DOE J although a
        // later line has NAME: ROE.
        Map words = ParsingTools.DecodeToMap("ID 5 NAME:DOE J SEX: M\nNAME: ROE", ":");
        assertEquals("ID 5", words.get("BEFORE-NAME"));
        assertEquals("DOE J", words.get("NAME"));
        assertEquals("M", words.get("SEX"));
    }

    @Test
    public void splitsIntoMarkedParagraphs() {
        // Each piece runs from a mark to the next; text before the first mark is dropped and no
        // mark gives an empty list.
        assertEquals(Arrays.asList("#1 a ", "#2 b"), ParsingTools.SplitIntoParagraphs("x #1 a #2 b", "#"));
        assertEquals(0, ParsingTools.SplitIntoParagraphs("no marks", "#").size());
    }
}
