package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Request carrying two required strings: artist_id as field 1 and country_code as field 2.
 */
public final class MobileGetArtistOneCallRequest extends GeneratedMessageLite implements MobileGetArtistOneCallRequestOrBuilder {
  public static com.google.protobuf.ah PARSER = new MobileGetArtistOneCallRequestParser();
  public static final int ARTIST_ID_FIELD_NUMBER = 1;
  public static final int COUNTRY_CODE_FIELD_NUMBER = 2;
  private static final MobileGetArtistOneCallRequest defaultInstance;
  private static final long serialVersionUID = 0;
  /**
   * Bit 0x1 marks artist_id as present and 0x2 marks country_code. The getters return "" when a
   * bit is clear, so use has*(), not an empty string, to detect absence.
   */
  int bitField0_;
  /** <code>required string artist_id = 1;</code> */
  Object artistId_;
  /** <code>required string country_code = 2;</code> */
  Object countryCode_;
  /**
   * -1 means not computed yet; otherwise 0 for false and 1 for true.
   */
  private byte memoizedIsInitialized;
  /**
   * -1 means not computed yet; otherwise the cached byte count.
   */
  private int memoizedSerializedSize;

  private MobileGetArtistOneCallRequest(com.google.protobuf.o builder) {
    super(builder);
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
  }

  private MobileGetArtistOneCallRequest(boolean noInit) {
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
  }

  static {
    // Built without a builder and then given "" values, so both presence bits stay clear on the
    // default instance.
    defaultInstance = new MobileGetArtistOneCallRequest(true);
    defaultInstance.initFields();
  }

  public static MobileGetArtistOneCallRequest getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final MobileGetArtistOneCallRequest getDefaultInstanceForType() {
    return defaultInstance;
  }

  private MobileGetArtistOneCallRequest(com.google.protobuf.h input,
      com.google.protobuf.i extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
    initFields();
    boolean done = false;
    try {
      while (!done) {
        int tag = input.a();
        // Tag 0 ends the input. Other tags are the field number shifted left by 3, plus wire type
        // 2 for strings: 1<<3|2 = 10 and 2<<3|2 = 18.
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // An unrecognised tag goes to parseUnknownField, and a false result ends the loop.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: 
            // If a field number appears again, the later value overwrites the earlier one. Missing
            // required fields are not rejected here; isInitialized reports them.
            bitField0_ |= 0x00000001;
            artistId_ = input.e();
            break;
          case 18: 
            bitField0_ |= 0x00000002;
            countryCode_ = input.e();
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
      // Runs after both successful and failed parses.
      makeExtensionsImmutable();
    }
  }

  @Override
  public final com.google.protobuf.ah getParserForType() {
    return PARSER;
  }

  /** <code>required string artist_id = 1;</code> */
  public final boolean hasArtistId() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /** <code>required string artist_id = 1;</code> */
  public final String getArtistId() {
    // artistId_ holds either a String or the value read by input.e(). The decoded String is cached
    // back only when bs.f() holds; otherwise each call decodes again.
    Object ref = artistId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.e bs =
          (com.google.protobuf.e) ref;
      String s = bs.e();
      if (bs.f()) {
        artistId_ = s;
      }
      return s;
    }
  }
  /** <code>required string artist_id = 1;</code> */
  public final com.google.protobuf.e getArtistIdBytes() {
    Object ref = artistId_;
    if (ref instanceof String) {
      com.google.protobuf.e b = 
          com.google.protobuf.e.a((String) ref);
      // Swaps the String for the converted form so writeTo and getSerializedSize reuse it;
      // getArtistId converts it back when asked.
      artistId_ = b;
      return b;
    } else {
      return (com.google.protobuf.e) ref;
    }
  }

  /** <code>required string country_code = 2;</code> */
  public final boolean hasCountryCode() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /** <code>required string country_code = 2;</code> */
  public final String getCountryCode() {
    // Same lazy caching rule as getArtistId.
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
  /** <code>required string country_code = 2;</code> */
  public final com.google.protobuf.e getCountryCodeBytes() {
    Object ref = countryCode_;
    if (ref instanceof String) {
      com.google.protobuf.e b = 
          com.google.protobuf.e.a((String) ref);
      countryCode_ = b;
      return b;
    } else {
      return (com.google.protobuf.e) ref;
    }
  }

  private void initFields() {
    artistId_ = "";
    countryCode_ = "";
  }
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // Both required bits must be set. A field set to "" still counts as present.
    if (!hasArtistId()) {
      memoizedIsInitialized = 0;
      return false;
    }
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
    // Only fields whose presence bit is set are written, so an absent field stays absent after a
    // round trip.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.a(1, getArtistIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.a(2, getCountryCodeBytes());
    }
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    // Computed once and cached. The bits and field values must not change afterwards, or the
    // cached size goes stale.
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.CodedOutputStream
        .b(1, getArtistIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.CodedOutputStream
        .b(2, getCountryCodeBytes());
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final Object writeReplace()
      throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  public static MobileGetArtistOneCallRequest parseFrom(
      com.google.protobuf.e data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Every parse overload delegates to PARSER and casts the result, since PARSER is typed as
    // com.google.protobuf.ah.
    return (MobileGetArtistOneCallRequest) PARSER.a(data);
  }
  public static MobileGetArtistOneCallRequest parseFrom(
      com.google.protobuf.e data,
      com.google.protobuf.i extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.a(data, extensionRegistry);
  }
  public static MobileGetArtistOneCallRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.a(data);
  }
  public static MobileGetArtistOneCallRequest parseFrom(
      byte[] data,
      com.google.protobuf.i extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.a(data, extensionRegistry);
  }
  public static MobileGetArtistOneCallRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.b(input);
  }
  public static MobileGetArtistOneCallRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.i extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.b(input, extensionRegistry);
  }
  public static MobileGetArtistOneCallRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.a(input);
  }
  public static MobileGetArtistOneCallRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.i extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.a(input, extensionRegistry);
  }
  public static MobileGetArtistOneCallRequest parseFrom(
      com.google.protobuf.h input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.a(input);
  }
  public static MobileGetArtistOneCallRequest parseFrom(
      com.google.protobuf.h input,
      com.google.protobuf.i extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.b(input, extensionRegistry);
  }

  public static MobileGetArtistOneCallRequestBuilder newBuilder() { return MobileGetArtistOneCallRequestBuilder.createBuilder(); }
  @Override
  public final MobileGetArtistOneCallRequestBuilder newBuilderForType() { return newBuilder(); }
  public static MobileGetArtistOneCallRequestBuilder newBuilder(MobileGetArtistOneCallRequest prototype) {
    return newBuilder().a(prototype);
  }
  @Override
  public final MobileGetArtistOneCallRequestBuilder toBuilder() { return newBuilder(this); }
}
