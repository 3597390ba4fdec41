package com.norderex.flashback4dot1.app;

import android.content.Context;
import android.content.res.Resources;

import com.norderex.flashback4dot1.R;

/** The app's switches, read from its resources (res/values/app.xml). */
public final class AppConfig {
  private final Resources resources;

  public AppConfig(Resources resources) {
    this.resources = resources;
  }

  /** Whether video rows show the HD badge on the screen of {@code context}. */
  public boolean isHdBadgeEnabled(Context context) {
    return context.getResources().getBoolean(R.bool.hd_badge_enabled);
  }

  /** Whether the guide and the tablet's browse list offer live events. */
  public boolean isLiveEnabled() {
    return resources.getBoolean(R.bool.live_enabled);
  }

  /** Whether phone screens show the bar that controls the connected TV. */
  public boolean isRemoteControlBarEnabled() {
    return resources.getBoolean(R.bool.remote_control_bar_enabled);
  }

  /** Whether the media keys control the video playing on a connected TV. */
  public boolean isRemoteMediaKeysEnabled() {
    return resources.getBoolean(R.bool.remote_media_keys_enabled);
  }
}
