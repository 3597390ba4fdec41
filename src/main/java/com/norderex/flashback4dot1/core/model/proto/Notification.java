/*
 * Defines protocol-buffer-lite messages for one reply and four requests. The reply carries a
 * single enum error code. Each request carries device id, user id and auth-token strings, two of
 * them also a registration id, and all four a repeated list of channel ids. Each message is filled
 * either by its private parsing constructor, reached through PARSER and the static parseFrom
 * overloads, or by its nested builder, whose buildPartial() copies field values and presence bits
 * into a new instance. A bitField0_ int records which fields were set. writeTo and
 * getSerializedSize emit only set fields, and isInitialized on the requests requires every
 * singular string field. String fields hold either a String or a ByteString and switch between the
 * two lazily as accessors are called.
 */
package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Parser;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Serves as a namespace for the nested message, builder and parser types, which callers reach as
 * Notification.ServerReply and so on.
 */
public final class Notification {

  /**
   * Field accessors of {@link ServerReply}.
   */
  public interface ServerReplyOrBuilder
          extends com.google.protobuf.MessageLiteOrBuilder {
    /**
     * True only when field 1 was set, either by parsing a known enum number or by the builder's
     * setError. Otherwise getError() still returns BAD_TOKEN, so absence and a real BAD_TOKEN look
     * the same without this check.
     */
    boolean hasError();
    ServerReply.ErrorCode getError();
  }

  // Protobuf message ServerReply

  public static final class ServerReply extends GeneratedMessageLite
          implements ServerReplyOrBuilder
  {

    // Protobuf enum ServerReply.ErrorCode

    public enum ErrorCode
            implements Internal.EnumLite {
      /**
       * BAD_TOKEN, wire number 0, is also the value the error field takes in a fresh message, in a
       * parsed message without field 1, and in a new or cleared builder.
       */
      BAD_TOKEN(0, 0),
      SERVER_ERROR(1, 1);

      public static final int BAD_TOKEN_VALUE = 0;
      public static final int SERVER_ERROR_VALUE = 1;
      /**
       * Lookup object the library can ask to turn a wire number into a constant. It answers
       * through valueOf(int), so both paths agree on unknown numbers.
       */
      private static Internal.EnumLiteMap internalValueMap = new ErrorCodeValueMap();
      private final int value;

      public final int getNumber() {
        return this.value;
      }

      /**
       * Maps a wire number back to its constant: 0 gives BAD_TOKEN and 1 gives SERVER_ERROR. Any
       * other number, such as 2 or -1, gives null, which the parsing constructor treats as an
       * unrecognised value to drop.
       */
      public static ErrorCode valueOf(int number)
      {
        ErrorCode code;

        switch (number)
        {
          case 0:
            code = BAD_TOKEN;
            break;

          case 1:
            code = SERVER_ERROR;
            break;

          default:
            code = null;
        }

        return code;
      }

      public static Internal.EnumLiteMap internalGetValueMap()
      {
        return internalValueMap;
      }

      /**
       * The index argument is accepted but not stored. Only the wire number is kept, and
       * getNumber() returns it when the value is written.
       */
      private ErrorCode(int index, int value)
      {
        this.value = value;
      }

      /**
       * Finds the constant for a wire number; an unknown number gives null, as in valueOf(int).
       */
      private static final class ErrorCodeValueMap implements Internal.EnumLiteMap<ErrorCode>
      {
        public ErrorCode findValueByNumber(int number)
        {
          return ErrorCode.valueOf(number);
        }
      }
    }

    /**
     * Field 1 with the varint wire type gives the tag (1 << 3) | 0 = 8, which is the case the
     * parsing constructor matches.
     */
    public static final int ERROR_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    /**
     * Single parser shared by every static parseFrom overload and by getParserForType(). It
     * creates messages through the (CodedInputStream, ExtensionRegistryLite) constructor.
     */
    public static Parser PARSER = new ServerReplyParser();
    /**
     * Built with the no-op constructor, so error_ is null until the static block below runs
     * initFields(). Its presence bits stay zero, so it reports no error set.
     */
    private static final ServerReply defaultInstance = new ServerReply(true);
    /**
     * Bit 0x1 records whether error_ was set explicitly. hasError(), writeTo and getSerializedSize
     * all test this bit rather than the value.
     */
    int bitField0_;
    ErrorCode error_;
    /**
     * -1 means not computed yet; 1 means initialized and 0 means not. isInitialized() fills it on
     * its first call.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not computed yet. The first computed size is stored here and returned by every
     * later call.
     */
    private int memoizedSerializedSize = -1;

    static
    {
      defaultInstance.initFields();
    }

    /**
     * Used only by buildPartial(), which then assigns error_ and bitField0_ directly on the new
     * instance.
     */
    private ServerReply(GeneratedMessageLite.Builder builder)
    {
      super(builder);
    }

    /**
     * Leaves every field at its Java default. Only the default instance is created this way, and
     * the static block completes it.
     */
    private ServerReply(boolean noInit)
    {

    }

    public static ServerReply getDefaultInstance()
    {
      return defaultInstance;
    }

    public ServerReply getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads tags in a loop until the input ends (tag 0) or parseUnknownField asks to stop. It
     * fills error_ and its presence bit as it goes, and the library skips fields with other
     * numbers.
     */
    private ServerReply(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {

      // Assigned before reading, so input with no field 1, or with an unrecognised enum number in
      // it, leaves the default BAD_TOKEN.
      this.error_ = ErrorCode.BAD_TOKEN;

      boolean finished = false;

      try {

        while (!finished) {

          // A tag packs field number and wire type as (field << 3) | type. readTag returns 0 at
          // the end of the input, which the case below turns into loop exit.
          int mode = input.readTag();

          switch (mode) {

            case 0:
              finished = true;
              break;

            case 8:

              // The enum is read as a varint and mapped through valueOf. If field 1 occurs more
              // than once, the last known value wins.
              ErrorCode code = ErrorCode.valueOf(input.readEnum());

              // A number outside 0..1 makes valueOf return null. The value is then dropped and
              // hasError() stays false, so a wire value of 7 leaves the reply looking as if field
              // 1 were absent.
              if (code != null) {
                this.bitField0_ |= 1;
                this.error_ = code;
              }
              break;

            default:

              // The library skips an unknown field and returns true. It returns false for an
              // end-group tag, which this loop treats like the end of input.
              if (!parseUnknownField(input, extensionRegistry, mode)) {
                finished = true;
              }
              break;
          }
        }

      } catch (InvalidProtocolBufferException e) {
        // The partly filled message travels on the exception, so a builder's mergeFrom can still
        // merge whatever was read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O failure is wrapped into the protocol exception type and also carries the
        // partial message.
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally
      {
        // Placed in finally, so it runs both after a clean parse and before the exception leaves
        // with the unfinished message.
        makeExtensionsImmutable();
      }
    }

    public Parser getParserForType() {
      return Notification.ServerReply.PARSER;
    }

    public boolean hasError() {
      return (this.bitField0_ & 0x1) == 1;
    }

    /**
     * Returns BAD_TOKEN when the field is absent. Callers that must tell absence from a real
     * BAD_TOKEN need to check hasError() first.
     */
    public ErrorCode getError() {
      return this.error_;
    }

    private void initFields() {
      this.error_ = ErrorCode.BAD_TOKEN;
    }

    /**
     * The reply has no required field. The first call therefore memoizes 1, and every call returns
     * true.
     */
    public final boolean isInitialized() {
      boolean initialized = true;
      byte memoizedIsInitialized = this.memoizedIsInitialized;
      if (memoizedIsInitialized != -1) {
        initialized = memoizedIsInitialized == 1;
      }
      else {
        this.memoizedIsInitialized = 1;
      }

      return initialized;
    }

    /**
     * Writes field 1 only when its presence bit is set, so an empty reply serializes to zero
     * bytes.
     */
    public void writeTo(CodedOutputStream codedOutputStream)
            throws IOException
    {
      // Called for its side effect of filling the size cache; the returned value is not used here.
      getSerializedSize();

      if ((this.bitField0_ & 0x1) == 1)
      {
        int number = this.error_.getNumber();

        codedOutputStream.writeTag(1, 0); // tag of field 1, varint wire type
        // Writes the enum number as a varint without a tag. For SERVER_ERROR this is the single
        // byte 1, following the tag byte 8.
        codedOutputStream.writeEnumNoTag(number);
      }
    }

    /**
     * Example: with error set to SERVER_ERROR the size is 1 tag byte plus 1 varint byte, which is
     * 2. With no field set the size is 0. Either result is cached in memoizedSerializedSize.
     */
    public int getSerializedSize() {

      int memoizedSerializedSize = this.memoizedSerializedSize;

      if (memoizedSerializedSize == -1) {

        memoizedSerializedSize = 0;

        if ((this.bitField0_ & 0x1) == 1) {

          int number = this.error_.getNumber();
          int tagSize = CodedOutputStream.computeTagSize(1);

          // computeTagSize(1) is one byte, and the numbers 0 and 1 each take one varint byte, so a
          // set field adds 2 bytes.
          memoizedSerializedSize = 0 + tagSize + CodedOutputStream.computeEnumSizeNoTag(number);
        }

        this.memoizedSerializedSize = memoizedSerializedSize;
      }

      return memoizedSerializedSize;
    }

    /**
     * Java serialization of the message is delegated to the replacement object that the superclass
     * provides.
     */
    protected java.lang.Object writeReplace()
            throws java.io.ObjectStreamException
    {
      return super.writeReplace();
    }

    /**
     * Parses a whole buffer into a new reply. The library's parseFrom also checks isInitialized,
     * which never fails here because no field is required.
     */
    public static ServerReply parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
      return (ServerReply)PARSER.parseFrom(data);
    }

    public static ServerReply parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (ServerReply)PARSER.parseFrom(data, extensionRegistry);
    }

    public static ServerReply parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
      return (ServerReply)PARSER.parseFrom(data);
    }

