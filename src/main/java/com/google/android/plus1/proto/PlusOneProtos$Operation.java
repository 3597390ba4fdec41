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
 * A +1 operation on a uri; proto2, every field optional.
 */
public final class PlusOneProtos$Operation extends GeneratedMessageLite {
  private static final PlusOneProtos$Operation defaultInstance =
      new PlusOneProtos$Operation();

  static final Parser<PlusOneProtos$Operation> PARSER =
      new AbstractParser<PlusOneProtos$Operation>() {
        @Override
        public PlusOneProtos$Operation parsePartialFrom(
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

  boolean hasType;
  int type_ = 0;
  boolean hasValue;
  boolean value_ = false;
  boolean hasUri;
  String uri_ = "";
  boolean hasAbuseToken;
  String abuseToken_ = "";

  PlusOneProtos$Operation() {}

  public static PlusOneProtos$Operation getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final PlusOneProtos$Operation getDefaultInstanceForType() {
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
  public final Parser<PlusOneProtos$Operation> getParserForType() {
    return PARSER;
  }

  @Override
  public final OperationBuilder newBuilderForType() {
    return OperationBuilder.newBuilder();
  }

  @Override
  public final OperationBuilder toBuilder() {
    return OperationBuilder.newBuilder().mergeFrom(this);
  }
}
