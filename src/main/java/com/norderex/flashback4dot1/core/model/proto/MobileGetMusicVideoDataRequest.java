/*
 * Holds a protobuf-lite request with a required country_code (field 1) and a repeated video_id
 * string list (field 2), and converts it to and from the wire format. The stream constructor
 * parses into a fresh list and wraps it read-only. Builders copy a list only before they first add
 * to it. bitField0_ in the builder also tracks whether it owns its list. buildPartial hands the
 * message a read-only wrapper and gives up ownership, so a message's list does not change after it
 * is built. Parsing and building otherwise work like the other request messages: PARSER, partial
 * parse, a required-field check in build, and memoized size and initialization.
 */
package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.util.List;

public final class MobileGetMusicVideoDataRequest extends GeneratedMessageLite implements MobileGetMusicVideoDataRequestOrBuilder {
  /**
   * Every static parse overload and Builder.mergeFrom(CodedInputStream, ...) reads through this
   * parser.
   */
  public static com.google.protobuf.Parser PARSER = new MobileGetMusicVideoDataRequestParser();
  public static final int COUNTRY_CODE_FIELD_NUMBER = 1;
  private static final MobileGetMusicVideoDataRequest defaultInstance;
  public static final int VIDEO_ID_FIELD_NUMBER = 2;
  private static final long serialVersionUID = 0;
  /**
   * Only bit 0x1 (country_code present) is used in the message. video_id has no presence bit, and
   * an empty list means no ids.
   */
  int bitField0_;
  /** <code>required string country_code = 1;</code> */
  Object countryCode_;
  /** <code>repeated string video_id = 2;</code> */
  com.google.protobuf.LazyStringList videoId_;
  private byte memoizedIsInitialized;
  private int memoizedSerializedSize;

