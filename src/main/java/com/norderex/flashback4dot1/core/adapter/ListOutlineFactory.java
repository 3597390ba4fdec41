/*
 * Marks a row kind by identity, since equals is not overridden; the name serves only toString.
 */
package com.norderex.flashback4dot1.core.adapter;

/** A kind of list row: in one composite list, pieces of the same kind share recycled views. */
public final class ListOutlineFactory {

  private final String name;

  public ListOutlineFactory(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
