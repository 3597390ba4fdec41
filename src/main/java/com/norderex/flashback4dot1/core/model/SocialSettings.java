/*
 * Empty settings value with a Builder that always yields a new, fieldless instance.
 */
package com.norderex.flashback4dot1.core.model;

/** The account's sharing settings for uploads; its callers so far only pass it around. */
public final class SocialSettings {

  private SocialSettings() {
  }

  /** Builds a {@link SocialSettings}. */
  public static final class Builder {

    /**
     * Takes no input; every call returns a separate instance.
     */
    public SocialSettings build() {
      return new SocialSettings();
    }
  }
}
