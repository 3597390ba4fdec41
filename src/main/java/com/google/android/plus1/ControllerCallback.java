/*
 * Adapts the ResultCallback interface to PlusOneController's static hooks. Each event is passed on
 * unchanged, with the controller held here as the first argument. The class adds no logic, locking
 * or thread switch of its own, so each hook runs on whatever thread called the callback.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * Forwards each ResultCallback call to the matching static hook of the controller.
 */
final class ControllerCallback implements ResultCallback {
  /**
   * The one controller that every forwarded event is addressed to.
   */
  final PlusOneController controller;

  ControllerCallback(PlusOneController controller) {
    this.controller = controller;
  }

  @Override
  public final void onError(Uri uri, Exception e) {
    PlusOneController.notifyError(controller, uri, e);
  }

  @Override
  public final void onAccount(AccountState account) {
    PlusOneController.onAccountLoaded(controller, account);
  }

  @Override
  public final void onOperation(StoreOperation operation) {
    PlusOneController.applyOperation(controller, operation);
  }

  @Override
  public final void onResult(PlusOneResult result) {
    PlusOneController.deliverResult(controller, result);
  }

  @Override
  public final void onAccountError(Exception e) {
    PlusOneController.notifyAccountError(controller, e);
  }

  @Override
  public final void onItems(List items) {
    PlusOneController.mergeItems(controller, items);
  }

  @Override
  public final void onResults(Map results) {
    PlusOneController.storeResults(controller, results);
  }
}
