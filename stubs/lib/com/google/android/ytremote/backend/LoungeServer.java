// Stands in for the server that pairs TV screens by the code they show and finds them by their
// network id: in-process, with the screens (and the video lengths their clocks use) of the data file.
package com.google.android.ytremote.backend;

import com.google.android.ytremote.model.SsdpId;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The screens of the data file, found by pairing code or by SSDP id. */
public final class LoungeServer {
  /** The data file, relative to the working directory, as the data API server reads it. */
  private static final File DATA_FILE = new File("stubs/data/data.json");

  private final Map<String, Screen> screensByCode = new HashMap<>();
  private final Map<SsdpId, Screen> screensBySsdpId = new HashMap<>();

  private LoungeServer(JSONObject data) throws JSONException {
    Map<String, Integer> durations = new HashMap<>();
    JSONArray videos = data.getJSONArray("videos");
    for (int i = 0; i < videos.length(); i++) {
      JSONObject video = videos.getJSONObject(i);
      durations.put(video.getString("id"), video.getInt("duration"));
    }
    JSONArray screens = data.getJSONArray("screens");
    for (int i = 0; i < screens.length(); i++) {
      JSONObject entry = screens.getJSONObject(i);
      Screen screen = new Screen(entry.getString("name"), durations);
      screensByCode.put(entry.getString("code"), screen);
      screensBySsdpId.put(new SsdpId(entry.getString("uid")), screen);
    }
  }

  /** A server with the screens of {@code stubs/data/data.json}. */
  public static LoungeServer fromDataFile() throws IOException {
    try {
      return new LoungeServer(new JSONObject(
          new String(Files.readAllBytes(DATA_FILE.toPath()), StandardCharsets.UTF_8)));
    } catch (JSONException e) {
      throw new IOException("bad data file " + DATA_FILE, e);
    }
  }

  /** The screen that shows the pairing code, or null when none does. */
  public Screen pair(String pairingCode) {
    return screensByCode.get(pairingCode);
  }

  /** The screen that answers to the SSDP id on the local network, or null when none does. */
  public Screen discover(SsdpId ssdpId) {
    return screensBySsdpId.get(ssdpId);
  }
}