  /**
   * Used only by buildPartial, which assigns the fields right after construction.
   */
  private MobileGetMusicVideoDataRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
    super(builder);
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
  }

  /**
   * Used only for the default instance. The static block then calls initFields.
   */
  private MobileGetMusicVideoDataRequest(boolean noInit) {
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
  }

  static {
    // Built without a builder and then given defaults, so videoId_ refers to the static LazyStringArrayList.EMPTY.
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

  /**
   * Reads tags until 0 or until parseUnknownField returns false. On failure the partly filled
   * message is attached to the exception for Builder.mergeFrom.
   */
  private MobileGetMusicVideoDataRequest(com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
    initFields();
    // Local bit 0x2 records whether this parse has created its own list. Appending to the static
    // LazyStringArrayList.EMPTY that initFields put in videoId_ would change it for every message sharing it.
    int mutable_bitField0_ = 0;
    boolean done = false;
    try {
      while (!done) {
        int tag = input.readTag();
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
          // Tag 10 = (1 << 3) | 2, country_code as length-delimited. A repeated tag replaces the
          // earlier value.
          case 10: 
            bitField0_ |= 0x00000001;
            countryCode_ = input.readBytes();
            break;
          // Tag 18 = (2 << 3) | 2. Each occurrence appends one element, so wire order and
          // duplicate ids are kept.
          case 18: 
            if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
              videoId_ = new com.google.protobuf.LazyStringArrayList();
              mutable_bitField0_ |= 0x00000002;
            }
            videoId_.add(input.readBytes());
            break;
        }
      }
    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new com.google.protobuf.InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on failure too, so even an unfinished message gets a read-only list. If no tag 18 was
      // read, videoId_ stays the shared EMPTY list.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        videoId_ = new com.google.protobuf.UnmodifiableLazyStringList(videoId_);
      }
      makeExtensionsImmutable();
    }
  }

  @Override
  public final com.google.protobuf.Parser getParserForType() {
    return PARSER;
  }

  /** <code>required string country_code = 1;</code> */
  public final boolean hasCountryCode() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /** <code>required string country_code = 1;</code> */
  public final String getCountryCode() {
    // countryCode_ holds a String or the value read by input.readBytes(). The String is cached back only
    // when bs.isValidUtf8() holds; otherwise each call decodes again.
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
  /** <code>required string country_code = 1;</code> */
  public final com.google.protobuf.ByteString getCountryCodeBytes() {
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

  /** <code>repeated string video_id = 2;</code> */
  public final List getVideoIdList() {
    // Returns the stored list itself, not a copy.
    return videoId_;
  }
  /** <code>repeated string video_id = 2;</code> */
  public final int getVideoIdCount() {
    return videoId_.size();
  }
  /** <code>repeated string video_id = 2;</code> */
  public final String getVideoId(int index) {
    // The cast relies on LazyStringList.get returning the element as a String. An index outside
    // 0..size-1 throws.
    return (String) videoId_.get(index);
  }
  /** <code>repeated string video_id = 2;</code> */
  public final com.google.protobuf.ByteString getVideoIdBytes(int index) {
    return videoId_.getByteString(index);
  }

  private void initFields() {
    countryCode_ = "";
    videoId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
  }
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // Only country_code is required. An empty video_id list still counts as complete.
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
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getCountryCodeBytes());
    }
    // Each element is written with its own tag 2, so an empty list writes nothing for this field.
    for (int i = 0; i < videoId_.size(); i++) {
      output.writeBytes(2, videoId_.getByteString(i));
    }
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(1, getCountryCodeBytes());
    }
    // Example: country "US" gives 1 + 1 + 2 = 4. Ids "a" and "bc" give dataSize (1+1) + (1+2) = 5,
    // plus 2 tag bytes, for 11 in total.
    int dataSize = 0;
    for (int i = 0; i < videoId_.size(); i++) {
      dataSize += com.google.protobuf.CodedOutputStream
        .computeBytesSizeNoTag(videoId_.getByteString(i));
    }
    size += dataSize;
    // Each element needs exactly one tag byte, because tag 18 is below 128 and fits in a single
    // varint byte.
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
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Every parse overload delegates to PARSER and casts the result, since PARSER is typed as
    // com.google.protobuf.Parser.
    return (MobileGetMusicVideoDataRequest) PARSER.parseFrom(data);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.parseFrom(data, extensionRegistry);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.parseFrom(data);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.parseFrom(data, extensionRegistry);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.parseFrom(input);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.parseFrom(input, extensionRegistry);
  }
  public static MobileGetMusicVideoDataRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.parseDelimitedFrom(input);
  }
  public static MobileGetMusicVideoDataRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.parseFrom(input);
  }
  public static MobileGetMusicVideoDataRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return (MobileGetMusicVideoDataRequest) PARSER.parseFrom(input, extensionRegistry);
  }

  public static MobileGetMusicVideoDataRequestBuilder newBuilder() { return MobileGetMusicVideoDataRequestBuilder.createBuilder(); }
  @Override
  public final MobileGetMusicVideoDataRequestBuilder newBuilderForType() { return newBuilder(); }
  public static MobileGetMusicVideoDataRequestBuilder newBuilder(MobileGetMusicVideoDataRequest prototype) {
    // Copies country_code only when present. The builder initially shares the prototype's
    // read-only id list.
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public final MobileGetMusicVideoDataRequestBuilder toBuilder() { return newBuilder(this); }

  /**
   * Builds MobileGetMusicVideoDataRequest values: holds the field values until buildPartial()
   * copies them into a new message.
   */
  public static final class MobileGetMusicVideoDataRequestBuilder
      extends GeneratedMessageLite.Builder<MobileGetMusicVideoDataRequest, MobileGetMusicVideoDataRequestBuilder> {
    // Presence bits as in the message (0x1 countryCode). 0x2 videoId: set while this builder owns a
    // list it may add to.
    private int bitField0_;
    private Object countryCode_ = "";
    /**
     * Starts on the shared EMPTY list. ensureVideoIdIsMutable copies it before the first add, so
     * EMPTY itself is never modified.
     */
    private com.google.protobuf.LazyStringList videoId_ = com.google.protobuf.LazyStringArrayList.EMPTY;

    private MobileGetMusicVideoDataRequestBuilder() {
    }

    private static MobileGetMusicVideoDataRequestBuilder createBuilder() {
      return new MobileGetMusicVideoDataRequestBuilder();
    }

    @Override
    public MobileGetMusicVideoDataRequestBuilder clear() {
      super.clear();
      countryCode_ = "";
      // Going back to the shared EMPTY list with bit 0x2 cleared makes the next add copy again.
      videoId_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = 0;
      return this;
    }

    @Override
    public MobileGetMusicVideoDataRequestBuilder clone() {
      // Goes through buildPartial, so the copy starts by sharing this builder's id list in
      // read-only form.
      return createBuilder().mergeFrom(buildPartial());
    }

    @Override
    public MobileGetMusicVideoDataRequest getDefaultInstanceForType() {
      return MobileGetMusicVideoDataRequest.getDefaultInstance();
    }

    @Override
    public MobileGetMusicVideoDataRequest build() {
      // Throws only when country_code was never set. video_id may be empty.
      MobileGetMusicVideoDataRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public MobileGetMusicVideoDataRequest buildPartial() {
      MobileGetMusicVideoDataRequest result = new MobileGetMusicVideoDataRequest(this);
      // The message gets a read-only list; a later add copies it first.
      if ((bitField0_ & 0x2) == 0x2) {
        videoId_ = new com.google.protobuf.UnmodifiableLazyStringList(videoId_);
        bitField0_ &= ~0x2;
      }
      result.countryCode_ = countryCode_;
      result.videoId_ = videoId_;
      // Only bit 0x1 is copied. 0x2 describes the builder's list ownership and means nothing in a
      // message.
      result.bitField0_ = bitField0_ & 0x1;
      return result;
    }

    @Override
    public MobileGetMusicVideoDataRequestBuilder mergeFrom(MobileGetMusicVideoDataRequest other) {
      // The default instance has no country_code and an empty list, so merging it would change
      // nothing.
      if (other == MobileGetMusicVideoDataRequest.getDefaultInstance()) {
        return this;
      }
      if (other.hasCountryCode()) {
        bitField0_ |= 0x1;
        countryCode_ = other.countryCode_;
      }
      if (!other.videoId_.isEmpty()) {
        if (videoId_.isEmpty()) {
          // Shares the message's read-only list until something is added.
          videoId_ = other.videoId_;
          bitField0_ &= ~0x2;
        } else {
          // Example: the builder holds ["a"] and other holds ["b","c"], which gives ["a","b","c"].
          // The builder's list is copied first if it does not own it.
          ensureVideoIdIsMutable();
          videoId_.addAll(other.videoId_);
        }
      }
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // Required: countryCode.
      if ((bitField0_ & 0x1) != 0x1) {
        return false;
      }
      return true;
    }

    @Override
    public MobileGetMusicVideoDataRequestBuilder mergeFrom(com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
      MobileGetMusicVideoDataRequest parsedMessage = null;
      try {
        // Ids read from the stream are appended after any the builder already holds, because
        // mergeFrom(message) appends.
        parsedMessage = (MobileGetMusicVideoDataRequest) PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Whatever was read before the failure is still merged.
        parsedMessage = (MobileGetMusicVideoDataRequest) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    public MobileGetMusicVideoDataRequestBuilder setCountryCode(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x1;
      countryCode_ = value;
      return this;
    }

    /**
     * Copies the current contents into a new LazyStringArrayList when the builder does not own its
     * list. Once 0x2 is set, later adds go straight into that list.
     */
    private void ensureVideoIdIsMutable() {
      if ((bitField0_ & 0x2) != 0x2) {
        videoId_ = new com.google.protobuf.LazyStringArrayList(videoId_);
        bitField0_ |= 0x2;
      }
    }

    public MobileGetMusicVideoDataRequestBuilder addVideoId(String value) {
      // Null is rejected before the list is copied or changed.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureVideoIdIsMutable();
      videoId_.add(value);
      return this;
    }
  }

  /**
   * Reads MobileGetMusicVideoDataRequest through its (CodedInputStream, ExtensionRegistryLite)
   * constructor.
   */
  private static final class MobileGetMusicVideoDataRequestParser
      extends com.google.protobuf.AbstractParser<MobileGetMusicVideoDataRequest> {
    @Override
    public MobileGetMusicVideoDataRequest parsePartialFrom(com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      // Parses without a required-field check; AbstractParser's parseFrom methods apply that check
      // on top of this.
      return new MobileGetMusicVideoDataRequest(input, extensionRegistry);
    }
  }
}
