/*
 * Builds a PlusOneProtos.Person with a display name and a thumbnail url, by merging another
 * message's set fields or by parsing protobuf wire data. newBuilder attaches an empty message, and
 * the setters fill its fields and has-flags. build, buildPartial and takeResult each detach the
 * message and leave the builder unusable, while buildOrThrow checks required fields for parsed
 * input.
 */
package com.google.android.plus1.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class PersonBuilder
    extends GeneratedMessageLite.Builder<PlusOneProtos.Person, PersonBuilder> {
  /**
   * The message being built; null once taken.
   */
  PlusOneProtos.Person result;

  static PlusOneProtos.Person buildOrThrow(PersonBuilder builder)
      throws InvalidProtocolBufferException {
    if (!builder.isInitialized()) {
      // Uses a checked parse exception so that callers reading input can handle missing required
      // fields.
      throw newUninitializedMessageException(builder.result).asInvalidProtocolBufferException();
    }
    return builder.takeResult();
  }
  
  private PersonBuilder() {}
  
  static PersonBuilder newBuilder() {
    PersonBuilder builder = new PersonBuilder();
    builder.result = new PlusOneProtos.Person();
    return builder;
  }
  
  private PersonBuilder copy() {
    // Copies only the set fields into a new builder with its own message.
    return newBuilder().mergeFrom(result);
  }
  
  @Override
  public final boolean isInitialized() {
    // Only valid while result is still held.
    return result.isInitialized();
  }
  
  public final PlusOneProtos.Person takeResult() {
    if (result == null) {
      throw new IllegalStateException("build() has already been called on this Builder.");
    }
    PlusOneProtos.Person returnMe = result;
    // Nulling result makes a second take throw IllegalStateException.
    result = null;
    return returnMe;
  }
  
  @Override
  public final PlusOneProtos.Person buildPartial() {
    return takeResult();
  }

  @Override
  public final PlusOneProtos.Person build() {
    // Skips the check when result is already null so that takeResult reports the repeated build.
    if (result != null && !isInitialized()) {
      throw newUninitializedMessageException(result);
    }

    return takeResult();
  }
  
  @Override
  public final PersonBuilder clone() {
    return copy();
  }
  
  @Override
  public final PlusOneProtos.Person getDefaultInstanceForType() {
    return PlusOneProtos.Person.getDefaultInstance();
  }
  
  public final PersonBuilder mergeFrom(PlusOneProtos.Person other) {
    // Nothing is merged from the default instance; otherwise each set field in other overwrites
    // this builder's value.
    if (other != PlusOneProtos.Person.getDefaultInstance()) {
      if (other.hasDisplayName()) {
        setDisplayName(other.getDisplayName());
      }
      if (other.hasThumbnailUrl()) {
        setThumbnailUrl(other.getThumbnailUrl());
      }
    }
    return this;
  }
  
  public final PersonBuilder mergeFrom(
      CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    while (true) {
      int tag = input.readTag();
      // With tag = field number*8 + wire type, 10 and 18 are fields 1 and 2 as length-delimited
      // strings.
      switch (tag) {
        // Zero means the input has ended.
        case 0:
          
          return this;
        default: {
          // Other fields are skipped; false from skipField signals an end-group tag and stops
          // parsing.
          if (!input.skipField(tag)) {
            
            return this;
          }
          break;
        }
        case 10: {
          setDisplayName(input.readString());
          break;
        }
        case 18: {
          setThumbnailUrl(input.readString());
          break;
        }
      }
    }
  }
  
  private PersonBuilder setDisplayName(String value) {
    // Null is refused, so a set display name always holds a string.
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasDisplayName = true;
    result.displayName_ = value;
    return this;
  }
  
  private PersonBuilder setThumbnailUrl(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasThumbnailUrl = true;
    result.thumbnailUrl_ = value;
    return this;
  }
}
