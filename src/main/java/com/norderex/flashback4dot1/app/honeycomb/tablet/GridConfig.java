/*
 * Five column counts, one per kind of tablet grid plus one for phones in landscape, all fixed when
 * the object is constructed.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

/** The column counts of the tablet grids on a screen. */
final class GridConfig {
  final int phoneLandscapeColumns;
  final int columns;
  final int channelColumns;
  final int playlistColumns;
  final int feedColumns;

  GridConfig(int phoneLandscapeColumns, int columns, int channelColumns, int playlistColumns,
      int feedColumns) {
    this.phoneLandscapeColumns = phoneLandscapeColumns;
    this.columns = columns;
    this.channelColumns = channelColumns;
    this.playlistColumns = playlistColumns;
    this.feedColumns = feedColumns;
  }
}
