/*
 * Holds a protobuf-lite request message with two required string fields, artist_id (field 1) and
 * country_code (field 2), and converts it to and from the wire format. Parsing runs from PARSER
 * through the nested parser into the private stream constructor, which records each field it finds
 * in bitField0_. The has methods, writeTo and getSerializedSize all read those same presence bits.
 * New values are collected in the nested builder, and buildPartial copies them into a message.
 * build also checks that both presence bits are set. Initialization state and serialized size are
 * computed once per message and cached.
 */
package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

public final class MobileGetArtistOneCallRequest extends GeneratedMessageLite implements MobileGetArtistOneCallRequestOrBuilder {
  /**
   * Every static parseFrom overload and Builder.mergeFrom(CodedInputStream, ...) reads through
   * this parser.
   */
  public static com.google.protobuf.Parser PARSER = new MobileGetArtistOneCallRequestParser();
  public static final int ARTIST_ID_FIELD_NUMBER = 1;
  public static final int COUNTRY_CODE_FIELD_NUMBER = 2;
  /**
   * Set up in the static block with empty strings and no presence bits. Builder.mergeFrom
   * recognises it by identity and skips it.
   */
  private static final MobileGetArtistOneCallRequest defaultInstance;
  private static final long serialVersionUID = 0;
  /**
   * Presence bits: 0x1 means artist_id was set or parsed, 0x2 means country_code was.
   * Builder.buildPartial assigns the whole word at once.
   */
  int bitField0_;
  /** <code>required string artist_id = 1;</code> */
  Object artistId_;
  /** <code>required string country_code = 2;</code> */
  Object countryCode_;
  /**
   * -1 means not yet checked, 0 means a required field is missing, 1 means complete. isInitialized
   * fills it on its first call.
   */
  private byte memoizedIsInitialized;
  /**
   * -1 means not yet computed. Once getSerializedSize stores a value it is returned unchanged, so
   * fields must not change after the first call.
   */
  private int memoizedSerializedSize;

