/*
 * Robolectric tests that build nested list adapters from small pieces and check what a list would
 * see: the flattened rows, view types, hidden pieces, change notifications and the grouping of
 * items into rows. Label always returns one fixed TextView. Items is an EventAdapter of strings
 * that draws one TextView per item. texts() renders every position of an adapter into strings, so
 * a whole list can be checked in one assertion. countChanges() registers an observer that bumps
 * the changes counter, which the last two tests read.
 */
package com.norderex.flashback4dot1.core.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompositeAdapterTest {
  /**
   * Every Label built with this one kind is expected to get the same view type, even when the
   * Labels sit in different pieces.
   */
  private static final ListOutlineFactory HEADING = new ListOutlineFactory("Heading");
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * JUnit makes a new test instance for each test method, so this count starts at zero in every
   * test.
   */
  private int changes;

  private final class Label extends ViewAdapterBase {
    /**
     * The view is made once and returned for every position, with convertView ignored, so a Label
     * is only meant to stand for a single row.
     */
    private final TextView view = new TextView(context);

    Label(ListOutlineFactory kind, String text) {
      super(kind);
      view.setText(text);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
      return view;
    }
  }

  private final class Items extends EventAdapter {
    Items(String... items) {
      addAll(Arrays.asList(items));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled view is cast to TextView, so this adapter must only be handed views it made
      // itself; texts() always passes null, so a new view is built each time.
      TextView view = convertView != null ? (TextView) convertView : new TextView(context);
      view.setText((String) getItem(position));
      return view;
    }
  }

  private List<String> texts(ListAdapter adapter) {
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // The null convertView and the fresh FrameLayout parent make each row draw on its own, and
      // the cast requires every row to be a TextView.
      texts.add(((TextView) adapter.getView(i, null, new FrameLayout(context))).getText().toString());
    }
    return texts;
  }

  private void countChanges(ListAdapter adapter) {
    adapter.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        changes++;
      }
    });
  }

  @Test
  public void rowsAndViewTypesComeFromThePiecesInOrder() {
    Items items = new Items("a", "b");
    CompositeOutline section = new CompositeOutline(new Label(HEADING, "head"), items,
        new Label(ViewAdapterBase.DEFAULT_OUTLINE, "status"));
    CompositeAdapter list = new CompositeAdapter();
    list.addAdapter(section);
    list.addAdapter(new Label(HEADING, "head2"));

    // The flat order is the section's heading, its two items and its status row, followed by the
    // second piece added, the lone heading.
    assertEquals(Arrays.asList("head", "a", "b", "status", "head2"), texts(list));
    // Flat position 2 maps into the Items piece: 0 is "head", 1 is "a", 2 is "b", so the item
    // comes from that piece's own getItem.
    assertEquals("b", list.getItem(2));
    // Both headings are one kind of row; the items are another; the status row is never recycled.
    assertEquals(list.getItemViewType(0), list.getItemViewType(4));
    assertEquals(list.getItemViewType(1), list.getItemViewType(2));
    assertNotEquals(list.getItemViewType(0), list.getItemViewType(1));
    // ListAdapter requires every recyclable view type to be at least zero and below
    // getViewTypeCount.
    assertTrue(list.getItemViewType(1) < list.getViewTypeCount());
    assertEquals(AdapterView.ITEM_VIEW_TYPE_IGNORE, list.getItemViewType(3));
  }

  @Test
  public void hiddenPiecesDropTheirRowsAndChangesReachTheListObservers() {
    Label status = new Label(ViewAdapterBase.DEFAULT_OUTLINE, "status");
    Items items = new Items("a");
    CompositeOutline section = new CompositeOutline(new Label(HEADING, "head"), items, status);
    PagedOutline comments = new PagedOutline(new Label(HEADING, "comments"), new Items("c1"));
    CompositeAdapter list = new CompositeAdapter();
    list.addAdapter(section);
    list.addAdapter(comments);
    // The observer is attached after both pieces are added, so only the four steps below are
    // counted.
    countChanges(list);

    status.setVisible(false);
    assertEquals(Arrays.asList("head", "a", "comments", "c1"), texts(list));
    items.add("b");
    assertEquals(Arrays.asList("head", "a", "b", "comments", "c1"), texts(list));
    comments.setExpanded(false);
    assertEquals(Arrays.asList("head", "a", "b", "comments"), texts(list));
    section.setVisible(false);
    // Hiding the whole section also removes its heading, while the collapsed comments piece still
    // shows its own heading.
    assertEquals(Arrays.asList("comments"), texts(list));
    // Each of the four steps above sends exactly one notification: the status row hidden, an item
    // added, the comments collapsed and the section hidden.
    assertEquals(4, changes);
  }

  @Test
  public void itemRowsHoldColumnsItemsAndTheLastRowMayBeShort() {
    Items items = new Items("1", "2", "3", "4", "5", "6", "7");
    // With 3 items per row, 7 items make the rows [0,3), [3,6) and [6,7). getItem and getView are
    // stubbed because only the count and the row bounds are checked.
    ItemRowAdapter rows = new ItemRowAdapter(new ListOutline(items, true), HEADING, 3) {
      @Override
      public Object getItem(int row) {
        return null;
      }

      @Override
      public View getView(int row, View convertView, ViewGroup parent) {
        return null;
      }
    };
    countChanges(rows);

    assertEquals(3, rows.getCount());
    assertEquals(3, rows.getRowEnd(0));
    assertEquals(6, rows.getRowStart(2));
    assertEquals(7, rows.getRowEnd(2));
    // One addAll sends one change. With 10 items there are ceil(10 / 3) = 4 rows, and the last row
    // is [9,10).
    items.addAll(Arrays.asList("8", "9", "10"));
    assertEquals(1, changes);
    assertEquals(4, rows.getCount());
    assertEquals(9, rows.getRowStart(3));
    assertEquals(10, rows.getRowEnd(3));
  }
}
