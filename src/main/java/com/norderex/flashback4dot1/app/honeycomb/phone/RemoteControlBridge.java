package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.remote.RemoteListener;

/**
 * Passes every remote control change to GuideLayer.setRemoteControl for the guide it was built
 * with.
 */
final class RemoteControlBridge
  implements RemoteListener
{
  final GuideLayer guideLayer;

  RemoteControlBridge(GuideLayer guideLayer)
  {
    this.guideLayer = guideLayer;
  }

  @Override
  public final void onRemoteControlChanged(RemoteControl remoteControl)
  {
    GuideLayer.setRemoteControl(guideLayer, remoteControl);
  }
}
