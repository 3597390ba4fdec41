/*
 * Read-only view of a request for one artist by id plus a country code, each string with a
 * presence check, String getter and byte getter.
 */
package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Field accessors of {@link MobileGetArtistOneCallRequest}.
 */
public interface MobileGetArtistOneCallRequestOrBuilder extends MessageLiteOrBuilder {
  boolean hasArtistId();
  String getArtistId();
  ByteString getArtistIdBytes();
  boolean hasCountryCode();
  String getCountryCode();
  ByteString getCountryCodeBytes();
}
