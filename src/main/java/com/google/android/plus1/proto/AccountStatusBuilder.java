/*
 * Builds a PlusOneProtos.AccountStatus, either by copying the set fields of another message or by
 * parsing protobuf wire data. The message is then handed out once. newBuilder pairs a builder with
 * an empty message, and the setters write straight into it and set its has-flags. build,
 * buildPartial and takeResult all detach the message, which leaves the builder unusable.
 * buildOrThrow is the checked route for parsed input.
 */
package com.google.android.plus1.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class AccountStatusBuilder
    extends GeneratedMessageLite.Builder<PlusOneProtos.AccountStatus, AccountStatusBuilder> {
  /**
   * The message under construction; null once it has been taken.
   */
  PlusOneProtos.AccountStatus result;

  static PlusOneProtos.AccountStatus buildOrThrow(AccountStatusBuilder builder)
      throws InvalidProtocolBufferException {
    // Missing required fields are reported as a parse error rather than as the unchecked exception
    // that build throws.
    if (!builder.isInitialized()) {
      throw newUninitializedMessageException(builder.result).asInvalidProtocolBufferException();
    }
    return builder.takeResult();
  }
  
  private AccountStatusBuilder() {}
  
  static AccountStatusBuilder newBuilder() {
    AccountStatusBuilder builder = new AccountStatusBuilder();
    builder.result = new PlusOneProtos.AccountStatus();
    return builder;
  }
  
  private AccountStatusBuilder copy() {
    // Clone merges the set fields into a fresh builder's own message, so the two builders never
    // share a message object.
    return newBuilder().mergeFrom(result);
  }
  
  @Override
  public final boolean isInitialized() {
    // Reads result, so this is only usable before the message has been taken.
    return result.isInitialized();
  }
  
  /**
   * Does not check required fields; build() is the checked path.
   */
  public final PlusOneProtos.AccountStatus takeResult() {
    if (result == null) {
      throw new IllegalStateException("build() has already been called on this Builder.");
    }
    PlusOneProtos.AccountStatus returnMe = result;
    // Clearing the field makes the builder single-use; a second call hits the
    // IllegalStateException above.
    result = null;
    return returnMe;
  }
  
  @Override
  public final PlusOneProtos.AccountStatus buildPartial() {
    return takeResult();
  }

  @Override
  public final PlusOneProtos.AccountStatus build() {
    // When result is already null the check is skipped, so takeResult raises the already-built
    // error instead.
    if (result != null && !isInitialized()) {
      throw newUninitializedMessageException(result);
    }

    return takeResult();
  }
  
  @Override
  public final AccountStatusBuilder clone() {
    return copy();
  }
  
  @Override
  public final PlusOneProtos.AccountStatus getDefaultInstanceForType() {
    return PlusOneProtos.AccountStatus.getDefaultInstance();
  }
  
  public final AccountStatusBuilder mergeFrom(PlusOneProtos.AccountStatus other) {
    // Merging the shared default instance does nothing. Otherwise each field that other has set
    // overwrites this builder's value, and unset fields are left alone.
    if (other != PlusOneProtos.AccountStatus.getDefaultInstance()) {
      if (other.hasOptedIntoPlusOne()) {
        setOptedIntoPlusOne(other.getOptedIntoPlusOne());
      }
      if (other.hasDisplayName()) {
        setDisplayName(other.getDisplayName());
      }
      if (other.hasThumbnailUrl()) {
        setThumbnailUrl(other.getThumbnailUrl());
      }
    }
    return this;
  }
  
  public final AccountStatusBuilder mergeFrom(
      CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    while (true) {
      // A tag packs field number and wire type as number*8+type. So 8 is field 1 as a varint bool,
      // and 18 and 26 are fields 2 and 3 as length-delimited strings.
      int tag = input.readTag();
      switch (tag) {
        // readTag returns 0 at the end of the input, which ends the message.
        case 0:
          
          return this;
        default: {
          // Unknown fields are skipped. skipField returns false on an end-group tag, which also
          // ends this message.
          if (!input.skipField(tag)) {
            
            return this;
          }
          break;
        }
        case 8: {
          setOptedIntoPlusOne(input.readBool());
          break;
        }
        case 18: {
          setDisplayName(input.readString());
          break;
        }
        case 26: {
          setThumbnailUrl(input.readString());
          break;
        }
      }
    }
  }
  
  private AccountStatusBuilder setOptedIntoPlusOne(boolean value) {
    result.hasOptedIntoPlusOne = true;
    result.optedIntoPlusOne_ = value;
    return this;
  }
  
  private AccountStatusBuilder setDisplayName(String value) {
    // Rejecting null means this builder cannot mark a string field as set while it holds no value.
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasDisplayName = true;
    result.displayName_ = value;
    return this;
  }
  
  private AccountStatusBuilder setThumbnailUrl(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasThumbnailUrl = true;
    result.thumbnailUrl_ = value;
    return this;
  }
}
