/*
 * Read-only view of a response holding a repeated list of MobileNusic$MobileMusicVideoData
 * entries, reachable as raw lists, by count, or by index as message or OrBuilder.
 */
package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Field accessors of {@link MobileNusic$MobileGetMusicVideoDataResponse}.
 */
public interface MobileGetMusicVideoDataResponseOrBuilder extends MessageLiteOrBuilder {
    List getMusicVideoList();
    List getMusicVideoOrBuilderList();
    int getMusicVideoCount();
    MobileNusic$MobileMusicVideoData getMusicVideo(int i);
    MobileMusicVideoDataOrBuilder getMusicVideoOrBuilder(int i);
}
