/*
 * Builds a list from the children of a frame, one row per child labelled by its tag, and hides
 * every child. Selecting a card shows that child and hides the one shown before, and the listener
 * is told of each hide and each show. positionMap ties list rows to card ids. selectedId holds the
 * shown card, or View.NO_ID when none is shown. create builds a ListItemClickHandler and selects
 * the starting card.
 */
package com.norderex.flashback4dot1.app.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norderex.flashback4dot1.R;

/**
 * A sidebar list that picks which card of a frame is shown. Each child of the frame is a card,
 * known by its view id and listed under its {@code android:tag}.
 */
public class ItemSelectionBase {
  /** List position to card id. */
  protected final SparseIntArray positionMap = new SparseIntArray();
  private final FrameLayout cardFrame;
  private final ArrayAdapter<CharSequence> adapter;
  private CardSelectionListener listener;
  private int selectedId = View.NO_ID;

  public ItemSelectionBase(ListView listView, int itemLayout, FrameLayout cardFrame) {
    this.cardFrame = cardFrame;
    adapter = new ArrayAdapter<CharSequence>(listView.getContext(), itemLayout, R.id.text);
    for (int i = 0; i < cardFrame.getChildCount(); i++) {
      View card = cardFrame.getChildAt(i);
      positionMap.put(i, card.getId());
      // Each card's tag must be a CharSequence, or the cast throws; the row shows the tag in the
      // item layout's R.id.text view.
      adapter.add((CharSequence) card.getTag());
      card.setVisibility(View.GONE);
    }
    listView.setAdapter(adapter);
  }

  /** A sidebar showing the card {@code selectedId} (the first card if there is none such). */
  public static ItemSelectionBase create(ListView listView, int itemLayout, FrameLayout cardFrame,
      int selectedId) {
    ItemSelectionBase selection = new ListItemClickHandler(listView, itemLayout, cardFrame);
    selection.select(selectedId);
    return selection;
  }

  public void setListener(CardSelectionListener listener) {
    this.listener = listener;
  }

  public int getSelectedId() {
    return selectedId;
  }

  /** Shows the card, hiding the one shown before; an unknown id shows the first card. */
  public void select(int cardId) {
    // The keys run 0 to n-1 in order, so the index indexOfValue finds equals the position. For
    // example, with card ids 7 and 9, select(9) gives 1, and select(5) gives 0 and shows card 7.
    int position = positionMap.indexOfValue(cardId);
    if (position < 0) {
      position = 0;
    }
    // An empty frame has nothing to show, and an already shown card is left as it is, so the
    // listener is not told twice.
    if (positionMap.size() == 0 || positionMap.get(position) == selectedId) {
      return;
    }
    // Hiding first means the listener hears onCardHidden before onCardSelected.
    if (selectedId != View.NO_ID) {
      clearSelection();
    }
    selectItem(position);
  }

  public void notifyDataSetInvalidated() {
    adapter.notifyDataSetInvalidated();
  }

  /** Shows the card at the list position and tells the listener. */
  protected void selectItem(int position) {
    selectedId = positionMap.get(position);
    // findViewById searches the whole frame and shows the first view that has the id.
    cardFrame.findViewById(selectedId).setVisibility(View.VISIBLE);
    if (listener != null) {
      listener.onCardSelected(selectedId);
    }
  }

  /** Hides the shown card and tells the listener. */
  protected void clearSelection() {
    int hiddenId = selectedId;
    cardFrame.findViewById(hiddenId).setVisibility(View.GONE);
    selectedId = View.NO_ID;
    if (listener != null) {
      listener.onCardHidden(hiddenId);
    }
  }
}
