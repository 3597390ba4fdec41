/*
 * Declares read access to the three optional string fields of Artist, each available as presence
 * check, decoded String and raw ByteString, shared by the message and its builder.
 */
package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Field accessors of {@link Artist}.
 */
public interface ArtistOrBuilder extends MessageLiteOrBuilder {
    boolean hasArtistId();
    String getArtistId();
    ByteString getArtistIdBytes();
    boolean hasArtistName();
    String getArtistName();
    ByteString getArtistNameBytes();
    boolean hasBiography();
    String getBiography();
    ByteString getBiographyBytes();
}
