/*
 * Fixed table of the category rows the guide can offer. Each key is the category term that
 * HomeActivity uses both as the row id and as the term of a top-rated feed request, and each value
 * pairs a title string resource with an icon resource.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.util.Pair;

import com.norderex.flashback4dot1.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The video categories the guide can list, in row order: term to (title, icon) resources. */
final class GuideCategories {
  static final Map CATEGORIES;

  static {
    // LinkedHashMap keeps insertion order, so iteration yields Film first and Howto last; the map
    // is then wrapped read-only, so callers cannot add rows.
    Map categories = new LinkedHashMap();
    categories.put("Film", Pair.create(R.string.guide_category_film, R.drawable.ic_drawer_category));
    categories.put("Music", Pair.create(R.string.guide_category_music, R.drawable.ic_drawer_category));
    categories.put("Comedy",
        Pair.create(R.string.guide_category_comedy, R.drawable.ic_drawer_category));
    categories.put("Sports",
        Pair.create(R.string.guide_category_sports, R.drawable.ic_drawer_category));
    categories.put("Education",
        Pair.create(R.string.guide_category_education, R.drawable.ic_drawer_category));
    categories.put("News", Pair.create(R.string.guide_category_news, R.drawable.ic_drawer_category));
    categories.put("Games", Pair.create(R.string.guide_category_games, R.drawable.ic_drawer_category));
    categories.put("Howto", Pair.create(R.string.guide_category_howto, R.drawable.ic_drawer_category));
    CATEGORIES = Collections.unmodifiableMap(categories);
  }

  private GuideCategories() {
  }
}
