/*
 * Lets a list source supply the label text for the item at a given position.
 */
package com.telvirel.newringtones.englishsong.utility;

public interface BubbleTextGetter {
  public String getTextToShowInBubble(final int pos);
}
