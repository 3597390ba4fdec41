package com.norderex.flashback4dot1.app.adapter;

/**
 * Marks a listener for long clicks on the videos found along each row.
 */
public interface RowActionListener {
}
