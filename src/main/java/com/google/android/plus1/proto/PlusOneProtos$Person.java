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
 * A person's name and picture; proto2, every field optional.
 */
public final class PlusOneProtos$Person extends GeneratedMessageLite {
  private static final PlusOneProtos$Person defaultInstance =
      new PlusOneProtos$Person();

  static final Parser<PlusOneProtos$Person> PARSER =
      new AbstractParser<PlusOneProtos$Person>() {
        @Override
        public PlusOneProtos$Person parsePartialFrom(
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

  boolean hasDisplayName;
  String displayName_ = "";
  boolean hasThumbnailUrl;
  String thumbnailUrl_ = "";

  PlusOneProtos$Person() {}

  public static PlusOneProtos$Person getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final PlusOneProtos$Person getDefaultInstanceForType() {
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

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    if (hasDisplayName) {
      output.writeString(1, displayName_);
    }
    if (hasThumbnailUrl) {
      output.writeString(2, thumbnailUrl_);
    }
  }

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
  public final Parser<PlusOneProtos$Person> getParserForType() {
    return PARSER;
  }

  @Override
  public final PersonBuilder newBuilderForType() {
    return PersonBuilder.newBuilder();
  }

  @Override
  public final PersonBuilder toBuilder() {
    return PersonBuilder.newBuilder().mergeFrom(this);
  }
}
