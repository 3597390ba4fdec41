/*
 * Wraps one Screen. getName reads the screen's name, and RemoteControl treats two devices as the
 * same when they hold the same screen.
 */
package com.norderex.flashback4dot1.app.remote;

import com.google.android.ytremote.backend.Screen;

/** A TV screen the app has reached, by pairing or on the local network, ready to be controlled. */
public final class RemoteDevice implements NamedDevice {
  final Screen screen;

  RemoteDevice(Screen screen) {
    this.screen = screen;
  }

  @Override
  public String getName() {
    return screen.getName();
  }
}
