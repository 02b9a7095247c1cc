/*
 * Swing document filter that turns inserted and replacing text to upper case and keeps the
 * document within MaxLength characters, where 0 means no limit. insertString accepts oversized
 * input and then cuts the whole document back to its first MaxLength characters. replace instead
 * rejects an oversized edit outright. Both beep when the limit is passed, and their edits go
 * through the FilterBypass so the filter is not re-entered.
 */
package com.garvilia.coreutil;

import java.awt.Toolkit;
import java.util.logging.Logger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class UppercaseFilter extends DocumentFilter {

	private static Logger log = Logger.getLogger(UppercaseFilter.class.getName());

	/**
	 * Zero disables the length check in both insertString and replace.
	 */
	private int MaxLength = 0;

	public UppercaseFilter(int maxLength) {
		MaxLength = maxLength;
		log.info("UppercaseFilter MaxLength:" + MaxLength);
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
			throws BadLocationException {
		log.info("UppercaseFilter.insertString(" + text + ") attr: " + attr + " text len:" + text.length() + " doc len:" + fb.getDocument().getLength() + " MaxLength:" + MaxLength);
		if (MaxLength == 0) {
			fb.insertString(offset, text.toUpperCase(), attr);
			return;
		}

		if (fb.getDocument().getLength() + text.length() <= MaxLength) {
			fb.insertString(offset, text.toUpperCase(), attr);
		} else {
			Toolkit.getDefaultToolkit().beep();
			fb.insertString(offset, text.toUpperCase(), attr);
			// The cut keeps the first MaxLength characters of the whole document, so text is
			// dropped from the end even when the insertion was made earlier.
			String newStr = fb.getDocument().getText(0, fb.getDocument().getLength());
			fb.replace(0, newStr.length(), newStr.substring(0, MaxLength), attr);
		} 
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr)
			throws BadLocationException {
		log.info("UppercaseFilter.replace(" + text + ") attr: " + attr + " text len:" + (text == null ? 0 : text.length()) + " doc len:"
				+ fb.getDocument().getLength() + " MaxLength:" + MaxLength);

		// newSize is the length after the edit: the current length plus the new text minus the
		// removed span. For example, 5 + 3 - 2 = 6.
		int newSize = fb.getDocument().getLength();
		if (text != null) newSize += text.length();
		newSize -= length;
		log.info("UppercaseFilter.replace(" + text + ") attr: " + attr + " text len:" + (text == null ? 0 : text.length()) + " doc len:"
				+ fb.getDocument().getLength() + " delete len: " + length + " MaxLength:" + MaxLength + " NewSize "
				+ newSize);

		if ((MaxLength != 0 && newSize > MaxLength)) {
			Toolkit.getDefaultToolkit().beep();
		} else {
			super.replace(fb, offset, length, text == null ? null : text.toUpperCase(), attr);
		}
	}

}
