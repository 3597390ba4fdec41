/*
 * Queued by subscribeAccount; when run, calls PlusOneFetcher.refresh on the controller's fetcher.
 */
package com.google.android.plus1;

final class AccountRefreshTask implements Runnable {
  final PlusOneController controller;

  AccountRefreshTask(PlusOneController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    PlusOneFetcher.refresh(controller.fetcher);
  }
}
