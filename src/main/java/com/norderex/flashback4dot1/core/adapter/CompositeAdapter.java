/*
 * Concatenates child list adapters into one list. A row position is walked through the pieces'
 * counts to find the owning piece and the position within it, and each call is passed on to that
 * piece. The pieces' view types are merged into one table keyed by row kind, so rows of the same
 * kind in different pieces share recycled views. One observer forwards every piece's changes, so
 * nested composites notify all the way up. Subclasses narrow what shows by overriding shownPieces.
 */
package com.norderex.flashback4dot1.core.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Joins list pieces in order into one list adapter, passing rows, types and changes through. */
public class CompositeAdapter extends BaseAdapter {

  /**
   * The child adapters in row order; only the first shownPieces() of them supply rows.
   */
  final List pieces = new ArrayList();

  /**
   * Row kind of each view type of this adapter, the view type being its index. Pieces of one
   * {@link ListOutlineFactory} share a view type.
   */
  final List typeKeys = new ArrayList();

  /**
   * Registered on every piece, so a change in any piece is announced as a change of the whole
   * list.
   */
  private final DataSetObserver observer = new DataSetObserver() {
    @Override
    public void onChanged() {
      notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
      notifyDataSetInvalidated();
    }
  };

  /** Adds a piece after the others. Pieces are added before the list gets this adapter. */
  public void addAdapter(ListAdapter piece) {
    pieces.add(piece);
    // Keys are deduplicated, so a piece of a kind already known adds no new view type; two pieces
    // of one factory, for example, give one type.
    for (Object key : typeKeysOf(piece)) {
      if (!typeKeys.contains(key)) {
        typeKeys.add(key);
      }
    }
    piece.registerDataSetObserver(observer);
    // The list reads the view type count once, when it gets the adapter, which is why every piece
    // must be added before then.
    notifyDataSetChanged();
  }

  /**
   * A nested composite contributes its already merged keys, so its types map into this table one
   * to one.
   */
  private static List typeKeysOf(ListAdapter piece) {
    if (piece instanceof CompositeAdapter) {
      return ((CompositeAdapter) piece).typeKeys;
    }
    List keys = new ArrayList();
    for (int type = 0; type < piece.getViewTypeCount(); type++) {
      keys.add(typeKey(piece, type));
    }
    return keys;
  }

  private static Object typeKey(ListAdapter piece, int type) {
    if (piece instanceof CompositeAdapter) {
      return ((CompositeAdapter) piece).typeKeys.get(type);
    } else if (piece instanceof ViewAdapterBase) {
      return ((ViewAdapterBase) piece).outlineFactory;
    } else if (piece instanceof ItemRowAdapter) {
      return ((ItemRowAdapter) piece).outlineFactory;
    }
    // A piece of no known kind gets one key per view type of its own. Two such lists compare equal
    // for the same piece and type, so repeated lookups find the same index.
    return Arrays.asList(piece, type);
  }

  /** Number of leading pieces whose rows show. */
  int shownPieces() {
    return pieces.size();
  }

  private ListAdapter piece(int index) {
    return (ListAdapter) pieces.get(index);
  }

  /** Index of the piece that shows the row at position. */
  private int pieceAt(int position) {
    // Subtracts each shown piece's count until the position falls inside one. With counts 2 and 3
    // and position 3: 3-2=1, then 1-3<0, so piece 1. A position past the shown rows throws.
    for (int i = 0, n = shownPieces(); i < n; i++) {
      position -= piece(i).getCount();
      if (position < 0) {
        return i;
      }
    }
    throw new IndexOutOfBoundsException("no row " + position);
  }

  /** Position of the first row of the piece at index. */
  private int startOf(int index) {
    int start = 0;
    for (int i = 0; i < index; i++) {
      start += piece(i).getCount();
    }
    return start;
  }

  @Override
  public int getCount() {
    // The sum of the shown pieces' counts, so a piece cut off by shownPieces() adds no rows.
    return startOf(shownPieces());
  }

  @Override
  public Object getItem(int position) {
    int index = pieceAt(position);
    // position - startOf(index) turns the overall position into the piece's own; in the example
    // above, 3-2=1.
    return piece(index).getItem(position - startOf(index));
  }

  @Override
  public long getItemId(int position) {
    // Ids are row positions, so a row's id changes when rows before it are added or removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int index = pieceAt(position);
    return piece(index).getView(position - startOf(index), convertView, parent);
  }

  @Override
  public int getViewTypeCount() {
    // At least 1, because a list needs one view type even when there are no pieces.
    return Math.max(1, typeKeys.size());
  }

  @Override
  public int getItemViewType(int position) {
    int index = pieceAt(position);
    ListAdapter piece = piece(index);
    // The piece's own type is turned into its key, and the key into this adapter's index for it.
    int type = piece.getItemViewType(position - startOf(index));
    // A negative type (a row that is never recycled) stays as it is.
    return type < 0 ? type : typeKeys.indexOf(typeKey(piece, type));
  }

  @Override
  public boolean areAllItemsEnabled() {
    for (int i = 0; i < pieces.size(); i++) {
      if (!piece(i).areAllItemsEnabled()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean isEnabled(int position) {
    int index = pieceAt(position);
    return piece(index).isEnabled(position - startOf(index));
  }
}
