/*
 * Two callbacks, one as a card comes into view and one as it goes.
 */
package com.norderex.flashback4dot1.app.ui;

/** Hears which card of an {@link ItemSelectionBase} is shown; cards are known by view id. */
public interface CardSelectionListener {
  void onCardSelected(int cardId);

  void onCardHidden(int cardId);
}