    public static ServerReply parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (ServerReply)PARSER.parseFrom(data, extensionRegistry);
    }

    public static ServerReply parseFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
      return (ServerReply)PARSER.parseFrom(input);
    }

    public static ServerReply parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (ServerReply)PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several replies can follow
     * one another on one stream. At a clean end of stream it returns null instead of throwing.
     */
    public static ServerReply parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
      return (ServerReply)PARSER.parseDelimitedFrom(input);
    }

    public static ServerReply parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (ServerReply)PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static ServerReply parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException
    {
      return (ServerReply)PARSER.parseFrom(input);
    }

    public static ServerReply parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (ServerReply)PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Each call returns a fresh builder with error unset and holding BAD_TOKEN.
     */
    public static ServerReplyBuilder newBuilder()
    {
      return ServerReplyBuilder.createBuilder();
    }

    public ServerReplyBuilder newBuilderForType()
    {
      return newBuilder();
    }

    public static ServerReplyBuilder newBuilder(ServerReply prototype)
    {
      // Copies the fields the prototype has set into a new builder. Passing the default instance
      // yields an empty builder.
      return newBuilder().mergeFrom(prototype);
    }

    public ServerReplyBuilder toBuilder()
    {
      return newBuilder(this);
    }

    /**
     * Builds ServerReply values: holds the field values until buildPartial() copies them into a new
     * message.
     */
    public static final class ServerReplyBuilder
        extends GeneratedMessageLite.Builder<ServerReply, ServerReplyBuilder> {
      // Presence bits as in the message (0x1 error).
      private int bitField0_;
      /**
       * Handed to the message even while bit 0x1 is clear, which matches the message's own
       * default.
       */
      private ErrorCode error_ = ErrorCode.BAD_TOKEN;

      private ServerReplyBuilder() {
      }

      private static ServerReplyBuilder createBuilder() {
        return new ServerReplyBuilder();
      }

      /**
       * Resets both the value and the presence bit, so a following build() produces a reply with
       * the same content as the default instance.
       */
      public ServerReplyBuilder clear() {
        super.clear();
        error_ = ErrorCode.BAD_TOKEN;
        bitField0_ = 0;
        return this;
      }

      /**
       * Copies through a built snapshot rather than field by field. The enum value is immutable,
       * so the two builders share no mutable state afterwards.
       */
      public ServerReplyBuilder clone() {
        return createBuilder().mergeFrom(buildPartial());
      }

      public ServerReply getDefaultInstanceForType() {
        return ServerReply.getDefaultInstance();
      }

      /**
       * With no required field, isInitialized() on the result is always true, so build() never
       * throws here and returns the same content as buildPartial().
       */
      public ServerReply build() {
        ServerReply result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies the enum value and presence bit into a new message. The builder stays usable, and
       * later setError calls do not reach the returned message.
       */
      public ServerReply buildPartial() {
        ServerReply result = new ServerReply(this);
        result.error_ = error_;
        result.bitField0_ = bitField0_;
        return result;
      }

      /**
       * Only fields set in other overwrite this builder, so an unset error in other leaves this
       * builder's value alone. The identity check skips the default instance, which has nothing
       * set.
       */
      public ServerReplyBuilder mergeFrom(ServerReply other) {
        if (other == ServerReply.getDefaultInstance()) {
          return this;
        }
        if (other.hasError()) {
          setError(other.getError());
        }
        return this;
      }

      public final boolean isInitialized() {
        // No field is required.
        return true;
      }

      /**
       * Parses partially, so missing fields do not fail at this point, and then merges the result
       * into this builder. On a parse error, the finally block merges the partial message before
       * the exception propagates.
       */
      public ServerReplyBuilder mergeFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws IOException {
        ServerReply parsedMessage = null;
        try {
          parsedMessage = (ServerReply) PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Whatever was read before the failure is still merged.
          parsedMessage = (ServerReply) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Rejects null before touching any state, so a failed call leaves both the presence bit and
       * the value unchanged.
       */
      public ServerReplyBuilder setError(ErrorCode value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        error_ = value;
        return this;
      }
    }

    /** Reads ServerReply through its (CodedInputStream, ExtensionRegistryLite) constructor. */
    private static final class ServerReplyParser
        extends com.google.protobuf.AbstractParser<ServerReply> {
      /**
       * Always creates a new message from the stream. Errors surface as
       * InvalidProtocolBufferException carrying the partial message.
       */
      public ServerReply parsePartialFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new ServerReply(input, extensionRegistry);
      }
    }
  }

  /**
   * Field accessors of {@link SubscribeRequest}.
   */
  public interface SubscribeRequestOrBuilder
          extends com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Each string field has three accessors: has* for presence, get* decoded as UTF-8, and
     * get*Bytes for the raw bytes. The channel ids form a list with no presence bit, where an
     * empty list means none.
     */
    boolean hasDeviceId();
    String getDeviceId();
    ByteString getDeviceIdBytes();
    boolean hasUserId();
    String getUserId();
    ByteString getUserIdBytes();
    boolean hasAuthToken();
    String getAuthToken();
    ByteString getAuthTokenBytes();
    boolean hasRegistrationId();
    String getRegistrationId();
    ByteString getRegistrationIdBytes();
    /**
     * Declared as a raw List. The implementations return the message's read-only list or the
     * shared EMPTY list, never a copy.
     */
    List getChannelIdsList();
    int getChannelIdsCount();
    String getChannelIds(int index);
    ByteString getChannelIdsBytes(int index);
  }

  // Protobuf message SubscribeRequest

  public static final class SubscribeRequest extends GeneratedMessageLite
          implements SubscribeRequestOrBuilder
  {
    /**
     * Field numbers 1 to 5. Combined with wire type 2 for strings they give the tags 10, 18, 26,
     * 34 and 42 that the parsing constructor matches.
     */
    public static final int AUTH_TOKEN_FIELD_NUMBER = 3;
    public static final int CHANNEL_IDS_FIELD_NUMBER = 5;
    public static final int DEVICE_ID_FIELD_NUMBER = 1;
    public static final int REGISTRATION_ID_FIELD_NUMBER = 4;
    public static final int USER_ID_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * Shared parser used by every parseFrom overload and by getParserForType().
     */
    public static Parser PARSER = new SubscribeRequestParser();
    /**
     * Created with the no-op constructor and completed by the static block. Its presence bits are
     * zero, so it reports every field absent and fails isInitialized().
     */
    private static final SubscribeRequest defaultInstance = new SubscribeRequest(true);
    /**
     * Each string field holds a String when set through a builder or already decoded, and a
     * ByteString when just parsed or already encoded. The accessors convert between the two forms
     * and cache the result.
     */
    Object authToken_;
    /**
     * Holds either the shared EMPTY list or an unmodifiable wrapper, so code holding
     * getChannelIdsList() cannot change the message.
     */
    LazyStringList channelIds_;
    /**
     * Bits 0x1 deviceId, 0x2 userId, 0x4 authToken and 0x8 registrationId. The channel list has no
     * bit of its own.
     */
    int bitField0_;
    Object deviceId_;
    Object registrationId_;
    Object userId_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static
    {
      defaultInstance.initFields();
    }

    private SubscribeRequest(GeneratedMessageLite.Builder builder)
    {
      super(builder);
    }

    private SubscribeRequest(boolean noInit)
    {

    }

    public static SubscribeRequest getDefaultInstance()
    {
      return defaultInstance;
    }

    public SubscribeRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Starts from the initFields() defaults and overwrites each field as its tag arrives. A
     * repeated singular tag replaces the earlier value, while each tag 42 appends one channel id.
     */
    private SubscribeRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {

      // bit 0x10 marks that channelIds_ holds a fresh mutable list
      int mutableBits = 0;

      // Must run before the loop, so fields missing from the input read as empty strings instead
      // of null.
      initFields();

      boolean finished = false;

      try {

        while (!finished) {

          // Zero signals the end of the input. Any other value is (field << 3) | wireType, as
          // traced in the cases below.
          int mode = input.readTag();

          switch (mode) {

            case 0:

              finished = true;
              break;

            // Tag 10 is (1 << 3) | 2, field 1 length-delimited. The bytes are stored undecoded,
            // and getDeviceId() decodes them on first use.
            case 10:

              this.bitField0_ |= 1;
              this.deviceId_ = input.readBytes();

              break;

            // Tag 18 is field 2, userId, stored as raw bytes like field 1.
            case 18:

              this.bitField0_ |= 2;
              this.userId_ = input.readBytes();

              break;

            // Tag 26 is field 3, authToken.
            case 26:

              this.bitField0_ |= 4;
              this.authToken_ = input.readBytes();

              break;

            // Tag 34 is field 4, registrationId.
            case 34:

              this.bitField0_ |= 8;
              this.registrationId_ = input.readBytes();

              break;

            // Tag 42 is field 5. The first occurrence replaces the shared EMPTY list with a
            // private list, because EMPTY is shared by every message and must not grow. Later
            // occurrences append, so entries a, b, c on the wire give the list [a, b, c].
            case 42:

              if ((mutableBits & 0x10) != 0x10) {
                this.channelIds_ = new LazyStringArrayList();
                mutableBits |= 0x10;
              }
              this.channelIds_.add(input.readBytes());

              break;

            default:

              if (!parseUnknownField(input, extensionRegistry, mode)) {
                finished = true;
              }
              break;
          }
        }

      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally {

        // Runs in finally, so both a finished message and the partial message carried by an
        // exception expose a read-only list. If no tag 42 was seen, channelIds_ is still EMPTY and
        // is left as it is.
        if ((mutableBits & 0x10) == 0x10) {
          this.channelIds_ = new UnmodifiableLazyStringList(this.channelIds_);
        }
        makeExtensionsImmutable();
      }

    }

    public Parser getParserForType() {
      return Notification.SubscribeRequest.PARSER;
    }

    public boolean hasDeviceId()
    {
      return (this.bitField0_ & 0x1) == 1;
    }

    /**
     * Returns the cached String, or decodes the stored ByteString as UTF-8. An unset field yields
     * the empty string from initFields().
     */
    public String getDeviceId() {

      Object deviceId = this.deviceId_;
      String result;

      if ((deviceId instanceof String)) result = (String)deviceId;

      else {
        ByteString bytes = (ByteString)deviceId;

        result = bytes.toStringUtf8();

        // The decoded String replaces the ByteString only when bytes.isValidUtf8() is true. Otherwise the
        // field keeps the bytes, and every call decodes them again.
        if (bytes.isValidUtf8()) this.deviceId_ = result;
      }

      return result;
    }

    /**
     * Works in the opposite direction to getDeviceId: a stored String is encoded to UTF-8 once,
     * and the ByteString replaces it in the field. writeTo and getSerializedSize read the field
     * through this method.
     */
    public ByteString getDeviceIdBytes()
    {
      Object ref = this.deviceId_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.deviceId_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    public boolean hasUserId() {
      return (this.bitField0_ & 0x2) == 2;
    }

    /**
     * Uses the same decode-and-cache steps as getDeviceId, applied to userId_.
     */
    public String getUserId() {
      Object ref = this.userId_;
      String str;

      if ((ref instanceof String)) str = (String)ref;

      else {
        ByteString byteString = (ByteString)ref;

        str = byteString.toStringUtf8();

        if (byteString.isValidUtf8()) this.userId_ = str;
      }

      return str;
    }

    /**
     * Encodes a stored String once and keeps the bytes, as getDeviceIdBytes does.
     */
    public ByteString getUserIdBytes()
    {
      Object ref = this.userId_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.userId_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    public boolean hasAuthToken() {
      return (this.bitField0_ & 0x4) == 4;
    }

    /**
     * The auth token is decoded and cached in the same way as the other string fields; an unset
     * token reads as "".
     */
    public String getAuthToken() {
      Object ref = this.authToken_;
      String str;

      if ((ref instanceof String)) str = (String)ref;

      else {
        ByteString byteString = (ByteString)ref;

        str = byteString.toStringUtf8();

        if (byteString.isValidUtf8()) this.authToken_ = str;
      }

      return str;
    }

    public ByteString getAuthTokenBytes()
    {
      Object ref = this.authToken_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.authToken_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    public boolean hasRegistrationId() {
      return (this.bitField0_ & 0x8) == 8;
    }

    /**
     * Returns "" when field 4 was never set. Callers that must tell an empty id from an absent one
     * check hasRegistrationId() first.
     */
    public String getRegistrationId() {
      Object ref = this.registrationId_;
      String str;

      if ((ref instanceof String)) str = (String)ref;

      else {
        ByteString byteString = (ByteString)ref;

        str = byteString.toStringUtf8();

        if (byteString.isValidUtf8()) this.registrationId_ = str;
      }

      return str;
    }

    public ByteString getRegistrationIdBytes()
    {
      Object ref = this.registrationId_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.registrationId_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    /**
     * Returns the message's own read-only list rather than a copy. It is EMPTY when no channel id
     * was set.
     */
    public List getChannelIdsList() {
      return this.channelIds_;
    }

    public int getChannelIdsCount() {
      return this.channelIds_.size();
    }

    /**
     * An index outside 0..getChannelIdsCount()-1 throws from the list. A parsed entry is decoded
     * from bytes to a String when it is read.
     */
    public String getChannelIds(int index) {
      return (String)this.channelIds_.get(index);
    }

    /**
     * Gives the element's UTF-8 bytes, which is the form that writeTo and getSerializedSize
     * consume.
     */
    public ByteString getChannelIdsBytes(int index)
    {
      return this.channelIds_.getByteString(index);
    }

    /**
     * Sets the defaults that absent fields show: empty strings and the shared EMPTY list. Presence
     * bits are not touched, so every has* method still reports false.
     */
    private void initFields() {

      this.deviceId_ = "";
      this.userId_ = "";
      this.authToken_ = "";
      this.registrationId_ = "";
      this.channelIds_ = LazyStringArrayList.EMPTY;
    }

    /**
     * Checks the required fields in the order deviceId, userId, authToken, registrationId, and the
     * first missing one memoizes 0. Channel ids are optional. A message holding only deviceId and
     * userId returns false at the authToken check.
     */
    public final boolean isInitialized() {

      byte memoized = this.memoizedIsInitialized;
      boolean result;

      if (memoized != -1) {
        result = memoized == 1;
      }

      else if (!(hasDeviceId()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else if (!(hasUserId()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else if (!(hasAuthToken()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else if (!(hasRegistrationId()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else {
        this.memoizedIsInitialized = 1;
        result = true;
      }

      return result;
    }

    /**
     * Writes fields in field-number order 1 to 5, each singular field only if its bit is set.
     * Every channel id is then written as its own tag-42 entry, and an empty list writes nothing.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException
    {
      // Called for its caching effect. It also turns each set String field into its ByteString
      // form before the writes below.
      getSerializedSize();

      if ((this.bitField0_ & 0x1) == 1) {
        output.writeBytes(1, getDeviceIdBytes());
      }
      if ((this.bitField0_ & 0x2) == 2) {
        output.writeBytes(2, getUserIdBytes());
      }
      if ((this.bitField0_ & 0x4) == 4) {
        output.writeBytes(3, getAuthTokenBytes());
      }

      if ((this.bitField0_ & 0x8) == 8) {
        output.writeBytes(4, getRegistrationIdBytes());
      }

      for (int i = 0; i < this.channelIds_.size(); i++)
        output.writeBytes(5, this.channelIds_.getByteString(i));
    }

    /**
     * Example: deviceId "dev1" alone costs 1 tag + 1 length + 4 bytes = 6. Adding channel ids "a"
     * and "bc" adds (1+1) + (1+2) = 5 data bytes plus 2 tag bytes, giving 13 in total.
     */
    public int getSerializedSize()
    {
      int memoizedSerializedSize = this.memoizedSerializedSize;

      if (memoizedSerializedSize == -1) {

        memoizedSerializedSize = 0;

        if ((this.bitField0_ & 0x1) == 1) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(1, getDeviceIdBytes());
        }

        if ((this.bitField0_ & 0x2) == 2) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(2, getUserIdBytes());
        }

        if ((this.bitField0_ & 0x4) == 4) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(3, getAuthTokenBytes());
        }

        if ((this.bitField0_ & 0x8) == 8) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(4, getRegistrationIdBytes());
        }

        int dataSize = 0;

        for (int i = 0; i < this.channelIds_.size(); i++) {
          // computeBytesSizeNoTag counts the length varint plus the bytes. The tag of each entry
          // is added separately below.
          dataSize += CodedOutputStream.computeBytesSizeNoTag(this.channelIds_.getByteString(i));
        }

        memoizedSerializedSize += dataSize;
        // Field 5 with wire type 2 has tag 42, which fits in one varint byte, so each element adds
        // exactly one byte here.
        memoizedSerializedSize += getChannelIdsList().size() * 1;

        this.memoizedSerializedSize = memoizedSerializedSize;
      }

      return memoizedSerializedSize;
    }

    /**
     * Java serialization is handed to the superclass's replacement object.
     */
    protected java.lang.Object writeReplace()
            throws java.io.ObjectStreamException
    {
      return super.writeReplace();
    }

    /**
     * Parses the whole buffer and, through the library's check, throws
     * InvalidProtocolBufferException if any of the four required string fields is missing.
     * PARSER.parsePartialFrom accepts incomplete input.
     */
    public static SubscribeRequest parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
      return (SubscribeRequest)PARSER.parseFrom(data);
    }

    public static SubscribeRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (SubscribeRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static SubscribeRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
      return (SubscribeRequest)PARSER.parseFrom(data);
    }

    public static SubscribeRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (SubscribeRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static SubscribeRequest parseFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
      return (SubscribeRequest)PARSER.parseFrom(input);
    }

    public static SubscribeRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (SubscribeRequest)PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads one length-prefixed message from the stream, so a sequence of requests can share one
     * stream. At a clean end of stream it returns null.
     */
    public static SubscribeRequest parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
      return (SubscribeRequest)PARSER.parseDelimitedFrom(input);
    }

    public static SubscribeRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (SubscribeRequest)PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static SubscribeRequest parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException
    {
      return (SubscribeRequest)PARSER.parseFrom(input);
    }

    public static SubscribeRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (SubscribeRequest)PARSER.parseFrom(input, extensionRegistry);
    }

    public static SubscribeRequestBuilder newBuilder()
    {
      return SubscribeRequestBuilder.createBuilder();
    }

    public SubscribeRequestBuilder newBuilderForType()
    {
      return newBuilder();
    }

    public static SubscribeRequestBuilder newBuilder(SubscribeRequest prototype)
    {
      // Copies every set field and appends the prototype's channel ids into a new builder.
      return newBuilder().mergeFrom(prototype);
    }

    public SubscribeRequestBuilder toBuilder()
    {
      return newBuilder(this);
    }

    /**
     * Builds SubscribeRequest values: holds the field values until buildPartial() copies them into
     * a new message.
     */
    public static final class SubscribeRequestBuilder
        extends GeneratedMessageLite.Builder<SubscribeRequest, SubscribeRequestBuilder> {
      // Presence bits as in the message (0x1 deviceId, 0x2 userId, 0x4 authToken, 0x8
      // registrationId). 0x10 channelIds: set while this builder owns a list it may add to.
      private int bitField0_;
      /**
       * Holds a String or a ByteString, as in the message. mergeFrom copies whichever form the
       * source holds, without converting it.
       */
      private Object deviceId_ = "";
      private Object userId_ = "";
      private Object authToken_ = "";
      private Object registrationId_ = "";
      /**
       * Starts as the shared EMPTY list; ensureChannelIdsIsMutable copies it before the first add.
       */
      private LazyStringList channelIds_ = LazyStringArrayList.EMPTY;

      private SubscribeRequestBuilder() {
      }

      private static SubscribeRequestBuilder createBuilder() {
        return new SubscribeRequestBuilder();
      }

      /**
       * Returns the list to EMPTY and clears all bits, including the ownership bit 0x10, so the
       * next add starts a new private list.
       */
      public SubscribeRequestBuilder clear() {
        super.clear();
        deviceId_ = "";
        userId_ = "";
        authToken_ = "";
        registrationId_ = "";
        channelIds_ = LazyStringArrayList.EMPTY;
        bitField0_ = 0;
        return this;
      }

      /**
       * buildPartial() hands the list read-only to the snapshot and clears this builder's 0x10.
       * The original and the clone each copy the list before their next add, so they never share a
       * list that can grow.
       */
      public SubscribeRequestBuilder clone() {
        return createBuilder().mergeFrom(buildPartial());
      }

      public SubscribeRequest getDefaultInstanceForType() {
        return SubscribeRequest.getDefaultInstance();
      }

      /**
       * Throws the exception made by newUninitializedMessageException when any of the four
       * required bits is clear. A builder given a device id, user id and auth token but no
       * registration id fails here.
       */
      public SubscribeRequest build() {
        SubscribeRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Never checks required fields, so a missing field shows up in the message as an empty
       * string with its has* method false.
       */
      public SubscribeRequest buildPartial() {
        SubscribeRequest result = new SubscribeRequest(this);
        // The message gets a read-only list; a later add copies it first.
        if ((bitField0_ & 0x10) == 0x10) {
          channelIds_ = new UnmodifiableLazyStringList(channelIds_);
          bitField0_ &= ~0x10;
        }
        result.deviceId_ = deviceId_;
        result.userId_ = userId_;
        result.authToken_ = authToken_;
        result.registrationId_ = registrationId_;
        result.channelIds_ = channelIds_;
        // Masks off 0x10 so the message sees only the four presence bits, which are all its
        // isInitialized, writeTo and getSerializedSize test.
        result.bitField0_ = bitField0_ & 0xf;
        return result;
      }

      /**
       * Singular fields set in other overwrite this builder's values, while channel ids are
       * appended, so merging the same message twice doubles them. A builder holding [a] merged
       * with a message holding [b, c] ends with [a, b, c].
       */
      public SubscribeRequestBuilder mergeFrom(SubscribeRequest other) {
        if (other == SubscribeRequest.getDefaultInstance()) {
          return this;
        }
        if (other.hasDeviceId()) {
          bitField0_ |= 0x1;
          // Copies the raw field, String or ByteString, without decoding it.
          deviceId_ = other.deviceId_;
        }
        if (other.hasUserId()) {
          bitField0_ |= 0x2;
          userId_ = other.userId_;
        }
        if (other.hasAuthToken()) {
          bitField0_ |= 0x4;
          authToken_ = other.authToken_;
        }
        if (other.hasRegistrationId()) {
          bitField0_ |= 0x8;
          registrationId_ = other.registrationId_;
        }
        if (!other.channelIds_.isEmpty()) {
          if (channelIds_.isEmpty()) {
            // Shares the message's read-only list until something is added.
            channelIds_ = other.channelIds_;
            bitField0_ &= ~0x10;
          } else {
            // Both lists hold entries, so this builder needs a list of its own before appending to
            // it.
            ensureChannelIdsIsMutable();
            channelIds_.addAll(other.channelIds_);
          }
        }
        return this;
      }

      public final boolean isInitialized() {
        // Required: deviceId, userId, authToken, registrationId.
        if ((bitField0_ & 0xf) != 0xf) {
          return false;
        }
        return true;
      }

      /**
       * Parses without checking required fields and merges the result into this builder. After a
       * parse error, whatever was read is merged in before the exception propagates.
       */
      public SubscribeRequestBuilder mergeFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws IOException {
        SubscribeRequest parsedMessage = null;
        try {
          parsedMessage = (SubscribeRequest) PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Whatever was read before the failure is still merged.
          parsedMessage = (SubscribeRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Stores the String as given. It is encoded to UTF-8 only when the built message is written
       * or asked for its bytes.
       */
      public SubscribeRequestBuilder setDeviceId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        deviceId_ = value;
        return this;
      }

      public SubscribeRequestBuilder setUserId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        userId_ = value;
        return this;
      }

      public SubscribeRequestBuilder setAuthToken(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x4;
        authToken_ = value;
        return this;
      }

      /**
       * Sets bit 0x8, the last of the four required bits that build() checks.
       */
      public SubscribeRequestBuilder setRegistrationId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x8;
        registrationId_ = value;
        return this;
      }

      /**
       * Copy-on-write: while bit 0x10 is clear, the current list may be EMPTY or shared with a
       * built message. It is copied into a new LazyStringArrayList that this builder then owns.
       */
      private void ensureChannelIdsIsMutable() {
        if ((bitField0_ & 0x10) != 0x10) {
          channelIds_ = new LazyStringArrayList(channelIds_);
          bitField0_ |= 0x10;
        }
      }

      /**
       * Appends at the end of the list and keeps duplicates, so adding "a" twice sends two tag-42
       * entries.
       */
      public SubscribeRequestBuilder addChannelIds(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureChannelIdsIsMutable();
        channelIds_.add(value);
        return this;
      }
    }

    /** Reads SubscribeRequest through its (CodedInputStream, ExtensionRegistryLite) constructor. */
    private static final class SubscribeRequestParser
        extends com.google.protobuf.AbstractParser<SubscribeRequest> {
      /**
       * Creates a new request from the stream without checking required fields; the public
       * parseFrom overloads do that check afterwards.
       */
      public SubscribeRequest parsePartialFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new SubscribeRequest(input, extensionRegistry);
      }
    }


  }

  /**
   * Field accessors of {@link UnregisterDeviceRequest}.
   */
  public interface UnregisterDeviceRequestOrBuilder
          extends com.google.protobuf.MessageLiteOrBuilder {
    /**
     * The same accessors as SubscribeRequestOrBuilder, minus the registration id.
     */
    boolean hasDeviceId();
    String getDeviceId();
    ByteString getDeviceIdBytes();
    boolean hasUserId();
    String getUserId();
    ByteString getUserIdBytes();
    boolean hasAuthToken();
    String getAuthToken();
    ByteString getAuthTokenBytes();
    List getChannelIdsList();
    int getChannelIdsCount();
    String getChannelIds(int index);
    ByteString getChannelIdsBytes(int index);
  }

  // Protobuf message UnregisterDeviceRequest

  public static final class UnregisterDeviceRequest extends GeneratedMessageLite
          implements UnregisterDeviceRequestOrBuilder
  {
    /**
     * With no registration id, channel ids take field 4, so their tag is (4 << 3) | 2 = 34 instead
     * of the 42 used in SubscribeRequest.
     */
    public static final int AUTH_TOKEN_FIELD_NUMBER = 3;
    public static final int CHANNEL_IDS_FIELD_NUMBER = 4;
    public static final int DEVICE_ID_FIELD_NUMBER = 1;
    public static final int USER_ID_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * Shared parser that every static parseFrom overload of this message goes through.
     */
    public static Parser PARSER = new UnregisterDeviceRequestParser();
    private static final UnregisterDeviceRequest defaultInstance = new UnregisterDeviceRequest(true);
    Object authToken_;
    LazyStringList channelIds_;
    /**
     * Bits 0x1 deviceId, 0x2 userId and 0x4 authToken. The channel list has no presence bit.
     */
    int bitField0_;
    Object deviceId_;
    Object userId_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static
    {
      defaultInstance.initFields();
    }

    private UnregisterDeviceRequest(GeneratedMessageLite.Builder builder)
    {
      super(builder);
    }

    private UnregisterDeviceRequest(boolean noInit)
    {
    }

    public static UnregisterDeviceRequest getDefaultInstance()
    {
      return defaultInstance;
    }

    public UnregisterDeviceRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Follows the same loop as SubscribeRequest's parser, but with three singular strings. Here
     * tag 34 appends a channel id instead of setting a registration id.
     */
    private UnregisterDeviceRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {

      // bit 0x8 marks that channelIds_ holds a fresh mutable list
      int mutableBits = 0;

      // Gives absent fields empty strings and the EMPTY list before any tag is read.
      initFields();

      boolean finished = false;

      try {

        while (!finished) {

          int mode = input.readTag();

          switch (mode) {

            case 0:

              finished = true;
              break;

            // Tag 10 is field 1, the device id, kept as bytes until first read as text.
            case 10:

              this.bitField0_ |= 1;
              this.deviceId_ = input.readBytes();

              break;

            case 18:

              this.bitField0_ |= 2;
              this.userId_ = input.readBytes();

              break;

            // Tag 26 is field 3, the auth token.
            case 26:

              this.bitField0_ |= 4;
              this.authToken_ = input.readBytes();

              break;

            // The first channel id replaces the shared EMPTY list with a private one, recorded in
            // mutableBits as 0x8. Later ids append in wire order.
            case 34:

              if ((mutableBits & 0x8) != 0x8) {
                this.channelIds_ = new LazyStringArrayList();
                mutableBits |= 0x8;
              }
              this.channelIds_.add(input.readBytes());

              break;

            default:

              // Unknown fields are skipped. An end-group tag makes this return false and ends the
              // loop.
              if (!parseUnknownField(input, extensionRegistry, mode)) {
                finished = true;
              }
              break;
          }
        }

      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally {

        // Wraps the list read-only whether the parse finished or threw, so the unfinished message
        // cannot be used to grow it.
        if ((mutableBits & 0x8) == 0x8) {
          this.channelIds_ = new UnmodifiableLazyStringList(this.channelIds_);
        }
        makeExtensionsImmutable();
      }

    }

    public Parser getParserForType() {
      return Notification.UnregisterDeviceRequest.PARSER;
    }

    public boolean hasDeviceId()
    {
      return (this.bitField0_ & 0x1) == 1;
    }

    /**
     * Returns "" when unset. A parsed ByteString is decoded here, and if it is valid UTF-8 the
     * String replaces it in the field.
     */
    public String getDeviceId() {

      Object deviceId = this.deviceId_;
      String result;

      if ((deviceId instanceof String)) result = (String)deviceId;

      else {
        ByteString bytes = (ByteString)deviceId;

        result = bytes.toStringUtf8();

        if (bytes.isValidUtf8()) this.deviceId_ = result;
      }

      return result;
    }

    /**
     * Encodes a cached String back to UTF-8 once and keeps the resulting bytes in the field.
     */
    public ByteString getDeviceIdBytes()
    {
      Object ref = this.deviceId_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.deviceId_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    public boolean hasUserId() {
      return (this.bitField0_ & 0x2) == 2;
    }

    public String getUserId() {
      Object ref = this.userId_;
      String str;

      if ((ref instanceof String)) str = (String)ref;

      else {
        ByteString byteString = (ByteString)ref;

        str = byteString.toStringUtf8();

        if (byteString.isValidUtf8()) this.userId_ = str;
      }

      return str;
    }

    public ByteString getUserIdBytes()
    {
      Object ref = this.userId_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.userId_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    public boolean hasAuthToken() {
      return (this.bitField0_ & 0x4) == 4;
    }

    /**
     * Decodes and caches the auth token with the same steps as getDeviceId.
     */
    public String getAuthToken() {
      Object ref = this.authToken_;
      String str;

      if ((ref instanceof String)) str = (String)ref;

      else {
        ByteString byteString = (ByteString)ref;

        str = byteString.toStringUtf8();

        if (byteString.isValidUtf8()) this.authToken_ = str;
      }

      return str;
    }

    public ByteString getAuthTokenBytes()
    {
      Object ref = this.authToken_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.authToken_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    /**
     * Returns the read-only list itself, or EMPTY when the request names no channel.
     */
    public List getChannelIdsList() {
      return this.channelIds_;
    }

    public int getChannelIdsCount() {
      return this.channelIds_.size();
    }

    /**
     * Reads one channel id as text. An index outside the list's size throws from the list.
     */
    public String getChannelIds(int index) {
      return (String)this.channelIds_.get(index);
    }

    public ByteString getChannelIdsBytes(int index)
    {
      return this.channelIds_.getByteString(index);
    }

    /**
     * Defaults for absent fields. Presence bits are untouched, so the default instance reports
     * every field unset.
     */
    private void initFields() {

      this.deviceId_ = "";
      this.userId_ = "";
      this.authToken_ = "";
      this.channelIds_ = LazyStringArrayList.EMPTY;
    }

    /**
     * Checks three required fields in the order deviceId, userId, authToken. The verdict is
     * memoized, which holds because the presence bits are fixed once the parser or builder returns
     * the message.
     */
    public final boolean isInitialized() {

      byte memoized = this.memoizedIsInitialized;
      boolean result;

      if (memoized != -1) {
        result = memoized == 1;
      }

      else if (!(hasDeviceId()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else if (!(hasUserId()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else if (!(hasAuthToken()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else {
        this.memoizedIsInitialized = 1;
        result = true;
      }

      return result;
    }

    /**
     * Writes fields 1, 2 and 3 when set, then one tag-34 entry for each channel id in list order.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException
    {
      getSerializedSize();

      if ((this.bitField0_ & 0x1) == 1) {
        output.writeBytes(1, getDeviceIdBytes());
      }
      if ((this.bitField0_ & 0x2) == 2) {
        output.writeBytes(2, getUserIdBytes());
      }
      if ((this.bitField0_ & 0x4) == 4) {
        output.writeBytes(3, getAuthTokenBytes());
      }

      for (int i = 0; i < this.channelIds_.size(); i++)
        output.writeBytes(4, this.channelIds_.getByteString(i));
    }

    /**
     * Example: deviceId "d", userId "u", authToken "t" and no channels give 3 × (1 tag + 1 length
     * + 1 byte) = 9 bytes.
     */
    public int getSerializedSize()
    {
      int memoizedSerializedSize = this.memoizedSerializedSize;

      if (memoizedSerializedSize == -1) {

        memoizedSerializedSize = 0;

        if ((this.bitField0_ & 0x1) == 1) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(1, getDeviceIdBytes());
        }

        if ((this.bitField0_ & 0x2) == 2) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(2, getUserIdBytes());
        }

        if ((this.bitField0_ & 0x4) == 4) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(3, getAuthTokenBytes());
        }

        int dataSize = 0;

        for (int i = 0; i < this.channelIds_.size(); i++) {
          dataSize += CodedOutputStream.computeBytesSizeNoTag(this.channelIds_.getByteString(i));
        }

        memoizedSerializedSize += dataSize;
        // Tag 34 fits one varint byte, so each channel id adds exactly one tag byte on top of its
        // data size.
        memoizedSerializedSize += getChannelIdsList().size() * 1;

        this.memoizedSerializedSize = memoizedSerializedSize;
      }

      return memoizedSerializedSize;
    }

    protected java.lang.Object writeReplace()
            throws java.io.ObjectStreamException
    {
      return super.writeReplace();
    }

    /**
     * Parses a complete buffer. It fails with InvalidProtocolBufferException if device id, user id
     * or auth token is absent.
     */
    public static UnregisterDeviceRequest parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
      return (UnregisterDeviceRequest)PARSER.parseFrom(data);
    }

    public static UnregisterDeviceRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UnregisterDeviceRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static UnregisterDeviceRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
      return (UnregisterDeviceRequest)PARSER.parseFrom(data);
    }

    public static UnregisterDeviceRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UnregisterDeviceRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static UnregisterDeviceRequest parseFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
      return (UnregisterDeviceRequest)PARSER.parseFrom(input);
    }

    public static UnregisterDeviceRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UnregisterDeviceRequest)PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length and then one message of that size, returning null at a clean end of
     * stream.
     */
    public static UnregisterDeviceRequest parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
      return (UnregisterDeviceRequest)PARSER.parseDelimitedFrom(input);
    }

    public static UnregisterDeviceRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UnregisterDeviceRequest)PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static UnregisterDeviceRequest parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException
    {
      return (UnregisterDeviceRequest)PARSER.parseFrom(input);
    }

    public static UnregisterDeviceRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UnregisterDeviceRequest)PARSER.parseFrom(input, extensionRegistry);
    }

    public static UnregisterDeviceRequestBuilder newBuilder()
    {
      // Returns a new builder with empty strings, the EMPTY list and all bits clear.
      return UnregisterDeviceRequestBuilder.createBuilder();
    }

    public UnregisterDeviceRequestBuilder newBuilderForType()
    {
      return newBuilder();
    }

    public static UnregisterDeviceRequestBuilder newBuilder(UnregisterDeviceRequest prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }

    public UnregisterDeviceRequestBuilder toBuilder()
    {
      return newBuilder(this);
    }

    /**
     * Builds UnregisterDeviceRequest values: holds the field values until buildPartial() copies
     * them into a new message.
     */
    public static final class UnregisterDeviceRequestBuilder
        extends GeneratedMessageLite.Builder<UnregisterDeviceRequest, UnregisterDeviceRequestBuilder> {
      // Presence bits as in the message (0x1 deviceId, 0x2 userId, 0x4 authToken). 0x8 channelIds:
      // set while this builder owns a list it may add to.
      private int bitField0_;
      /**
       * Holds a String or a ByteString, as in the message. The default "" pairs with a clear
       * presence bit.
       */
      private Object deviceId_ = "";
      private Object userId_ = "";
      private Object authToken_ = "";
      /**
       * Shared EMPTY list until the first add or the first merge of a second non-empty list.
       */
      private LazyStringList channelIds_ = LazyStringArrayList.EMPTY;

      private UnregisterDeviceRequestBuilder() {
      }

      private static UnregisterDeviceRequestBuilder createBuilder() {
        return new UnregisterDeviceRequestBuilder();
      }

      /**
       * Resets all values and bits, including ownership bit 0x8, so no later add can reach a list
       * that an earlier build handed out.
       */
      public UnregisterDeviceRequestBuilder clear() {
        super.clear();
        deviceId_ = "";
        userId_ = "";
        authToken_ = "";
        channelIds_ = LazyStringArrayList.EMPTY;
        bitField0_ = 0;
        return this;
      }

      /**
       * Goes through buildPartial(), which makes this builder's list read-only and drops its
       * ownership bit. Both builders therefore copy the list before changing it.
       */
      public UnregisterDeviceRequestBuilder clone() {
        return createBuilder().mergeFrom(buildPartial());
      }

      public UnregisterDeviceRequest getDefaultInstanceForType() {
        return UnregisterDeviceRequest.getDefaultInstance();
      }

      /**
       * Fails when any of bits 0x1, 0x2 or 0x4 is clear, using the library's uninitialized-message
       * exception.
       */
      public UnregisterDeviceRequest build() {
        UnregisterDeviceRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Builds without checking required fields. The new message gets the current values and a
       * read-only channel list.
       */
      public UnregisterDeviceRequest buildPartial() {
        UnregisterDeviceRequest result = new UnregisterDeviceRequest(this);
        // The message gets a read-only list; a later add copies it first.
        if ((bitField0_ & 0x8) == 0x8) {
          channelIds_ = new UnmodifiableLazyStringList(channelIds_);
          bitField0_ &= ~0x8;
        }
        result.deviceId_ = deviceId_;
        result.userId_ = userId_;
        result.authToken_ = authToken_;
        result.channelIds_ = channelIds_;
        // Masks off ownership bit 0x8 so the message sees only its three presence bits.
        result.bitField0_ = bitField0_ & 0x7;
        return result;
      }

      /**
       * Set singular fields in other replace this builder's values. Channel ids from other are
       * appended after this builder's own, so merging [x] into [y] gives [y, x].
       */
      public UnregisterDeviceRequestBuilder mergeFrom(UnregisterDeviceRequest other) {
        if (other == UnregisterDeviceRequest.getDefaultInstance()) {
          return this;
        }
        if (other.hasDeviceId()) {
          bitField0_ |= 0x1;
          deviceId_ = other.deviceId_;
        }
        if (other.hasUserId()) {
          bitField0_ |= 0x2;
          userId_ = other.userId_;
        }
        if (other.hasAuthToken()) {
          bitField0_ |= 0x4;
          authToken_ = other.authToken_;
        }
        if (!other.channelIds_.isEmpty()) {
          if (channelIds_.isEmpty()) {
            // Shares the message's read-only list until something is added.
            channelIds_ = other.channelIds_;
            bitField0_ &= ~0x8;
          } else {
            ensureChannelIdsIsMutable();
            // Appends in other's order after this builder's existing entries, keeping any
            // duplicates.
            channelIds_.addAll(other.channelIds_);
          }
        }
        return this;
      }

      public final boolean isInitialized() {
        // Required: deviceId, userId, authToken.
        if ((bitField0_ & 0x7) != 0x7) {
          return false;
        }
        return true;
      }

      /**
       * Merges whatever the stream yields, even when the stream is missing required fields. After
       * a parse error the partial message is merged before the exception is rethrown.
       */
      public UnregisterDeviceRequestBuilder mergeFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws IOException {
        UnregisterDeviceRequest parsedMessage = null;
        try {
          parsedMessage = (UnregisterDeviceRequest) PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Whatever was read before the failure is still merged.
          parsedMessage = (UnregisterDeviceRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * A null value throws before any state changes, so the bit and the old value stay as they
       * were.
       */
      public UnregisterDeviceRequestBuilder setDeviceId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        deviceId_ = value;
        return this;
      }

      public UnregisterDeviceRequestBuilder setUserId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        userId_ = value;
        return this;
      }

      public UnregisterDeviceRequestBuilder setAuthToken(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x4;
        authToken_ = value;
        return this;
      }

      /**
       * Copies the current list into a private LazyStringArrayList unless this builder already
       * owns one, which bit 0x8 tells.
       */
      private void ensureChannelIdsIsMutable() {
        if ((bitField0_ & 0x8) != 0x8) {
          channelIds_ = new LazyStringArrayList(channelIds_);
          bitField0_ |= 0x8;
        }
      }

      /**
       * Always appends to a list owned by this builder, never to EMPTY or to a list that a built
       * message holds.
       */
      public UnregisterDeviceRequestBuilder addChannelIds(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureChannelIdsIsMutable();
        channelIds_.add(value);
        return this;
      }
    }

    /**
     * Reads UnregisterDeviceRequest through its (CodedInputStream, ExtensionRegistryLite)
     * constructor.
     */
    private static final class UnregisterDeviceRequestParser
        extends com.google.protobuf.AbstractParser<UnregisterDeviceRequest> {
      /**
       * Creates each request from the stream without the required-field check.
       */
      public UnregisterDeviceRequest parsePartialFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new UnregisterDeviceRequest(input, extensionRegistry);
      }
    }
  }

  /**
   * Field accessors of {@link UnsubscribeRequest}.
   */
  public interface UnsubscribeRequestOrBuilder
          extends com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Accessor set identical to the unregister request's: three strings plus a channel list.
     */
    boolean hasDeviceId();
    String getDeviceId();
    ByteString getDeviceIdBytes();
    boolean hasUserId();
    String getUserId();
    ByteString getUserIdBytes();
    boolean hasAuthToken();
    String getAuthToken();
    ByteString getAuthTokenBytes();
    List getChannelIdsList();
    int getChannelIdsCount();
    String getChannelIds(int index);
    ByteString getChannelIdsBytes(int index);
  }

  // Protobuf message UnsubscribeRequest

  public static final class UnsubscribeRequest extends GeneratedMessageLite
          implements UnsubscribeRequestOrBuilder
  {
    public static final int AUTH_TOKEN_FIELD_NUMBER = 3;
    /**
     * Channel ids use field 4, so on the wire each one carries tag (4 << 3) | 2 = 34.
     */
    public static final int CHANNEL_IDS_FIELD_NUMBER = 4;
    public static final int DEVICE_ID_FIELD_NUMBER = 1;
    public static final int USER_ID_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * Parser behind every static parseFrom overload and getParserForType().
     */
    public static Parser PARSER = new UnsubscribeRequestParser();
    private static final UnsubscribeRequest defaultInstance = new UnsubscribeRequest(true);
    Object authToken_;
    LazyStringList channelIds_;
    /**
     * Presence bits 0x1 deviceId, 0x2 userId and 0x4 authToken; the channel list has no bit.
     */
    int bitField0_;
    Object deviceId_;
    Object userId_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static
    {
      defaultInstance.initFields();
    }

    private UnsubscribeRequest(GeneratedMessageLite.Builder builder)
    {
      super(builder);
    }

    private UnsubscribeRequest(boolean noInit)
    {
    }

    public static UnsubscribeRequest getDefaultInstance()
    {
      return defaultInstance;
    }

    public UnsubscribeRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads tags until the input ends, filling three strings and appending channel ids. On failure
     * the message read so far rides on the exception.
     */
    private UnsubscribeRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {

      // bit 0x8 marks that channelIds_ holds a fresh mutable list
      int mutableBits = 0;

      // Runs before reading so unset fields read as "" and the list as EMPTY.
      initFields();

      boolean finished = false;

      try {

        while (!finished) {

          int mode = input.readTag();

          switch (mode) {

            case 0:

              finished = true;
              break;

            // Tag 10 is (1 << 3) | 2: field 1, stored as raw bytes.
            case 10:

              this.bitField0_ |= 1;
              this.deviceId_ = input.readBytes();

              break;

            // Tag 18 is field 2, the user id.
            case 18:

              this.bitField0_ |= 2;
              this.userId_ = input.readBytes();

              break;

            case 26:

              this.bitField0_ |= 4;
              this.authToken_ = input.readBytes();

              break;

            // Tag 34 is field 4. The first occurrence switches from EMPTY to a private list
            // flagged by 0x8, and each occurrence appends one id.
            case 34:

              if ((mutableBits & 0x8) != 0x8) {
                this.channelIds_ = new LazyStringArrayList();
                mutableBits |= 0x8;
              }
              this.channelIds_.add(input.readBytes());

              break;

            default:

              if (!parseUnknownField(input, extensionRegistry, mode)) {
                finished = true;
              }
              break;
          }
        }

      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally {

        // Runs in finally, so even a failed parse leaves a read-only list on the partial message.
        if ((mutableBits & 0x8) == 0x8) {
          this.channelIds_ = new UnmodifiableLazyStringList(this.channelIds_);
        }
        makeExtensionsImmutable();
      }

    }

    public Parser getParserForType() {
      return Notification.UnsubscribeRequest.PARSER;
    }

    public boolean hasDeviceId()
    {
      return (this.bitField0_ & 0x1) == 1;
    }

    /**
     * Decodes a parsed ByteString and caches the String when the bytes are valid UTF-8. An unset
     * field gives "".
     */
    public String getDeviceId() {

      Object deviceId = this.deviceId_;
      String result;

      if ((deviceId instanceof String)) result = (String)deviceId;

      else {
        ByteString bytes = (ByteString)deviceId;

        result = bytes.toStringUtf8();

        if (bytes.isValidUtf8()) this.deviceId_ = result;
      }

      return result;
    }

    /**
     * Turns a cached String back into bytes once and stores them, which is the form writeTo needs.
     */
    public ByteString getDeviceIdBytes()
    {
      Object ref = this.deviceId_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.deviceId_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    public boolean hasUserId() {
      return (this.bitField0_ & 0x2) == 2;
    }

    /**
     * Applies the same decode-and-cache steps to the user id.
     */
    public String getUserId() {
      Object ref = this.userId_;
      String str;

      if ((ref instanceof String)) str = (String)ref;

      else {
        ByteString byteString = (ByteString)ref;

        str = byteString.toStringUtf8();

        if (byteString.isValidUtf8()) this.userId_ = str;
      }

      return str;
    }

    public ByteString getUserIdBytes()
    {
      Object ref = this.userId_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.userId_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    public boolean hasAuthToken() {
      return (this.bitField0_ & 0x4) == 4;
    }

    public String getAuthToken() {
      Object ref = this.authToken_;
      String str;

      if ((ref instanceof String)) str = (String)ref;

      else {
        ByteString byteString = (ByteString)ref;

        str = byteString.toStringUtf8();

        if (byteString.isValidUtf8()) this.authToken_ = str;
      }

      return str;
    }

    public ByteString getAuthTokenBytes()
    {
      Object ref = this.authToken_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.authToken_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    /**
     * Returns the read-only list itself. Its size is the number of tag-34 entries that were read
     * or added.
     */
    public List getChannelIdsList() {
      return this.channelIds_;
    }

    public int getChannelIdsCount() {
      return this.channelIds_.size();
    }

    /**
     * Returns the entry at index as text, throwing from the list when index is out of range.
     */
    public String getChannelIds(int index) {
      return (String)this.channelIds_.get(index);
    }

    public ByteString getChannelIdsBytes(int index)
    {
      return this.channelIds_.getByteString(index);
    }

    /**
     * Fills defaults without setting any presence bit.
     */
    private void initFields() {

      this.deviceId_ = "";
      this.userId_ = "";
      this.authToken_ = "";
      this.channelIds_ = LazyStringArrayList.EMPTY;
    }

    /**
     * Returns false on the first missing field among deviceId, userId and authToken. A request
     * with no channel ids can still pass.
     */
    public final boolean isInitialized() {

      byte memoized = this.memoizedIsInitialized;
      boolean result;

      if (memoized != -1) {
        result = memoized == 1;
      }

      else if (!(hasDeviceId()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else if (!(hasUserId()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else if (!(hasAuthToken()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else {
        this.memoizedIsInitialized = 1;
        result = true;
      }

      return result;
    }

    /**
     * Writes fields 1 to 3 when set, then each channel id under tag 34. An empty request writes
     * nothing.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException
    {
      getSerializedSize();

      if ((this.bitField0_ & 0x1) == 1) {
        output.writeBytes(1, getDeviceIdBytes());
      }
      if ((this.bitField0_ & 0x2) == 2) {
        output.writeBytes(2, getUserIdBytes());
      }
      if ((this.bitField0_ & 0x4) == 4) {
        output.writeBytes(3, getAuthTokenBytes());
      }

      for (int i = 0; i < this.channelIds_.size(); i++)
        output.writeBytes(4, this.channelIds_.getByteString(i));
    }

    /**
     * Example: two channel ids "x" and "yz" with no other field give (1+1) + (1+2) data bytes + 2
     * tag bytes = 7.
     */
    public int getSerializedSize()
    {
      int memoizedSerializedSize = this.memoizedSerializedSize;

      if (memoizedSerializedSize == -1) {

        memoizedSerializedSize = 0;

        if ((this.bitField0_ & 0x1) == 1) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(1, getDeviceIdBytes());
        }

        if ((this.bitField0_ & 0x2) == 2) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(2, getUserIdBytes());
        }

        if ((this.bitField0_ & 0x4) == 4) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(3, getAuthTokenBytes());
        }

        int dataSize = 0;

        for (int i = 0; i < this.channelIds_.size(); i++) {
          dataSize += CodedOutputStream.computeBytesSizeNoTag(this.channelIds_.getByteString(i));
        }

        memoizedSerializedSize += dataSize;
        // One tag byte per channel id, because tag 34 is below 128 and fits one varint byte.
        memoizedSerializedSize += getChannelIdsList().size() * 1;

        this.memoizedSerializedSize = memoizedSerializedSize;
      }

      return memoizedSerializedSize;
    }

    protected java.lang.Object writeReplace()
            throws java.io.ObjectStreamException
    {
      return super.writeReplace();
    }

    /**
     * Parses a full buffer. A request missing any of its three required strings is rejected with
     * InvalidProtocolBufferException.
     */
    public static UnsubscribeRequest parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
      return (UnsubscribeRequest)PARSER.parseFrom(data);
    }

    public static UnsubscribeRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UnsubscribeRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static UnsubscribeRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
      return (UnsubscribeRequest)PARSER.parseFrom(data);
    }

    public static UnsubscribeRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UnsubscribeRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static UnsubscribeRequest parseFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
      return (UnsubscribeRequest)PARSER.parseFrom(input);
    }

    public static UnsubscribeRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UnsubscribeRequest)PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads one length-prefixed request from the stream. At a clean end of stream it returns null.
     */
    public static UnsubscribeRequest parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
      return (UnsubscribeRequest)PARSER.parseDelimitedFrom(input);
    }

    public static UnsubscribeRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UnsubscribeRequest)PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static UnsubscribeRequest parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException
    {
      return (UnsubscribeRequest)PARSER.parseFrom(input);
    }

    public static UnsubscribeRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UnsubscribeRequest)PARSER.parseFrom(input, extensionRegistry);
    }

    public static UnsubscribeRequestBuilder newBuilder()
    {
      // New builder with every field at its default and no bits set.
      return UnsubscribeRequestBuilder.createBuilder();
    }

    public UnsubscribeRequestBuilder newBuilderForType()
    {
      return newBuilder();
    }

    public static UnsubscribeRequestBuilder newBuilder(UnsubscribeRequest prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }

    public UnsubscribeRequestBuilder toBuilder()
    {
      return newBuilder(this);
    }

    /**
     * Builds UnsubscribeRequest values: holds the field values until buildPartial() copies them
     * into a new message.
     */
    public static final class UnsubscribeRequestBuilder
        extends GeneratedMessageLite.Builder<UnsubscribeRequest, UnsubscribeRequestBuilder> {
      // Presence bits as in the message (0x1 deviceId, 0x2 userId, 0x4 authToken). 0x8 channelIds:
      // set while this builder owns a list it may add to.
      private int bitField0_;
      /**
       * Holds a String or a ByteString; mergeFrom copies the raw form across.
       */
      private Object deviceId_ = "";
      private Object userId_ = "";
      private Object authToken_ = "";
      /**
       * Shared EMPTY list until ensureChannelIdsIsMutable makes a private copy.
       */
      private LazyStringList channelIds_ = LazyStringArrayList.EMPTY;

      private UnsubscribeRequestBuilder() {
      }

      private static UnsubscribeRequestBuilder createBuilder() {
        return new UnsubscribeRequestBuilder();
      }

      /**
       * Resets everything, including ownership bit 0x8, so the builder starts over with the shared
       * EMPTY list.
       */
      public UnsubscribeRequestBuilder clear() {
        super.clear();
        deviceId_ = "";
        userId_ = "";
        authToken_ = "";
        channelIds_ = LazyStringArrayList.EMPTY;
        bitField0_ = 0;
        return this;
      }

      /**
       * Snapshot-based copy. Afterwards neither builder owns a growable list until its next add
       * copies one.
       */
      public UnsubscribeRequestBuilder clone() {
        return createBuilder().mergeFrom(buildPartial());
      }

      public UnsubscribeRequest getDefaultInstanceForType() {
        return UnsubscribeRequest.getDefaultInstance();
      }

      /**
       * Fails when the device id, user id or auth token was never set.
       */
      public UnsubscribeRequest build() {
        UnsubscribeRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Hands the current values to a new message without any required-field check.
       */
      public UnsubscribeRequest buildPartial() {
        UnsubscribeRequest result = new UnsubscribeRequest(this);
        // The message gets a read-only list; a later add copies it first.
        if ((bitField0_ & 0x8) == 0x8) {
          channelIds_ = new UnmodifiableLazyStringList(channelIds_);
          bitField0_ &= ~0x8;
        }
        result.deviceId_ = deviceId_;
        result.userId_ = userId_;
        result.authToken_ = authToken_;
        result.channelIds_ = channelIds_;
        // The mask 0x7 keeps the three presence bits and drops ownership bit 0x8.
        result.bitField0_ = bitField0_ & 0x7;
        return result;
      }

      /**
       * Set singular fields of other overwrite this builder's values, and channel ids are
       * appended. If this builder's list is empty, it borrows other's read-only list instead of
       * copying it.
       */
      public UnsubscribeRequestBuilder mergeFrom(UnsubscribeRequest other) {
        if (other == UnsubscribeRequest.getDefaultInstance()) {
          return this;
        }
        if (other.hasDeviceId()) {
          bitField0_ |= 0x1;
          deviceId_ = other.deviceId_;
        }
        if (other.hasUserId()) {
          bitField0_ |= 0x2;
          userId_ = other.userId_;
        }
        if (other.hasAuthToken()) {
          bitField0_ |= 0x4;
          authToken_ = other.authToken_;
        }
        if (!other.channelIds_.isEmpty()) {
          if (channelIds_.isEmpty()) {
            // Shares the message's read-only list until something is added.
            channelIds_ = other.channelIds_;
            bitField0_ &= ~0x8;
          } else {
            ensureChannelIdsIsMutable();
            // Keeps this builder's existing entries first and other's after them.
            channelIds_.addAll(other.channelIds_);
          }
        }
        return this;
      }

      public final boolean isInitialized() {
        // Required: deviceId, userId, authToken.
        if ((bitField0_ & 0x7) != 0x7) {
          return false;
        }
        return true;
      }

      /**
       * Merges a partial parse into this builder; a parse error still merges what was read before
       * it is rethrown.
       */
      public UnsubscribeRequestBuilder mergeFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws IOException {
        UnsubscribeRequest parsedMessage = null;
        try {
          parsedMessage = (UnsubscribeRequest) PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Whatever was read before the failure is still merged.
          parsedMessage = (UnsubscribeRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public UnsubscribeRequestBuilder setDeviceId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        deviceId_ = value;
        return this;
      }

      public UnsubscribeRequestBuilder setUserId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        userId_ = value;
        return this;
      }

      /**
       * Stores the token as a String and sets bit 0x4, the last of the three bits build()
       * requires.
       */
      public UnsubscribeRequestBuilder setAuthToken(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x4;
        authToken_ = value;
        return this;
      }

      /**
       * Makes a private copy when bit 0x8 is clear, because the current list may be EMPTY or
       * shared with a built message.
       */
      private void ensureChannelIdsIsMutable() {
        if ((bitField0_ & 0x8) != 0x8) {
          channelIds_ = new LazyStringArrayList(channelIds_);
          bitField0_ |= 0x8;
        }
      }

      /**
       * Appends one id, duplicates included, after copying the list if this builder does not own
       * it yet.
       */
      public UnsubscribeRequestBuilder addChannelIds(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureChannelIdsIsMutable();
        channelIds_.add(value);
        return this;
      }
    }

    /**
     * Reads UnsubscribeRequest through its (CodedInputStream, ExtensionRegistryLite) constructor.
     */
    private static final class UnsubscribeRequestParser
        extends com.google.protobuf.AbstractParser<UnsubscribeRequest> {
      /**
       * Builds each request straight from the stream. The public parseFrom overloads add the
       * required-field check.
       */
      public UnsubscribeRequest parsePartialFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new UnsubscribeRequest(input, extensionRegistry);
      }
    }
  }

  /**
   * Field accessors of {@link UpdateRegistrationIdRequest}.
   */
  public interface UpdateRegistrationIdRequestOrBuilder
          extends com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Has the same five-field accessor set as SubscribeRequestOrBuilder, with the registration id
     * as field 4.
     */
    boolean hasDeviceId();
    String getDeviceId();
    ByteString getDeviceIdBytes();
    boolean hasUserId();
    String getUserId();
    ByteString getUserIdBytes();
    boolean hasAuthToken();
    String getAuthToken();
    ByteString getAuthTokenBytes();
    boolean hasRegistrationId();
    String getRegistrationId();
    ByteString getRegistrationIdBytes();
    List getChannelIdsList();
    int getChannelIdsCount();
    String getChannelIds(int index);
    ByteString getChannelIdsBytes(int index);
  }

  // Protobuf message UpdateRegistrationIdRequest

  public static final class UpdateRegistrationIdRequest extends GeneratedMessageLite
          implements UpdateRegistrationIdRequestOrBuilder
  {
    public static final int AUTH_TOKEN_FIELD_NUMBER = 3;
    /**
     * Channel ids are field 5 again, so each entry's tag is (5 << 3) | 2 = 42.
     */
    public static final int CHANNEL_IDS_FIELD_NUMBER = 5;
    public static final int DEVICE_ID_FIELD_NUMBER = 1;
    public static final int REGISTRATION_ID_FIELD_NUMBER = 4;
    public static final int USER_ID_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * Parser used by all static parse methods of this message.
     */
    public static Parser PARSER = new UpdateRegistrationIdRequestParser();
    private static final UpdateRegistrationIdRequest defaultInstance = new UpdateRegistrationIdRequest(true);
    Object authToken_;
    LazyStringList channelIds_;
    /**
     * Bits 0x1 deviceId, 0x2 userId, 0x4 authToken and 0x8 registrationId.
     */
    int bitField0_;
    Object deviceId_;
    Object registrationId_;
    Object userId_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static
    {
      defaultInstance.initFields();
    }

    private UpdateRegistrationIdRequest(GeneratedMessageLite.Builder builder)
    {
      super(builder);
    }

    private UpdateRegistrationIdRequest(boolean noInit)
    {

    }

    public static UpdateRegistrationIdRequest getDefaultInstance()
    {
      return defaultInstance;
    }

    public UpdateRegistrationIdRequest getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Uses the same five-field loop as SubscribeRequest. Singular tags 10 to 34 overwrite, and
     * each tag 42 appends a channel id.
     */
    private UpdateRegistrationIdRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {

      // bit 0x10 marks that channelIds_ holds a fresh mutable list
      int mutableBits = 0;

      // Must come first so absent fields are "" and the list is EMPTY rather than null.
      initFields();

      boolean finished = false;

      try {

        while (!finished) {

          int mode = input.readTag();

          switch (mode) {

            case 0:

              finished = true;
              break;

            // Tag 10 is field 1, the device id, stored as bytes until first read as text.
            case 10:

              this.bitField0_ |= 1;
              this.deviceId_ = input.readBytes();

              break;

            case 18:

              this.bitField0_ |= 2;
              this.userId_ = input.readBytes();

              break;

            case 26:

              this.bitField0_ |= 4;
              this.authToken_ = input.readBytes();

              break;

            // Tag 34 is field 4 here, the registration id, and sets presence bit 0x8.
            case 34:

              this.bitField0_ |= 8;
              this.registrationId_ = input.readBytes();

              break;

            // Tag 42 is field 5. The first channel id allocates a private list tracked by
            // mutableBits 0x10, and later ones append in wire order.
            case 42:

              if ((mutableBits & 0x10) != 0x10) {
                this.channelIds_ = new LazyStringArrayList();
                mutableBits |= 0x10;
              }
              this.channelIds_.add(input.readBytes());

              break;

            default:

              if (!parseUnknownField(input, extensionRegistry, mode)) {
                finished = true;
              }
              break;
          }
        }

      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally {

        // Wraps the list read-only in finally, covering both success and the unfinished message
        // carried by an exception.
        if ((mutableBits & 0x10) == 0x10) {
          this.channelIds_ = new UnmodifiableLazyStringList(this.channelIds_);
        }
        makeExtensionsImmutable();
      }

    }

    public Parser getParserForType() {
      return Notification.UpdateRegistrationIdRequest.PARSER;
    }

    public boolean hasDeviceId()
    {
      return (this.bitField0_ & 0x1) == 1;
    }

    /**
     * Returns "" when unset. Otherwise it decodes the stored bytes, keeping the String when the
     * bytes are valid UTF-8.
     */
    public String getDeviceId() {

      Object deviceId = this.deviceId_;
      String result;

      if ((deviceId instanceof String)) result = (String)deviceId;

      else {
        ByteString bytes = (ByteString)deviceId;

        result = bytes.toStringUtf8();

        if (bytes.isValidUtf8()) this.deviceId_ = result;
      }

      return result;
    }

    /**
     * Encodes a cached String into bytes once and keeps them for writing.
     */
    public ByteString getDeviceIdBytes()
    {
      Object ref = this.deviceId_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.deviceId_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    public boolean hasUserId() {
      return (this.bitField0_ & 0x2) == 2;
    }

    public String getUserId() {
      Object ref = this.userId_;
      String str;

      if ((ref instanceof String)) str = (String)ref;

      else {
        ByteString byteString = (ByteString)ref;

        str = byteString.toStringUtf8();

        if (byteString.isValidUtf8()) this.userId_ = str;
      }

      return str;
    }

    public ByteString getUserIdBytes()
    {
      Object ref = this.userId_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.userId_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    public boolean hasAuthToken() {
      return (this.bitField0_ & 0x4) == 4;
    }

    public String getAuthToken() {
      Object ref = this.authToken_;
      String str;

      if ((ref instanceof String)) str = (String)ref;

      else {
        ByteString byteString = (ByteString)ref;

        str = byteString.toStringUtf8();

        if (byteString.isValidUtf8()) this.authToken_ = str;
      }

      return str;
    }

    public ByteString getAuthTokenBytes()
    {
      Object ref = this.authToken_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.authToken_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    public boolean hasRegistrationId() {
      return (this.bitField0_ & 0x8) == 8;
    }

    /**
     * Decodes the registration id with the same caching as the other strings. An absent id reads
     * as "", so hasRegistrationId() is the only way to tell absence apart.
     */
    public String getRegistrationId() {
      Object ref = this.registrationId_;
      String str;

      if ((ref instanceof String)) str = (String)ref;

      else {
        ByteString byteString = (ByteString)ref;

        str = byteString.toStringUtf8();

        if (byteString.isValidUtf8()) this.registrationId_ = str;
      }

      return str;
    }

    /**
     * Gives the registration id's bytes, encoding and caching a String first if needed.
     */
    public ByteString getRegistrationIdBytes()
    {
      Object ref = this.registrationId_;

      ByteString byteString;

      if ((ref instanceof String)) {
        byteString = ByteString.copyFromUtf8((String)ref);
        this.registrationId_ = byteString;
      }
      else {
        byteString = (ByteString)ref;
      }

      return byteString;
    }

    /**
     * Returns the read-only list; it is EMPTY when no channel id was given.
     */
    public List getChannelIdsList() {
      return this.channelIds_;
    }

    public int getChannelIdsCount() {
      return this.channelIds_.size();
    }

    public String getChannelIds(int index) {
      return (String)this.channelIds_.get(index);
    }

    public ByteString getChannelIdsBytes(int index)
    {
      return this.channelIds_.getByteString(index);
    }

    /**
     * Defaults only; no presence bit is set.
     */
    private void initFields() {

      this.deviceId_ = "";
      this.userId_ = "";
      this.authToken_ = "";
      this.registrationId_ = "";
      this.channelIds_ = LazyStringArrayList.EMPTY;
    }

    /**
     * All four singular strings are required, checked in order. A request with a registration id
     * but no auth token fails at the auth-token check and memoizes 0.
     */
    public final boolean isInitialized() {

      byte memoized = this.memoizedIsInitialized;
      boolean result;

      if (memoized != -1) {
        result = memoized == 1;
      }

      else if (!(hasDeviceId()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else if (!(hasUserId()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else if (!(hasAuthToken()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else if (!(hasRegistrationId()))
      {
        this.memoizedIsInitialized = 0;
        result = false;
      }
      else {
        this.memoizedIsInitialized = 1;
        result = true;
      }

      return result;
    }

    /**
     * Writes fields 1 to 4 when set, then one tag-42 entry per channel id.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException
    {
      getSerializedSize();

      if ((this.bitField0_ & 0x1) == 1) {
        output.writeBytes(1, getDeviceIdBytes());
      }
      if ((this.bitField0_ & 0x2) == 2) {
        output.writeBytes(2, getUserIdBytes());
      }
      if ((this.bitField0_ & 0x4) == 4) {
        output.writeBytes(3, getAuthTokenBytes());
      }

      if ((this.bitField0_ & 0x8) == 8) {
        output.writeBytes(4, getRegistrationIdBytes());
      }

      for (int i = 0; i < this.channelIds_.size(); i++)
        output.writeBytes(5, this.channelIds_.getByteString(i));
    }

    /**
     * Example: all four strings one byte long and no channels give 4 × 3 = 12 bytes. One channel
     * id "c" adds 2 data bytes + 1 tag byte, giving 15.
     */
    public int getSerializedSize()
    {
      int memoizedSerializedSize = this.memoizedSerializedSize;

      if (memoizedSerializedSize == -1) {

        memoizedSerializedSize = 0;

        if ((this.bitField0_ & 0x1) == 1) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(1, getDeviceIdBytes());
        }

        if ((this.bitField0_ & 0x2) == 2) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(2, getUserIdBytes());
        }

        if ((this.bitField0_ & 0x4) == 4) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(3, getAuthTokenBytes());
        }

        if ((this.bitField0_ & 0x8) == 8) {
          memoizedSerializedSize += CodedOutputStream.computeBytesSize(4, getRegistrationIdBytes());
        }

        int dataSize = 0;

        for (int i = 0; i < this.channelIds_.size(); i++) {
          dataSize += CodedOutputStream.computeBytesSizeNoTag(this.channelIds_.getByteString(i));
        }

        memoizedSerializedSize += dataSize;
        // Tag 42 is a single varint byte, so each channel id adds one.
        memoizedSerializedSize += getChannelIdsList().size() * 1;

        this.memoizedSerializedSize = memoizedSerializedSize;
      }

      return memoizedSerializedSize;
    }

    protected java.lang.Object writeReplace()
            throws java.io.ObjectStreamException
    {
      return super.writeReplace();
    }

    /**
     * Parses a full buffer and rejects it when any of the four required strings is missing.
     */
    public static UpdateRegistrationIdRequest parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
      return (UpdateRegistrationIdRequest)PARSER.parseFrom(data);
    }

    public static UpdateRegistrationIdRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UpdateRegistrationIdRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static UpdateRegistrationIdRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
      return (UpdateRegistrationIdRequest)PARSER.parseFrom(data);
    }

    public static UpdateRegistrationIdRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UpdateRegistrationIdRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static UpdateRegistrationIdRequest parseFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
      return (UpdateRegistrationIdRequest)PARSER.parseFrom(input);
    }

    public static UpdateRegistrationIdRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UpdateRegistrationIdRequest)PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads one length-prefixed request. A clean end of stream gives null.
     */
    public static UpdateRegistrationIdRequest parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException
    {
      return (UpdateRegistrationIdRequest)PARSER.parseDelimitedFrom(input);
    }

    public static UpdateRegistrationIdRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UpdateRegistrationIdRequest)PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static UpdateRegistrationIdRequest parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException
    {
      return (UpdateRegistrationIdRequest)PARSER.parseFrom(input);
    }

    public static UpdateRegistrationIdRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
      return (UpdateRegistrationIdRequest)PARSER.parseFrom(input, extensionRegistry);
    }

    public static UpdateRegistrationIdRequestBuilder newBuilder()
    {
      // Returns an empty builder; none of the four required bits is set yet.
      return UpdateRegistrationIdRequestBuilder.createBuilder();
    }

    public UpdateRegistrationIdRequestBuilder newBuilderForType()
    {
      return newBuilder();
    }

    public static UpdateRegistrationIdRequestBuilder newBuilder(UpdateRegistrationIdRequest prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }

    public UpdateRegistrationIdRequestBuilder toBuilder()
    {
      return newBuilder(this);
    }

    /**
     * Builds UpdateRegistrationIdRequest values: holds the field values until buildPartial() copies
     * them into a new message.
     */
    public static final class UpdateRegistrationIdRequestBuilder
        extends GeneratedMessageLite.Builder<UpdateRegistrationIdRequest, UpdateRegistrationIdRequestBuilder> {
      // Presence bits as in the message (0x1 deviceId, 0x2 userId, 0x4 authToken, 0x8
      // registrationId). 0x10 channelIds: set while this builder owns a list it may add to.
      private int bitField0_;
      private Object deviceId_ = "";
      private Object userId_ = "";
      private Object authToken_ = "";
      private Object registrationId_ = "";
      /**
       * Shared EMPTY list until the builder needs a private copy to add to.
       */
      private LazyStringList channelIds_ = LazyStringArrayList.EMPTY;

      private UpdateRegistrationIdRequestBuilder() {
      }

      private static UpdateRegistrationIdRequestBuilder createBuilder() {
        return new UpdateRegistrationIdRequestBuilder();
      }

      /**
       * Clears values and bits, ownership bit 0x10 included, returning the list to EMPTY.
       */
      public UpdateRegistrationIdRequestBuilder clear() {
        super.clear();
        deviceId_ = "";
        userId_ = "";
        authToken_ = "";
        registrationId_ = "";
        channelIds_ = LazyStringArrayList.EMPTY;
        bitField0_ = 0;
        return this;
      }

      /**
       * Copies via buildPartial(), which also makes this builder's list read-only. Both builders
       * copy again before their next add.
       */
      public UpdateRegistrationIdRequestBuilder clone() {
        return createBuilder().mergeFrom(buildPartial());
      }

      public UpdateRegistrationIdRequest getDefaultInstanceForType() {
        return UpdateRegistrationIdRequest.getDefaultInstance();
      }

      /**
       * Fails unless all four of bits 0x1, 0x2, 0x4 and 0x8 are set.
       */
      public UpdateRegistrationIdRequest build() {
        UpdateRegistrationIdRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Creates a message with the current values and no required-field check; a missing field
       * reads as "" with has* false.
       */
      public UpdateRegistrationIdRequest buildPartial() {
        UpdateRegistrationIdRequest result = new UpdateRegistrationIdRequest(this);
        // The message gets a read-only list; a later add copies it first.
        if ((bitField0_ & 0x10) == 0x10) {
          channelIds_ = new UnmodifiableLazyStringList(channelIds_);
          bitField0_ &= ~0x10;
        }
        result.deviceId_ = deviceId_;
        result.userId_ = userId_;
        result.authToken_ = authToken_;
        result.registrationId_ = registrationId_;
        result.channelIds_ = channelIds_;
        // Masks to the four presence bits so the ownership flag 0x10 never reaches the message.
        result.bitField0_ = bitField0_ & 0xf;
        return result;
      }

      /**
       * Overwrites this builder's singular fields with those set in other and appends other's
       * channel ids, borrowing other's read-only list when this builder has none.
       */
      public UpdateRegistrationIdRequestBuilder mergeFrom(UpdateRegistrationIdRequest other) {
        if (other == UpdateRegistrationIdRequest.getDefaultInstance()) {
          return this;
        }
        if (other.hasDeviceId()) {
          bitField0_ |= 0x1;
          deviceId_ = other.deviceId_;
        }
        if (other.hasUserId()) {
          bitField0_ |= 0x2;
          userId_ = other.userId_;
        }
        if (other.hasAuthToken()) {
          bitField0_ |= 0x4;
          authToken_ = other.authToken_;
        }
        if (other.hasRegistrationId()) {
          bitField0_ |= 0x8;
          registrationId_ = other.registrationId_;
        }
        if (!other.channelIds_.isEmpty()) {
          if (channelIds_.isEmpty()) {
            // Shares the message's read-only list until something is added.
            channelIds_ = other.channelIds_;
            bitField0_ &= ~0x10;
          } else {
            ensureChannelIdsIsMutable();
            // Appends other's ids after this builder's own, in order, keeping duplicates.
            channelIds_.addAll(other.channelIds_);
          }
        }
        return this;
      }

      public final boolean isInitialized() {
        // Required: deviceId, userId, authToken, registrationId.
        if ((bitField0_ & 0xf) != 0xf) {
          return false;
        }
        return true;
      }

      /**
       * Merges a partial parse. After a failure, the part read before it is merged in before the
       * exception propagates.
       */
      public UpdateRegistrationIdRequestBuilder mergeFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws IOException {
        UpdateRegistrationIdRequest parsedMessage = null;
        try {
          parsedMessage = (UpdateRegistrationIdRequest) PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Whatever was read before the failure is still merged.
          parsedMessage = (UpdateRegistrationIdRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public UpdateRegistrationIdRequestBuilder setDeviceId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        deviceId_ = value;
        return this;
      }

      public UpdateRegistrationIdRequestBuilder setUserId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        userId_ = value;
        return this;
      }

      public UpdateRegistrationIdRequestBuilder setAuthToken(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x4;
        authToken_ = value;
        return this;
      }

      /**
       * Sets bit 0x8, the presence bit for field 4 that build() requires along with the other
       * three.
       */
      public UpdateRegistrationIdRequestBuilder setRegistrationId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x8;
        registrationId_ = value;
        return this;
      }

      /**
       * Copies the list into a new LazyStringArrayList unless bit 0x10 shows this builder already
       * owns it.
       */
      private void ensureChannelIdsIsMutable() {
        if ((bitField0_ & 0x10) != 0x10) {
          channelIds_ = new LazyStringArrayList(channelIds_);
          bitField0_ |= 0x10;
        }
      }

      /**
       * Appends one channel id, first making sure the list belongs to this builder.
       */
      public UpdateRegistrationIdRequestBuilder addChannelIds(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureChannelIdsIsMutable();
        channelIds_.add(value);
        return this;
      }
    }

    /**
     * Reads UpdateRegistrationIdRequest through its (CodedInputStream, ExtensionRegistryLite)
     * constructor.
     */
    private static final class UpdateRegistrationIdRequestParser
        extends com.google.protobuf.AbstractParser<UpdateRegistrationIdRequest> {
      /**
       * Creates each request from the stream. The required-field check is left to the public parse
       * methods.
       */
      public UpdateRegistrationIdRequest parsePartialFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new UpdateRegistrationIdRequest(input, extensionRegistry);
      }
    }
  }
}
