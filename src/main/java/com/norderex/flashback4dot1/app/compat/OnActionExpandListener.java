/*
 * Takes no item argument. IcsMenuItemWrapper adapts the platform listener to this interface and
 * hands each answer back.
 */
package com.norderex.flashback4dot1.app.compat;

/** Told when a menu item's action view expands or collapses; returning true lets it go ahead. */
public interface OnActionExpandListener {
  boolean onMenuItemActionExpand();

  boolean onMenuItemActionCollapse();
}
