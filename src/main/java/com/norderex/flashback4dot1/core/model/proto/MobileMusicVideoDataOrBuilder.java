/*
 * Read-only view of one music video entry: string ids and names for the encrypted id, artist and
 * track, three boolean flags and a length in seconds. Every field has a has-method, so a caller
 * can tell an absent field from one set to an empty string, false or zero.
 */
package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Field accessors of {@link MobileNusic$MobileMusicVideoData}.
 */
public interface MobileMusicVideoDataOrBuilder extends MessageLiteOrBuilder {
    boolean hasEncryptedId();
    String getEncryptedId();
    ByteString getEncryptedIdBytes();
    boolean hasArtistId();
    String getArtistId();
    ByteString getArtistIdBytes();
    boolean hasArtistName();
    String getArtistName();
    ByteString getArtistNameBytes();
    boolean hasTrackId();
    String getTrackId();
    ByteString getTrackIdBytes();
    boolean hasTrackName();
    String getTrackName();
    ByteString getTrackNameBytes();
    boolean hasLicensed();
    boolean getLicensed();
    boolean hasPartnerUploaded();
    boolean getPartnerUploaded();
    boolean hasVevo();
    boolean getVevo();
    boolean hasVideoLengthInSeconds();
    int getVideoLengthInSeconds();
}
