/*
 * Hand-written lite protobuf messages for three records: AccountStatus, Operation and Person. Each
 * keeps a has-flag beside every field, and only fields whose flag is set are written or sized, so
 * writeTo and getSerializedSize must check the same flags. Each parser builds through the
 * message's builder and only throws InvalidProtocolBufferException. Every message also has one
 * shared default instance.
 */
package com.google.android.plus1.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * The +1 messages: the account's status, an operation on a uri and a person.
 */
public final class PlusOneProtos {
  /**
   * The account's +1 state; proto2, every field optional.
   */
  public static final class AccountStatus extends GeneratedMessageLite {
    /**
     * The shared empty message: every has-flag false and every value at its default.
     */
    private static final AccountStatus defaultInstance =
        new AccountStatus();

    /**
     * Shared by getParserForType and reached by the protobuf parse helpers.
     */
    static final Parser<AccountStatus> PARSER =
        new AbstractParser<AccountStatus>() {
          @Override
          public AccountStatus parsePartialFrom(
              CodedInputStream input, ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
            try {
              // buildPartial skips the initialization check; isInitialized is always true here, so
              // nothing is lost.
              return AccountStatusBuilder.newBuilder().mergeFrom(input, extensionRegistry)
                  .buildPartial();
            } catch (InvalidProtocolBufferException e) {
              // Rethrown as is, so it is not wrapped a second time by the IOException catch below.
              throw e;
            } catch (IOException e) {
              // Other read failures keep only their message, because parsePartialFrom may only
              // throw InvalidProtocolBufferException.
              throw new InvalidProtocolBufferException(e.getMessage());
            }
          }
        };

    /**
     * The has-flags carry the proto2 presence: a field set to its default value is still written
     * when its flag is true.
     */
    boolean hasOptedIntoPlusOne;
    boolean optedIntoPlusOne_ = false;
    boolean hasDisplayName;
    String displayName_ = "";
    boolean hasThumbnailUrl;
    String thumbnailUrl_ = "";

    AccountStatus() {}

    public static AccountStatus getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public final AccountStatus getDefaultInstanceForType() {
      return defaultInstance;
    }

    public final boolean hasOptedIntoPlusOne() {
      return hasOptedIntoPlusOne;
    }

    public final boolean getOptedIntoPlusOne() {
      return optedIntoPlusOne_;
    }

    public final boolean hasDisplayName() {
      return hasDisplayName;
    }

    public final String getDisplayName() {
      return displayName_;
    }

    public final boolean hasThumbnailUrl() {
      return hasThumbnailUrl;
    }

    public final String getThumbnailUrl() {
      return thumbnailUrl_;
    }

    /**
     * With no required fields, every message is complete.
     */
    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
      // Field numbers: 1 is the opt-in bool, 2 the display name and 3 the thumbnail url. They must
      // match getSerializedSize and the builder's reading.
      if (hasOptedIntoPlusOne) {
        output.writeBool(1, optedIntoPlusOne_);
      }
      if (hasDisplayName) {
        output.writeString(2, displayName_);
      }
      if (hasThumbnailUrl) {
        output.writeString(3, thumbnailUrl_);
      }
    }

    /**
     * Counts the same fields, under the same flags and numbers, as writeTo. With nothing set the
     * size is 0.
     */
    @Override
    public final int getSerializedSize() {
      int size = 0;
      if (hasOptedIntoPlusOne) {
        size += CodedOutputStream.computeBoolSize(1, optedIntoPlusOne_);
      }
      if (hasDisplayName) {
        size += CodedOutputStream.computeStringSize(2, displayName_);
      }
      if (hasThumbnailUrl) {
        size += CodedOutputStream.computeStringSize(3, thumbnailUrl_);
      }
      return size;
    }

    @Override
    public final Parser<AccountStatus> getParserForType() {
      return PARSER;
    }

    @Override
    public final AccountStatusBuilder newBuilderForType() {
      return AccountStatusBuilder.newBuilder();
    }

