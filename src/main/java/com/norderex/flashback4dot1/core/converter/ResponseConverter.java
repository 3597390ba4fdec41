/*
 * Declares one conversion step that may throw; the requesters report such an exception as the
 * request's error.
 */
package com.norderex.flashback4dot1.core.converter;

/** Turns what a request produced (an HTTP response, fetched bytes...) into its result. */
public interface ResponseConverter {
  Object convert(Object response) throws Exception;
}
