package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.util.List;

/**
 * Request with a required country_code as field 1 and a repeated video_id list as field 2.
 */
public final class MobileGetMusicVideoDataRequest extends GeneratedMessageLite implements MobileGetMusicVideoDataRequestOrBuilder {
  public static com.google.protobuf.ah PARSER = new MobileGetMusicVideoDataRequestParser();
  public static final int COUNTRY_CODE_FIELD_NUMBER = 1;
  private static final MobileGetMusicVideoDataRequest defaultInstance;
  public static final int VIDEO_ID_FIELD_NUMBER = 2;
  private static final long serialVersionUID = 0;
  /**
   * Only bit 0x1 (country_code) is used here; the list has no presence bit, and its size shows
   * whether any ids were sent.
   */
  int bitField0_;
  /** <code>required string country_code = 1;</code> */
  Object countryCode_;
  /** <code>repeated string video_id = 2;</code> */
  com.google.protobuf.ab videoId_;
  /**
   * -1 means not computed yet; otherwise 0 for false and 1 for true.
   */
  private byte memoizedIsInitialized;
  private int memoizedSerializedSize;

  private MobileGetMusicVideoDataRequest(com.google.protobuf.o builder) {
    super(builder);
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
  }

  private MobileGetMusicVideoDataRequest(boolean noInit) {
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
  }

  static {
    // Built without a builder and then given defaults, so videoId_ refers to the static aa.a.
    defaultInstance = new MobileGetMusicVideoDataRequest(true);
    defaultInstance.initFields();
  }

  public static MobileGetMusicVideoDataRequest getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final MobileGetMusicVideoDataRequest getDefaultInstanceForType() {
    return defaultInstance;
  }

  private MobileGetMusicVideoDataRequest(com.google.protobuf.h input,
      com.google.protobuf.i extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
    initFields();
    // Local bit 0x2 records whether this parse has created its own list. Appending to the static
    // aa.a that initFields put in videoId_ would change it for every message sharing it.
    int mutable_bitField0_ = 0;
    boolean done = false;
    try {
      while (!done) {
        int tag = input.a();
        switch (tag) {
          // Tag 0 ends the input. Tag 10 is field 1 (1<<3|2) and tag 18 is field 2 (2<<3|2).
          case 0:
            done = true;
            break;
          default: {
            if (!parseUnknownField(input, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: 
            // A repeated country_code overwrites the earlier value. Required presence is not
            // checked here; isInitialized reports it.
            bitField0_ |= 0x00000001;
            countryCode_ = input.e();
            break;
          case 18: 
            if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
              videoId_ = new com.google.protobuf.aa();
              mutable_bitField0_ |= 0x00000002;
            }
            // Every tag-18 entry is appended in wire order, so duplicate ids are kept.
            videoId_.a(input.e());
            break;
        }
      }
    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
      // The partly filled message is attached so callers can see what was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new com.google.protobuf.InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Wraps the list even when parsing fails. It runs only if a list was created; otherwise
      // videoId_ keeps the static default.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        videoId_ = new com.google.protobuf.au(videoId_);
      }
      makeExtensionsImmutable();
    }
  }

  @Override
  public final com.google.protobuf.ah getParserForType() {
    return PARSER;
  }

  /** <code>required string country_code = 1;</code> */
  public final boolean hasCountryCode() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /** <code>required string country_code = 1;</code> */
  public final String getCountryCode() {
    // countryCode_ holds a String or the value read by input.e(). The String is cached back only
    // when bs.f() holds; otherwise each call decodes again.
    Object ref = countryCode_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.e bs =
          (com.google.protobuf.e) ref;
      String s = bs.e();
      if (bs.f()) {
        countryCode_ = s;
      }
      return s;
    }
  }
  /** <code>required string country_code = 1;</code> */
  public final com.google.protobuf.e getCountryCodeBytes() {
    Object ref = countryCode_;
    if (ref instanceof String) {
      com.google.protobuf.e b = 
          com.google.protobuf.e.a((String) ref);
      // Swaps the String for the converted form so serialization reuses it.
      countryCode_ = b;
      return b;
    } else {
      return (com.google.protobuf.e) ref;
    }
  }

  /** <code>repeated string video_id = 2;</code> */
  public final List getVideoIdList() {
    return videoId_;
  }
  /** <code>repeated string video_id = 2;</code> */
  public final int getVideoIdCount() {
    return videoId_.size();
  }
  /** <code>repeated string video_id = 2;</code> */
  public final String getVideoId(int index) {
    // Throws if index is outside 0..getVideoIdCount()-1.
    return (String) videoId_.get(index);
  }
  /** <code>repeated string video_id = 2;</code> */
  public final com.google.protobuf.e getVideoIdBytes(int index) {
    return videoId_.a(index);
  }

  private void initFields() {
    countryCode_ = "";
    videoId_ = com.google.protobuf.aa.a;
  }
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // Only country_code is required; an empty video_id list still passes.
    if (!hasCountryCode()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
      throws java.io.IOException {
    // Fills memoizedSerializedSize before any bytes are written.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.a(1, getCountryCodeBytes());
    }
    // One field-2 entry is written per list element, in list order.
    for (int i = 0; i < videoId_.size(); i++) {
      output.a(2, videoId_.a(i));
    }
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    // Computed once and cached; the fields must not change afterwards.
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.CodedOutputStream
        .b(1, getCountryCodeBytes());
    }
    int dataSize = 0;
    for (int i = 0; i < videoId_.size(); i++) {
      dataSize += com.google.protobuf.CodedOutputStream
        .a(videoId_.a(i));
    }
    size += dataSize;
    // Adds one tag byte per element, because tag 18 is below 128 and fits in a single varint byte.
    // For example, 3 ids add 3 bytes on top of dataSize.
    size += 1 * getVideoIdList().size();
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final Object writeReplace()
      throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  public static MobileGetMusicVideoDataRequest parseFrom(
      com.google.protobuf.e data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Every parse overload delegates to PARSER and casts the result, since PARSER is typed as
    // com.google.protobuf.ah.
    return (MobileGetMusicVideoDataRequest) PARSER.a(data);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(
      com.google.protobuf.e data,
      com.google.protobuf.i extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.a(data, extensionRegistry);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.a(data);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(
      byte[] data,
      com.google.protobuf.i extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.a(data, extensionRegistry);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.b(input);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.i extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.b(input, extensionRegistry);
  }
  public static MobileGetMusicVideoDataRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.a(input);
  }
  public static MobileGetMusicVideoDataRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.i extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.a(input, extensionRegistry);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(
      com.google.protobuf.h input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.a(input);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(
      com.google.protobuf.h input,
      com.google.protobuf.i extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.b(input, extensionRegistry);
  }

  public static MobileGetMusicVideoDataRequestBuilder newBuilder() { return MobileGetMusicVideoDataRequestBuilder.createBuilder(); }
  @Override
  public final MobileGetMusicVideoDataRequestBuilder newBuilderForType() { return newBuilder(); }
  public static MobileGetMusicVideoDataRequestBuilder newBuilder(MobileGetMusicVideoDataRequest prototype) {
    return newBuilder().a(prototype);
  }
  @Override
  public final MobileGetMusicVideoDataRequestBuilder toBuilder() { return newBuilder(this); }
}
