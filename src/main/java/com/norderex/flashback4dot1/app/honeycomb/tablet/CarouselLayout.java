/*
 * Three values for the tablet home carousel on a screen, fixed in the constructor: row count,
 * visible slots and camera Z distance.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

/** How the home carousel is laid out on a screen: rows, visible slots and camera distance. */
final class CarouselLayout {
  final int rowCount;
  final int visibleSlots;
  final float cameraZ;

  CarouselLayout(int rowCount, int visibleSlots, float cameraZ) {
    this.rowCount = rowCount;
    this.visibleSlots = visibleSlots;
    this.cameraZ = cameraZ;
  }
}
