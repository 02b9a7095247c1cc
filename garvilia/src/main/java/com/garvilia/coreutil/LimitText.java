package com.garvilia.coreutil;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * A Swing document that caps its total length.
 */
public class LimitText
    extends PlainDocument
{
  private static Logger log = Logger.getLogger(LimitText.class.getName()); 
  private int MaxLength = 0;
  
  public LimitText(int maxLength)
  {
    MaxLength = maxLength;
  }

  /**
   * Determines whether we have exceeded our maximum length, and
   * passes control on to the superclass if we have not.
   */
  @Override
  public void insertString(int offs, String str, AttributeSet attributes) 
              throws BadLocationException 
  {
     // The combined length is tested, so an insert or paste that would overflow is dropped whole
     // and not truncated. A limit of 0 rejects every non-empty insert.
     if ( (super.getLength() + str.length()) <= MaxLength )
     {
         super.insertString(offs, str, attributes);
     }
     else
     {
       Toolkit.getDefaultToolkit().beep();
    }
  }
}
