/*
 * Queued by subscribe once cached results are sent; when run, passes the subscribed uris to the
 * controller's fetcher.
 */
package com.google.android.plus1;

import java.util.Set;

final class FetchUrisTask implements Runnable {
  final PlusOneController controller;
  final Set uris;

  FetchUrisTask(PlusOneController controller, Set uris) {
    this.controller = controller;
    this.uris = uris;
  }

  @Override
  public final void run() {
    PlusOneFetcher.fetch(controller.fetcher, uris, false);
  }
}