  /**
   * Used only by buildPartial, which assigns the fields right after construction.
   */
  private MobileGetArtistOneCallRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
    super(builder);
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
  }

  /**
   * Used only for the default instance. It leaves the fields unset, so the static block calls
   * initFields afterwards.
   */
  private MobileGetArtistOneCallRequest(boolean noInit) {
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
  }

  static {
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

  /**
   * Reads tags until the end of input (tag 0) or until parseUnknownField returns false. Tags it
   * does not know are passed to parseUnknownField. On any failure, the partly filled message
   * travels with the exception so Builder.mergeFrom can still merge it.
   */
  private MobileGetArtistOneCallRequest(com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
    initFields();
    boolean done = false;
    try {
      while (!done) {
        int tag = input.readTag();
        // A tag is (field number << 3) | wire type. 10 = (1 << 3) | 2 is artist_id as
        // length-delimited, and 18 = (2 << 3) | 2 is country_code.
        switch (tag) {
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
            bitField0_ |= 0x00000001;
            // Keeps the raw bytes and leaves UTF-8 decoding to getArtistId. If the tag appears
            // again, the later value replaces the earlier one.
            artistId_ = input.readBytes();
            break;
          case 18: 
            bitField0_ |= 0x00000002;
            countryCode_ = input.readBytes();
            break;
        }
      }
    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Other IO errors are wrapped, so callers only ever see InvalidProtocolBufferException.
      throw new com.google.protobuf.InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      makeExtensionsImmutable();
    }
  }

  @Override
  public final com.google.protobuf.Parser getParserForType() {
    return PARSER;
  }

  /** <code>required string artist_id = 1;</code> */
  public final boolean hasArtistId() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /** <code>required string artist_id = 1;</code> */
  public final String getArtistId() {
    // artistId_ holds either a String or the value read by input.readBytes(). The decoded String is cached
    // back only when bs.isValidUtf8() holds; otherwise each call decodes again.
    Object ref = artistId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs =
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        artistId_ = s;
      }
      return s;
    }
  }
  /** <code>required string artist_id = 1;</code> */
  public final com.google.protobuf.ByteString getArtistIdBytes() {
    // Encodes a String to UTF-8 once and stores the bytes back. The field switches between String
    // and ByteString form depending on which getter ran last.
    Object ref = artistId_;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8((String) ref);
      artistId_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  /** <code>required string country_code = 2;</code> */
  public final boolean hasCountryCode() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /** <code>required string country_code = 2;</code> */
  public final String getCountryCode() {
    Object ref = countryCode_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs =
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        countryCode_ = s;
      }
      return s;
    }
  }
  /** <code>required string country_code = 2;</code> */
  public final com.google.protobuf.ByteString getCountryCodeBytes() {
    // Same caching as getCountryCodeBytes does for artist_id: a String is encoded once and stored
    // back as bytes.
    Object ref = countryCode_;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8((String) ref);
      countryCode_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  private void initFields() {
    artistId_ = "";
    countryCode_ = "";
  }
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    // A cached answer is returned without rechecking the bits.
    if (isInitialized != -1) return isInitialized == 1;

    // Example: a message parsed with only tag 10 caches 0 here and returns false, because
    // country_code is missing.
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
    // Called first so the memoized size is filled before writing. Only fields whose presence bit
    // is set are written, in field-number order.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getArtistIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getCountryCodeBytes());
    }
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Counts the tag byte, the length varint and the bytes. Example: artistId "abc" adds 1 + 1 +
      // 3 = 5.
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(1, getArtistIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(2, getCountryCodeBytes());
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final Object writeReplace()
      throws java.io.ObjectStreamException {
    // Java serialization goes through the replacement object that GeneratedMessageLite supplies.
    return super.writeReplace();
  }

  public static MobileGetArtistOneCallRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Every parse overload delegates to PARSER and casts the result, since PARSER is typed as
    // com.google.protobuf.Parser.
    return (MobileGetArtistOneCallRequest) PARSER.parseFrom(data);
  }
  public static MobileGetArtistOneCallRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.parseFrom(data, extensionRegistry);
  }
  public static MobileGetArtistOneCallRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.parseFrom(data);
  }
  public static MobileGetArtistOneCallRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.parseFrom(data, extensionRegistry);
  }
  public static MobileGetArtistOneCallRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.parseFrom(input);
  }
  public static MobileGetArtistOneCallRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.parseFrom(input, extensionRegistry);
  }
  public static MobileGetArtistOneCallRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.parseDelimitedFrom(input);
  }
  public static MobileGetArtistOneCallRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static MobileGetArtistOneCallRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.parseFrom(input);
  }
  public static MobileGetArtistOneCallRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetArtistOneCallRequest) PARSER.parseFrom(input, extensionRegistry);
  }

  public static MobileGetArtistOneCallRequestBuilder newBuilder() { return MobileGetArtistOneCallRequestBuilder.createBuilder(); }
  @Override
  public final MobileGetArtistOneCallRequestBuilder newBuilderForType() { return newBuilder(); }
  public static MobileGetArtistOneCallRequestBuilder newBuilder(MobileGetArtistOneCallRequest prototype) {
    // Only the fields present in prototype are copied into the new builder.
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public final MobileGetArtistOneCallRequestBuilder toBuilder() { return newBuilder(this); }

  /**
   * Builds MobileGetArtistOneCallRequest values: holds the field values until buildPartial() copies
   * them into a new message.
   */
  public static final class MobileGetArtistOneCallRequestBuilder
      extends GeneratedMessageLite.Builder<MobileGetArtistOneCallRequest, MobileGetArtistOneCallRequestBuilder> {
    // Presence bits as in the message (0x1 artistId, 0x2 countryCode).
    private int bitField0_;
    /**
     * Starts as the empty string with its presence bit clear. This matches initFields in the
     * message.
     */
    private Object artistId_ = "";
    private Object countryCode_ = "";

    private MobileGetArtistOneCallRequestBuilder() {
    }

    private static MobileGetArtistOneCallRequestBuilder createBuilder() {
      return new MobileGetArtistOneCallRequestBuilder();
    }

    @Override
    public MobileGetArtistOneCallRequestBuilder clear() {
      // Clears the values and both presence bits, so build would fail until both setters are
      // called again.
      super.clear();
      artistId_ = "";
      countryCode_ = "";
      bitField0_ = 0;
      return this;
    }

    @Override
    public MobileGetArtistOneCallRequestBuilder clone() {
      // Goes through buildPartial, so the copy gets the current values and bits without a
      // required-field check.
      return createBuilder().mergeFrom(buildPartial());
    }

    @Override
    public MobileGetArtistOneCallRequest getDefaultInstanceForType() {
      return MobileGetArtistOneCallRequest.getDefaultInstance();
    }

    @Override
    public MobileGetArtistOneCallRequest build() {
      // Throws when either presence bit is missing. buildPartial alone does not check.
      MobileGetArtistOneCallRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public MobileGetArtistOneCallRequest buildPartial() {
      // The message refers to the builder's value objects, which may be String or ByteString.
      MobileGetArtistOneCallRequest result = new MobileGetArtistOneCallRequest(this);
      result.artistId_ = artistId_;
      result.countryCode_ = countryCode_;
      result.bitField0_ = bitField0_;
      return result;
    }

    @Override
    public MobileGetArtistOneCallRequestBuilder mergeFrom(MobileGetArtistOneCallRequest other) {
      // The default instance has no presence bits set, so returning early gives the same result as
      // merging it.
      if (other == MobileGetArtistOneCallRequest.getDefaultInstance()) {
        return this;
      }
      if (other.hasArtistId()) {
        bitField0_ |= 0x1;
        // Copies the raw stored object, so an undecoded ByteString stays undecoded.
        artistId_ = other.artistId_;
      }
      if (other.hasCountryCode()) {
        bitField0_ |= 0x2;
        countryCode_ = other.countryCode_;
      }
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // Required: artistId, countryCode.
      if ((bitField0_ & 0x3) != 0x3) {
        return false;
      }
      return true;
    }

    @Override
    public MobileGetArtistOneCallRequestBuilder mergeFrom(com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
      MobileGetArtistOneCallRequest parsedMessage = null;
      try {
        // parsePartialFrom does not check required fields. A stream that lacks country_code merges
        // without error, and only a later build throws.
        parsedMessage = (MobileGetArtistOneCallRequest) PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Whatever was read before the failure is still merged.
        parsedMessage = (MobileGetArtistOneCallRequest) e.getUnfinishedMessage();
        throw e;
      } finally {
        // Runs after a failure too, so fields read before the error reach this builder before the
        // exception propagates.
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    public MobileGetArtistOneCallRequestBuilder setArtistId(String value) {
      // Null is rejected here, so a stored value is never null.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x1;
      artistId_ = value;
      return this;
    }

    public MobileGetArtistOneCallRequestBuilder setCountryCode(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x2;
      countryCode_ = value;
      return this;
    }
  }

  /**
   * Reads MobileGetArtistOneCallRequest through its (CodedInputStream, ExtensionRegistryLite)
   * constructor.
   */
  private static final class MobileGetArtistOneCallRequestParser
      extends com.google.protobuf.AbstractParser<MobileGetArtistOneCallRequest> {
    @Override
    public MobileGetArtistOneCallRequest parsePartialFrom(com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      // Parses without a required-field check; AbstractParser's parseFrom methods apply that check
      // on top of this.
      return new MobileGetArtistOneCallRequest(input, extensionRegistry);
    }
  }
}
