// Stands in for the services beside the data API (+1, music): puts their handlers on the server.
package com.norderex.flashback4dot1.stubs;

import org.json.JSONException;

/** Adds the handlers of the services beside the data API to a server, under their paths. */
final class ServiceHandlers {
  private ServiceHandlers() {}

  static void addTo(DataApiServer server) throws JSONException {
    server.addHandler("/plusone/", new PlusOneHandler(server));
    server.addHandler("/music/", new MusicHandler(server));
    server.addHandler("/ads", new AdHandler(server));
  }
}
