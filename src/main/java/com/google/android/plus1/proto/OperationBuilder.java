package com.google.android.plus1.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ae;
import com.google.protobuf.af;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.o;

/**
 * Builds one Operation; after takeResult clears result, building again throws
 * IllegalStateException.
 */
public final class OperationBuilder
    extends o {
  PlusOneProtos$Operation result;

  static PlusOneProtos$Operation buildOrThrow(OperationBuilder builder)
      throws InvalidProtocolBufferException {
    // Missing required fields surface as a checked InvalidProtocolBufferException.
    if (!builder.isInitialized()) {
      throw a((ae) builder.result).asInvalidProtocolBufferException();
    }
    return builder.takeResult();
  }
  
  @Override
  public final GeneratedMessageLite b() {
    return PlusOneProtos$Operation.getDefaultInstance();
  }
  
  private OperationBuilder() {}
  
  static OperationBuilder newBuilder() {
    OperationBuilder builder = new OperationBuilder();
    builder.result = new PlusOneProtos$Operation();
    return builder;
  }
  
  private OperationBuilder copy() {
    // Reads result, so it must run before takeResult.
    return newBuilder().mergeFrom(result);
  }
  
  @Override
  public final boolean isInitialized() {
    return result.isInitialized();
  }
  
  public final PlusOneProtos$Operation takeResult() {
    if (result == null) {
      throw new IllegalStateException("build() has already been called on this Builder.");
    }
    PlusOneProtos$Operation returnMe = result;
    result = null;
    return returnMe;
  }
  
  @Override
  public final ae e() {
    return takeResult();
  }

  @Override
  public final ae f() {
    // Skipped when result is already taken, leaving takeResult to throw IllegalStateException.
    if (result != null && !isInitialized()) {
      throw a((ae) result);
    }

    return takeResult();
  }
  
  @Override
  public final o c() {
    return copy();
  }
  
  @Override
  public final Object clone() {
    return copy();
  }
  
  @Override
  public final com.google.protobuf.b b(h input, i extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }
  
  @Override
  public final af c(h input, i extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }
  
  @Override
  public final com.google.protobuf.b d() {
    return copy();
  }
  
  @Override
  public final ae getDefaultInstanceForType() {
    return PlusOneProtos$Operation.getDefaultInstance();
  }
  
  public final OperationBuilder mergeFrom(PlusOneProtos$Operation other) {
    // Reference check against the empty default instance; only fields set in other are copied
    // over.
    if (other != PlusOneProtos$Operation.getDefaultInstance()) {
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
      h input, i extensionRegistry) {
    while (true) {
      // Tag = field number << 3 | wire type: 8 is field 1 and 16 field 2 as varints, 26 field 3
      // and 34 field 4 length-delimited (4 << 3 | 2 = 34). 0 ends the input.
      int tag = input.a();
      switch (tag) {
        case 0:
          
          return this;
        default: {
          // Any other tag goes to the stream; parsing stops when it returns false.
          if (!input.b(tag)) {
            
            return this;
          }
          break;
        }
        case 8: {
          setType(input.b());
          break;
        }
        case 16: {
          setValue(input.c());
          break;
        }
        case 26: {
          setUri(input.d());
          break;
        }
        case 34: {
          setAbuseToken(input.d());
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
    // Null is rejected before hasUri is set, so the message stays unchanged.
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
