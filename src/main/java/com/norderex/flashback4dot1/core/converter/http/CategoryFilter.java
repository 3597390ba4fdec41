/*
 * Filters a category list down to the entries whose term is set, keeping their order in a new
 * list.
 */
package com.norderex.flashback4dot1.core.converter.http;

import com.norderex.flashback4dot1.core.model.Category;

import java.util.ArrayList;
import java.util.List;

/** Picks, from the categories the server lists for a region, the ones that can be browsed. */
public final class CategoryFilter {
  private CategoryFilter() {}

  /**
   * The categories that have a term, in their order. The data client already asks the server for
   * the region's categories, and a Category holds no region, so region does not narrow them here.
   */
  public static List filter(List categories, String region) {
    List browsable = new ArrayList();
    for (Category category : (List<Category>) categories) {
      // A category without a term has nothing to browse by and is dropped; the input list is left
      // unchanged.
      if (category.term != null) {
        browsable.add(category);
      }
    }
    return browsable;
  }
}
