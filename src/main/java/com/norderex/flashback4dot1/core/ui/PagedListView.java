/*
 * Adds one inflated status row to the list and drives it through a few states: loading spinner,
 * load-more button, retry with a message, empty text, plain message, or hidden. Every show method
 * goes through the private show, which sets all three parts of the row at once so nothing is left
 * over from the previous state. The row's single button always calls loadNextPage, so both Load
 * more and Retry ask for the next page.
 */
package com.norderex.flashback4dot1.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;

/** A CustomListView with a status row: progress, "Load more", "Retry", the empty text. */
public class PagedListView extends CustomListView {
  private final View statusRow;
  private final View progress;
  private final TextView text;
  private final Button button;
  /**
   * Text shown by showEmpty; starts as the paged_list_empty string and is replaced by
   * setEmptyText.
   */
  private CharSequence emptyText;

  public PagedListView(Context context) {
    this(context, null);
  }

  public PagedListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PagedListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Inflated with no parent so that addView can attach it on the next line; the three parts
    // below are found inside it.
    statusRow = inflate(context, R.layout.paged_list_status, null);
    addView(statusRow);
    progress = statusRow.findViewById(R.id.paged_list_progress);
    text = (TextView) statusRow.findViewById(R.id.paged_list_text);
    button = (Button) statusRow.findViewById(R.id.paged_list_button);
    button.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        loadNextPage();
      }
    });
    emptyText = context.getText(R.string.paged_list_empty);
  }

  /** Adds a view above the items of the list. */
  public void addHeader(View header) {
    ((ListView) listView).addHeaderView(header);
  }

  public void setEmptyText(int resId) {
    emptyText = getContext().getText(resId);
  }

  @Override
  public void showLoading() {
    show(true, null, 0);
  }

  @Override
  public void showLoadMore() {
    show(false, null, R.string.paged_list_load_more);
  }

  @Override
  public void showRetry(String message) {
    show(false, message, R.string.paged_list_retry);
  }

  @Override
  public void showEmpty() {
    show(false, emptyText, 0);
  }

  public void showMessage(String message) {
    show(false, message, 0);
  }

  @Override
  public void hideStatus() {
    statusRow.setVisibility(GONE);
  }

  /** Shows the status row: progress or not, a text unless null, a button unless buttonText is 0. */
  private void show(boolean loading, CharSequence message, int buttonText) {
    progress.setVisibility(loading ? VISIBLE : GONE);
    text.setVisibility(message != null ? VISIBLE : GONE);
    // setText runs even for a null message, which clears any text left from an earlier state.
    text.setText(message);
    button.setVisibility(buttonText != 0 ? VISIBLE : GONE);
    // A label is set only for a real resource id, since 0 means no button.
    if (buttonText != 0) {
      button.setText(buttonText);
    }
    // The row is made visible last, so a row hidden by hideStatus comes back on any show call.
    statusRow.setVisibility(VISIBLE);
  }
}
