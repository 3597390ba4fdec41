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
 * The account's +1 state; proto2, every field optional.
 */
public final class PlusOneProtos$AccountStatus extends GeneratedMessageLite {
  private static final PlusOneProtos$AccountStatus defaultInstance =
      new PlusOneProtos$AccountStatus();

  static final Parser<PlusOneProtos$AccountStatus> PARSER =
      new AbstractParser<PlusOneProtos$AccountStatus>() {
        @Override
        public PlusOneProtos$AccountStatus parsePartialFrom(
            CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          try {
            return AccountStatusBuilder.newBuilder().mergeFrom(input, extensionRegistry)
                .buildPartial();
          } catch (InvalidProtocolBufferException e) {
            throw e;
          } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
          }
        }
      };

  boolean hasOptedIntoPlusOne;
  boolean optedIntoPlusOne_ = false;
  boolean hasDisplayName;
  String displayName_ = "";
  boolean hasThumbnailUrl;
  String thumbnailUrl_ = "";

  PlusOneProtos$AccountStatus() {}

  public static PlusOneProtos$AccountStatus getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final PlusOneProtos$AccountStatus getDefaultInstanceForType() {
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

  @Override
  public final boolean isInitialized() {
    return true;
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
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
  public final Parser<PlusOneProtos$AccountStatus> getParserForType() {
    return PARSER;
  }

  @Override
  public final AccountStatusBuilder newBuilderForType() {
    return AccountStatusBuilder.newBuilder();
  }

  @Override
  public final AccountStatusBuilder toBuilder() {
    return AccountStatusBuilder.newBuilder().mergeFrom(this);
  }
}
