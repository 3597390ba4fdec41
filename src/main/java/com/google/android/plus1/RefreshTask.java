package com.google.android.plus1;

/**
 * Queued by refresh(); does the same fetcher refresh as AccountRefreshTask.
 */
final class RefreshTask implements Runnable {
  final PlusOneController controller;

  RefreshTask(PlusOneController c) {
    this.controller = c;
  }

  @Override
  public final void run() {
    PlusOneFetcher.refresh(controller.fetcher);
  }
}
