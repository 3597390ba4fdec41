/*
 * Works in two passes over the same menu resource. First the platform inflater adds items to the
 * wrapped menu, and every item without a matching wrapper gets one. Then a pull parser reads the
 * XML again and copies each item's showAsAction into the wrapper found by id. The order matters:
 * the second pass looks items up through findItem, which only sees wrapped items.
 */
package com.norderex.flashback4dot1.app.compat;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.InflateException;
import android.view.MenuInflater;
import android.view.MenuItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Inflates a menu resource into a MenuWrapper: the platform inflater fills the wrapped menu, each
 * new item gets its ActionMenuItem, and each item's showAsAction is taken from the resource (the
 * platform keeps no getter for it, and ignores it below SDK 11).
 */
public final class CompatMenuInflater {
  private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  private final Context context;
  private final MenuInflater inflater;

  public CompatMenuInflater(Context context, MenuInflater inflater) {
    this.context = context;
    this.inflater = inflater;
  }

  public void inflate(int menuRes, MenuWrapper menu) {
    inflater.inflate(menuRes, menu.menu);
    for (int i = 0; i < menu.menu.size(); i++) {
      MenuItem item = menu.menu.getItem(i);
      ActionMenuItem wrapped = (ActionMenuItem) menu.itemsById.get(item.getItemId());
      // A wrapper is made when the id has none, or when its entry holds a different platform item
      // (the id was reused).
      if (wrapped == null || wrapped.getMenuItem() != item) {
        menu.wrapItem(item);
      }
    }
    XmlResourceParser parser = context.getResources().getXml(menuRes);
    try {
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
          event = parser.next()) {
        if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
          // An item with no android:id reads as 0. When findItem returns null, the item is
          // skipped.
          ActionMenuItem item = menu.findItem(parser.getAttributeResourceValue(ANDROID_NS, "id", 0));
          if (item != null) {
            // If the attribute is missing, the value is SHOW_AS_ACTION_NEVER.
            item.setShowAsAction(parser.getAttributeIntValue(ANDROID_NS, "showAsAction",
                MenuItem.SHOW_AS_ACTION_NEVER));
          }
        }
      }
    } catch (XmlPullParserException e) {
      throw new InflateException("Error reading menu XML", e);
    } catch (IOException e) {
      throw new InflateException("Error reading menu XML", e);
    } finally {
      // The parser is closed in finally, so it is released even when reading throws.
      parser.close();
    }
  }
}
