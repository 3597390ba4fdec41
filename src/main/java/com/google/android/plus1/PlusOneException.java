/*
 * Checked exception holding only a message. ApiaryPlusOneApi throws it for bad JSON and non-2xx
 * replies, and PlusOneAuthException extends it for token failures.
 */
package com.google.android.plus1;

/**
 * A +1 store or source failed for a reason other than I/O.
 */
public class PlusOneException extends Exception {
  public PlusOneException(String message) {
    super(message);
  }
}
