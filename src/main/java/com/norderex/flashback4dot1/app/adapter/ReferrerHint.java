package com.norderex.flashback4dot1.app.adapter;

import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * A hint message together with the referrer it belongs to.
 */
public final class ReferrerHint {

  /**
   * The Id of the string resource containing the hint.
   */
  public final int messageRes;

  public final Referrer referrer;

  public ReferrerHint(int messageRes, Referrer referrer) {
    this.messageRes = messageRes;
    // referrer must be non-null; messageRes is stored without a check.
    this.referrer = Preconditions.checkNotNull(referrer, "referrer cannot be null");
  }
}
