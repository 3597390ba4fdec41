/*
 * Queued by PlusOneController.refresh; when run, calls PlusOneFetcher.refresh on the controller's
 * fetcher.
 */
package com.google.android.plus1;

final class RefreshTask implements Runnable {
  final PlusOneController controller;

  RefreshTask(PlusOneController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    PlusOneFetcher.refresh(controller.fetcher);
  }
}
