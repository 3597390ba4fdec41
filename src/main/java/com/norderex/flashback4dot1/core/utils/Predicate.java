/*
 * Single-method test over any Object, returning true when the item passes.
 */
package com.norderex.flashback4dot1.core.utils;

/** A test that an item passes or fails, used to filter list items. */
public interface Predicate {
  boolean apply(Object item);
}
