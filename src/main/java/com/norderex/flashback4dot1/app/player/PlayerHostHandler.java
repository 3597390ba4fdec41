/*
 * Builds the URI the player plays for a video at a chosen quality. It fails with an IOException
 * when offline or when the video has no stream URI. Otherwise it copies the video's stream URI and
 * rebuilds the query so that the itag parameter carries the format of the requested quality.
 */
package com.norderex.flashback4dot1.app.player;

import android.net.Uri;

import com.norderex.flashback4dot1.app.AccountSettings;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.model.Stream;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.player.PlayerHost;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;

import java.io.IOException;

/** The app's side of the player: where a video's stream is, at a quality, while online. */
public final class PlayerHostHandler implements PlayerHost.StreamSelector {
  /** The stream format (itag) of each quality. */
  private static final String SD_FORMAT = "18";
  private static final String HD_FORMAT = "22";

  private final NetworkStatus networkStatus;

  /**
   * The app and the account settings are not needed here (the screen hands the player host the
   * quality setting); the screens pass them all the same.
   */
  public PlayerHostHandler(YouTubeApplication app, AccountSettings accountManager,
      NetworkStatus networkStatus) {
    this.networkStatus = networkStatus;
  }

  @Override
  public Uri streamUri(Video video, Stream.Quality quality) throws IOException {
    // The network check comes first, so an offline device fails even for a video without a stream.
    if (!networkStatus.isOnline()) {
      throw new IOException("no network for the stream of " + video.id);
    }
    if (video.streamUri == null) {
      throw new IOException("no stream for " + video.id);
    }
    // clearQuery empties the query so the loop can add each parameter back in order, with only
    // itag changed; e.g. ?id=x&itag=18 at HD becomes ?id=x&itag=22. A URI with no itag keeps its
    // parameters, and a repeated name keeps only its first value.
    Uri.Builder stream = video.streamUri.buildUpon().clearQuery();
    for (String name : video.streamUri.getQueryParameterNames()) {
      String value = video.streamUri.getQueryParameter(name);
      if (name.equals("itag")) {
        // Any quality other than HD, null included, maps to the SD format.
        value = quality == Stream.Quality.HD ? HD_FORMAT : SD_FORMAT;
      }
      stream.appendQueryParameter(name, value);
    }
    return stream.build();
  }
}
