/*
 * Read-only view of a MobileArtistBundle message: an optional main artist and country string, then
 * three repeated lists of related artists, artist tracks and mix tracks, the last two of
 * MobileNusic$MobileMusicVideoData entries. Each list has a count and index getters in plain and
 * OrBuilder form, and its raw List type leaves element casts to the caller.
 */
package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Field accessors of {@link MobileArtistBundle}.
 */
public interface MobileArtistBundleOrBuilder extends MessageLiteOrBuilder {
    boolean hasMainArtist();
    Artist getMainArtist();
    boolean hasBundleForCountry();
    String getBundleForCountry();
    ByteString getBundleForCountryBytes();
    List getRelatedArtistList();
    List getRelatedArtistOrBuilderList();
    int getRelatedArtistCount();
    RelatedArtist getRelatedArtist(int i);
    RelatedArtistOrBuilder getRelatedArtistOrBuilder(int i);
    List getArtistTrackList();
    List getArtistTrackOrBuilderList();
    int getArtistTrackCount();
    MobileNusic$MobileMusicVideoData getArtistTrack(int i);
    MobileMusicVideoDataOrBuilder getArtistTrackOrBuilder(int i);
    List getMixTrackList();
    List getMixTrackOrBuilderList();
    int getMixTrackCount();
    MobileNusic$MobileMusicVideoData getMixTrack(int i);
    MobileMusicVideoDataOrBuilder getMixTrackOrBuilder(int i);
}
