/*
 * Builds a PlusOneProtos.Operation holding a type, a boolean value, a uri string and an abuse
 * token string. The builder is filled by merging another message's set fields or by reading
 * protobuf wire data. newBuilder pairs the builder with an empty message, and the setters write
 * fields and has-flags directly into it. Taking the message through build, buildPartial or
 * takeResult nulls the builder's reference, so each builder yields one message. buildOrThrow is
 * the checked route for parsed input.
 */
package com.google.android.plus1.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class OperationBuilder
    extends GeneratedMessageLite.Builder<PlusOneProtos.Operation, OperationBuilder> {
  /**
   * The message being filled; null after it has been handed out.
   */
  PlusOneProtos.Operation result;

  static PlusOneProtos.Operation buildOrThrow(OperationBuilder builder)
      throws InvalidProtocolBufferException {
    if (!builder.isInitialized()) {
      // Turns missing required fields into InvalidProtocolBufferException, the checked form
      // callers parsing input expect.
      throw newUninitializedMessageException(builder.result).asInvalidProtocolBufferException();
    }
    return builder.takeResult();
  }
  
  private OperationBuilder() {}
  
  static OperationBuilder newBuilder() {
    OperationBuilder builder = new OperationBuilder();
    builder.result = new PlusOneProtos.Operation();
    return builder;
  }
  
  private OperationBuilder copy() {
    // Goes through a fresh builder, so the clone owns a separate message containing only the
    // fields set here.
    return newBuilder().mergeFrom(result);
  }
  
  @Override
  public final boolean isInitialized() {
    // Dereferences result, so call this only before the message is taken.
    return result.isInitialized();
  }
  
  public final PlusOneProtos.Operation takeResult() {
    if (result == null) {
      throw new IllegalStateException("build() has already been called on this Builder.");
    }
    PlusOneProtos.Operation returnMe = result;
    // After this the builder is spent; any further take fails with IllegalStateException.
    result = null;
    return returnMe;
  }
  
  @Override
  public final PlusOneProtos.Operation buildPartial() {
    return takeResult();
  }

  @Override
  public final PlusOneProtos.Operation build() {
    // A null result bypasses the required-field check so that takeResult reports the reuse
    // instead.
    if (result != null && !isInitialized()) {
      throw newUninitializedMessageException(result);
    }

    return takeResult();
  }
  
  @Override
  public final OperationBuilder clone() {
    return copy();
  }
  
  @Override
  public final PlusOneProtos.Operation getDefaultInstanceForType() {
    return PlusOneProtos.Operation.getDefaultInstance();
  }
  
  public final OperationBuilder mergeFrom(PlusOneProtos.Operation other) {
    // The default instance has nothing set, so it is skipped. Each field that other has set
    // replaces the current value, and unset fields keep theirs.
    if (other != PlusOneProtos.Operation.getDefaultInstance()) {
      if (other.hasType()) {
        setType(other.getType());
      }
      if (other.hasValue()) {
        setValue(other.getValue());
      }
      if (other.hasUri()) {
        setUri(other.getUri());
      }
      if (other.hasAbuseToken()) {
        setAbuseToken(other.getAbuseToken());
      }
    }
    return this;
  }
  
  public final OperationBuilder mergeFrom(
      CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    while (true) {
      // Tags are field number*8 plus wire type: 8 and 16 are fields 1 and 2 as varints (int32
      // type, bool value), and 26 and 34 are fields 3 and 4 as length-delimited strings.
      int tag = input.readTag();
      switch (tag) {
        // A zero tag marks the end of the input.
        case 0:
          
          return this;
        default: {
          // Unrecognised fields are skipped rather than rejected; a false return means an
          // end-group tag, which ends the message.
          if (!input.skipField(tag)) {
            
            return this;
          }
          break;
        }
        case 8: {
          setType(input.readInt32());
          break;
        }
        case 16: {
          setValue(input.readBool());
          break;
        }
        case 26: {
          setUri(input.readString());
          break;
        }
        case 34: {
          setAbuseToken(input.readString());
          break;
        }
      }
    }
  }
  
  private OperationBuilder setType(int value) {
    result.hasType = true;
    result.type_ = value;
    return this;
  }
  
  private OperationBuilder setValue(boolean value) {
    result.hasValue = true;
    result.value_ = value;
    return this;
  }
  
  private OperationBuilder setUri(String value) {
    // Null strings are refused before the has-flag is set, so a set uri or abuse token is never
    // null.
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasUri = true;
    result.uri_ = value;
    return this;
  }
  
  private OperationBuilder setAbuseToken(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasAbuseToken = true;
    result.abuseToken_ = value;
    return this;
  }
}
