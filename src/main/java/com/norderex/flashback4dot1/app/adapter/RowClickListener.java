package com.norderex.flashback4dot1.app.adapter;

/**
 * Listener that handles clicks in the individual videos found along each row.
 */
public interface RowClickListener {
  
  /**
   * position is the absolute item index in the data source, not the row index.
   */
  void onItemClick(VideoRowAdapter videoRow, int position);
}
