/*
 * Pins the behaviour of the string helpers STRUTIL and the converters CONVERT: splitting,
 * replacing, padding, numeric checks, line and token splitting, random passwords, and list and
 * number conversion. The tests set helpers that keep empty tokens against those that trim and drop
 * them. They also compare two StrToInt versions that differ on surrounding whitespace.
 */
package com.garvilia.coreutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.StringTokenizer;

import org.junit.Test;

public class StringHelpersTest {

    @Test
    public void splitsReplacesAndPads() {
        // Split keeps the empty token between two adjacent separators.
        assertArrayEquals(new String[]{"a", "", "b"}, STRUTIL.Split("a,,b", ','));
        // Matching runs left to right without overlap: "aaa" matches "aa" once at the start,
        // leaving "ba".
        assertEquals("ba", STRUTIL.ReplaceAll("aaa", "aa", "b"));
        assertEquals("007", STRUTIL.Pad(7, 3, '0'));
        assertTrue(STRUTIL.IsStrNumeric("0123"));
        // Both comma and semicolon separate, items are trimmed, and the empty item between the two
        // semicolons is dropped.
        assertEquals(Arrays.asList("a", "b", "c"), STRUTIL.stringToList("a, b;;c"));
    }

    @Test
    public void splitKeepsEmptyTokensWhereListToArrayDropsThem() {
        // A trailing separator leaves an empty last token, and empty input gives one empty token.
        // A separator may be several characters long.
        assertArrayEquals(new String[]{"a", ""}, STRUTIL.Split("a,", ","));
        assertArrayEquals(new String[]{""}, STRUTIL.Split("", ","));
        assertArrayEquals(new String[]{"a", "b"}, STRUTIL.Split("a::b", "::"));
        // ListToArray trims items and drops empty ones. GetLines accepts both CRLF and LF endings,
        // trims each line and drops blank lines.
        assertArrayEquals(new String[]{"a", "b"}, STRUTIL.ListToArray(" a ;; b ", ";"));
        assertArrayEquals(new String[]{"one", "two"}, STRUTIL.GetLines("one\r\n\r\n two \n"));
        // SplitIn2 cuts at the first separator, or at the last one when the third argument is
        // true. With no separator, the second element is null.
        assertArrayEquals(new String[]{"k", "v=w"}, STRUTIL.SplitIn2("k=v=w", "="));
        assertArrayEquals(new String[]{"k=v", "w"}, STRUTIL.SplitIn2("k=v=w", "=", true));
        assertArrayEquals(new String[]{"k", null}, STRUTIL.SplitIn2("k", "="));
        // With 1, a run of spaces counts as one separator. With 0, each space separates, so two
        // spaces leave an empty token between them.
        assertArrayEquals(new String[]{"ab", "cd"}, STRUTIL.tokenizeLine("ab  cd", 1));
        assertArrayEquals(new String[]{"ab", "", "cd"}, STRUTIL.tokenizeLine("ab  cd", 0));
        // A lone comma gives an empty list rather than two empty items.
        assertTrue(STRUTIL.stringToList(",").isEmpty());
    }

    @Test
    public void padsNegativesAndStringsAtEitherEnd() {
        // The minus sign counts toward the width and the zeros go after it, so -5 at width 3
        // becomes "-05".
        assertEquals("-05", STRUTIL.Pad(-5, 3, '0'));
        // A number already wider than the format is returned uncut.
        assertEquals("123", STRUTIL.Formatnn(123));
        assertEquals("**ab", STRUTIL.Pad("ab", 4, '*', STRUTIL.PAD_FRONT));
        assertEquals("ab**", STRUTIL.Pad("ab", 4, '*', STRUTIL.PAD_REAR));
        // A string longer than the width is returned whole, not cut.
        assertEquals("abcdef", STRUTIL.Pad("abcdef", 4, '*', STRUTIL.PAD_FRONT));
    }

    @Test
    public void numberAndTextChecks() {
        // A sign or an empty string makes the string not numeric. IsStrPartNumeric accepts a mix
        // such as "A1".
        assertFalse(STRUTIL.IsStrNumeric("-5"));
        assertFalse(STRUTIL.IsStrNumeric(""));
        assertTrue(STRUTIL.IsStrPartNumeric("A1"));
        // STRUTIL.StrToInt does not trim, so " 5 " gives the default. CONVERT.StrToInt trims, but
        // still gives the default for a value past the int range.
        assertEquals(-1, STRUTIL.StrToInt(" 5 ", -1));
        assertEquals(5, CONVERT.StrToInt(" 5 ", -1));
        assertEquals(-1, CONVERT.StrToInt("99999999999", -1));
        // Blank text counts as set unless the second argument is true.
        assertTrue(STRUTIL.IsStringSet("  "));
        assertFalse(STRUTIL.IsStringSet("  ", true));
        // Runs of spaces shrink to one space, and a trailing space is kept.
        assertEquals("a b ", STRUTIL.RemoveMultipleSpaces("a   b  "));
        assertEquals("a,b", STRUTIL.RemoveTrailingComma("a,b,"));
        assertEquals("abc", STRUTIL.limitStringLength("abcdef", 3));
        // A negative limit leaves the string whole.
        assertEquals("abc", STRUTIL.limitStringLength("abc", -1));
        assertEquals(3, STRUTIL.IndexOfIgnoreCase("xx Main", "main", 0));
        // The start index is honoured: searching from 4 skips the match at 3.
        assertEquals(-1, STRUTIL.IndexOfIgnoreCase("xx Main", "main", 4));
    }

    @Test
    public void randomPasswordsComeFromTheDictionary() {
        // A length of 0 falls back to PASSWORD_LENGTH, and every character comes from the given
        // dictionary. A negative length gives an empty string.
        String pw = STRUTIL.generateRandomPassword(0, STRUTIL.NUMERIC);
        assertEquals(STRUTIL.PASSWORD_LENGTH, pw.length());
        assertTrue(pw.matches("[" + STRUTIL.NUMERIC + "]+"));
        assertEquals(12, STRUTIL.generateRandomPassword(12, STRUTIL.ALPHA_CAPS + STRUTIL.SPECIAL_CHARS).length());
        assertEquals("", STRUTIL.generateRandomPassword(-1, STRUTIL.ALPHA));
    }

    @Test
    public void convertsListsAndNumbers() {
        assertEquals("a|b|c", CONVERT.ArrayToList(new Object[]{"a", "b", "c"}, "|"));
        assertEquals("", CONVERT.ArrayToList(new Object[0], "|"));
        assertArrayEquals(new String[]{"a", "b"}, CONVERT.CommaListToArray(" a ,, b"));
        assertEquals("@", CONVERT.LongToStr32(0));
        assertEquals("AA", CONVERT.LongToStr32(33));
        // StrTokensToArray reads only the tokens left in the tokenizer, so the one consumed
        // beforehand is absent.
        StringTokenizer tokens = new StringTokenizer("x y z");
        tokens.nextToken();
        assertArrayEquals(new String[]{"y", "z"}, CONVERT.StrTokensToArray(tokens, true));
    }
}
