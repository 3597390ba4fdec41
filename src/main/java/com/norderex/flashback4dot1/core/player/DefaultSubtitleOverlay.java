/*
 * Parses a timed-text XML transcript into parallel lists of millisecond ranges and lines. On each
 * position update it shows the first line whose range covers the position, or hides itself.
 * setTranscript replaces the whole list and hides the view, so with no transcript update keeps it
 * invisible.
 */
package com.norderex.flashback4dot1.core.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Xml;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.L;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/** The subtitle line of the current time, low in the player; hidden between lines. */
public class DefaultSubtitleOverlay extends TextView {
  /**
   * Each entry is {startMs, endMs} with the end exclusive, at the same index as its line in lines;
   * both lists always change together.
   */
  private final List<int[]> times = new ArrayList<>();
  private final List<String> lines = new ArrayList<>();

  public DefaultSubtitleOverlay(Context context) {
    super(context);
    setTextAppearance(context, R.style.PlayerSubtitle);
    setShadowLayer(3, 1, 1, Color.BLACK);
    setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    // Fills the player, so that in fullscreen it is pushed below the action bar like the others.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.player_controls_height);
    setLayoutParams(params);
    setVisibility(INVISIBLE);
  }

  /**
   * Takes a track's content, {@code <transcript><text start="s" dur="s">line</text>...}; null (or
   * content that cannot be read) clears the lines.
   */
  void setTranscript(String transcript) {
    times.clear();
    lines.clear();
    setVisibility(INVISIBLE);
    if (transcript == null) {
      return;
    }
    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(new StringReader(transcript));
      for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG && parser.getName().equals("text")) {
          // Seconds become whole milliseconds by truncation, so start="12.345" gives 12345; a
          // missing start makes parseFloat throw, which drops the whole transcript.
          int start = (int) (1000 * Float.parseFloat(parser.getAttributeValue(null, "start")));
          String duration = parser.getAttributeValue(null, "dur");
          // Without dur the range is empty (end equals start), so update never shows that line.
          int end = start + (duration == null ? 0 : (int) (1000 * Float.parseFloat(duration)));
          times.add(new int[] {start, end});
          lines.add(parser.nextText());
        }
      }
    } catch (Exception e) {
      L.warn("unreadable subtitles: " + e);
      // Lines parsed before the failure are dropped too, so a transcript is used whole or not at
      // all.
      times.clear();
      lines.clear();
    }
  }

  /** Shows the line at the position, if any. */
  void update(int positionMs) {
    // A linear scan in parse order, so where ranges overlap the earlier line wins: with 1000-3000
    // and 2500-4000, position 2800 shows the first.
    for (int i = 0; i < times.size(); i++) {
      if (positionMs >= times.get(i)[0] && positionMs < times.get(i)[1]) {
        setText(lines.get(i));
        setVisibility(VISIBLE);
        return;
      }
    }
    setVisibility(INVISIBLE);
  }
}