    /**
     * Starts a builder holding a copy of this message's fields, leaving this message unchanged.
     */
    @Override
    public final AccountStatusBuilder toBuilder() {
      return AccountStatusBuilder.newBuilder().mergeFrom(this);
    }
  }

  /**
   * A +1 operation on a uri; proto2, every field optional.
   */
  public static final class Operation extends GeneratedMessageLite {
    /**
     * The shared empty Operation: nothing set, type 0, value false and empty strings.
     */
    private static final Operation defaultInstance =
        new Operation();

    /**
     * Builds through OperationBuilder and turns other I/O failures into
     * InvalidProtocolBufferException, as AccountStatus does.
     */
    static final Parser<Operation> PARSER =
        new AbstractParser<Operation>() {
          @Override
          public Operation parsePartialFrom(
              CodedInputStream input, ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
            try {
              return OperationBuilder.newBuilder().mergeFrom(input, extensionRegistry)
                  .buildPartial();
            } catch (InvalidProtocolBufferException e) {
              throw e;
            } catch (IOException e) {
              throw new InvalidProtocolBufferException(e.getMessage());
            }
          }
        };

    /**
     * Each field has a presence flag, so an unset type and a type of 0 are told apart only by
     * hasType.
     */
    boolean hasType;
    int type_ = 0;
    boolean hasValue;
    boolean value_ = false;
    boolean hasUri;
    String uri_ = "";
    boolean hasAbuseToken;
    String abuseToken_ = "";

    Operation() {}

    public static Operation getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public final Operation getDefaultInstanceForType() {
      return defaultInstance;
    }

    public final boolean hasType() {
      return hasType;
    }

    public final int getType() {
      return type_;
    }

    public final boolean hasValue() {
      return hasValue;
    }

    public final boolean getValue() {
      return value_;
    }

    public final boolean hasUri() {
      return hasUri;
    }

    public final String getUri() {
      return uri_;
    }

    public final boolean hasAbuseToken() {
      return hasAbuseToken;
    }

    public final String getAbuseToken() {
      return abuseToken_;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
      // Field numbers: 1 is the type as int32, 2 the value bool, 3 the uri and 4 the abuse token.
      if (hasType) {
        output.writeInt32(1, type_);
      }
      if (hasValue) {
        output.writeBool(2, value_);
      }
      if (hasUri) {
        output.writeString(3, uri_);
      }
      if (hasAbuseToken) {
        output.writeString(4, abuseToken_);
      }
    }

    /**
     * Must check the same flags and numbers as writeTo; a mismatch would give wrong sizes when the
     * message is nested or length-prefixed.
     */
    @Override
    public final int getSerializedSize() {
      int size = 0;
      if (hasType) {
        size += CodedOutputStream.computeInt32Size(1, type_);
      }
      if (hasValue) {
        size += CodedOutputStream.computeBoolSize(2, value_);
      }
      if (hasUri) {
        size += CodedOutputStream.computeStringSize(3, uri_);
      }
      if (hasAbuseToken) {
        size += CodedOutputStream.computeStringSize(4, abuseToken_);
      }
      return size;
    }

    @Override
    public final Parser<Operation> getParserForType() {
      return PARSER;
    }

    @Override
    public final OperationBuilder newBuilderForType() {
      return OperationBuilder.newBuilder();
    }

    /**
     * Builds a new OperationBuilder seeded from this message.
     */
    @Override
    public final OperationBuilder toBuilder() {
      return OperationBuilder.newBuilder().mergeFrom(this);
    }
  }

  /**
   * A person's name and picture; proto2, every field optional.
   */
  public static final class Person extends GeneratedMessageLite {
    /**
     * The shared empty Person, with both strings empty and unset.
     */
    private static final Person defaultInstance =
        new Person();

    /**
     * Builds through PersonBuilder in the same way as the other two parsers.
     */
    static final Parser<Person> PARSER =
        new AbstractParser<Person>() {
          @Override
          public Person parsePartialFrom(
              CodedInputStream input, ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
            try {
              return PersonBuilder.newBuilder().mergeFrom(input, extensionRegistry)
                  .buildPartial();
            } catch (InvalidProtocolBufferException e) {
              throw e;
            } catch (IOException e) {
              throw new InvalidProtocolBufferException(e.getMessage());
            }
          }
        };

    /**
     * Each string has a presence flag, so an empty name that was set still gets written.
     */
    boolean hasDisplayName;
    String displayName_ = "";
    boolean hasThumbnailUrl;
    String thumbnailUrl_ = "";

    Person() {}

    public static Person getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public final Person getDefaultInstanceForType() {
      return defaultInstance;
    }

    public final boolean hasDisplayName() {
      return hasDisplayName;
    }

    public final String getDisplayName() {
      return displayName_;
    }

    public final boolean hasThumbnailUrl() {
      return hasThumbnailUrl;
    }

    public final String getThumbnailUrl() {
      return thumbnailUrl_;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Field numbers: 1 is the display name and 2 the thumbnail url.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
      if (hasDisplayName) {
        output.writeString(1, displayName_);
      }
      if (hasThumbnailUrl) {
        output.writeString(2, thumbnailUrl_);
      }
    }

    /**
     * Mirrors writeTo field by field.
     */
    @Override
    public final int getSerializedSize() {
      int size = 0;
      if (hasDisplayName) {
        size += CodedOutputStream.computeStringSize(1, displayName_);
      }
      if (hasThumbnailUrl) {
        size += CodedOutputStream.computeStringSize(2, thumbnailUrl_);
      }
      return size;
    }

    @Override
    public final Parser<Person> getParserForType() {
      return PARSER;
    }

    @Override
    public final PersonBuilder newBuilderForType() {
      return PersonBuilder.newBuilder();
    }

    /**
     * Builds a new PersonBuilder seeded from this message.
     */
    @Override
    public final PersonBuilder toBuilder() {
      return PersonBuilder.newBuilder().mergeFrom(this);
    }
  }
}
