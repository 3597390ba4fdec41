/*
 * Read-only view of a request for music video data: an optional country code and a repeated list
 * of video id strings, readable by index as String or ByteString.
 */
package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Field accessors of {@link MobileGetMusicVideoDataRequest}.
 */
public interface MobileGetMusicVideoDataRequestOrBuilder extends MessageLiteOrBuilder {
  boolean hasCountryCode();
  String getCountryCode();
  ByteString getCountryCodeBytes();
  List getVideoIdList();
  int getVideoIdCount();
  String getVideoId(int index);
  ByteString getVideoIdBytes(int index);
}
