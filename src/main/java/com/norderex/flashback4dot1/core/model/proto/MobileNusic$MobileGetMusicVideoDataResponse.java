/*
 * Holds a repeated list of MobileNusic$MobileMusicVideoData entries under field number 1 and
 * converts it to and from the protocol buffer wire format through the lite runtime. Bytes enter
 * through the static parseFrom and parseDelimitedFrom methods, which hand off to PARSER, whose
 * parsePartialFrom calls the stream constructor that appends each field-1 entry to musicVideo_.
 * The message returns its list without copying. The nested builder collects entries, sharing lists
 * with messages and copying one only before its first add, and buildPartial hands the list to a
 * new message. Validity and encoded size are each computed once and cached in the memoized fields.
 */
package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MobileNusic$MobileGetMusicVideoDataResponse extends GeneratedMessageLite implements MobileGetMusicVideoDataResponseOrBuilder {
    public static final int MUSIC_VIDEO_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    /**
     * Every static parse method delegates here; AbstractParser's parseFrom methods call
     * parsePartialFrom and then throw when the result's isInitialized is false.
     */
    public static com.google.protobuf.Parser PARSER = new MobileGetMusicVideoDataResponseParser();
    private static final MobileNusic$MobileGetMusicVideoDataResponse defaultInstance = new MobileNusic$MobileGetMusicVideoDataResponse(true);
    /**
     * Cache states: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized;
    /**
     * Stays -1 until getSerializedSize first runs, then holds its result.
     */
    private int memoizedSerializedSize;
    /**
     * Package-private so the builder can read it in mergeFrom and assign it in buildPartial; as
     * set by the parse constructor, initFields and the builder it is either
     * Collections.emptyList() or an unmodifiable list, so the getters can return it directly.
     */
    List musicVideo_;

    static {
        // The default instance skips the stream constructor, so its list has to be set here or
        // every getter on it would hit null.
        defaultInstance.musicVideo_ = Collections.emptyList();
    }

    /**
     * Used only by buildPartial, which assigns musicVideo_ right after.
     */
    private MobileNusic$MobileGetMusicVideoDataResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
    }

    /**
     * Used only for defaultInstance; the flag is not read.
     */
    private MobileNusic$MobileGetMusicVideoDataResponse(boolean noInit) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
    }

    public static MobileNusic$MobileGetMusicVideoDataResponse getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final MobileNusic$MobileGetMusicVideoDataResponse getDefaultInstanceForType() {
        return defaultInstance;
    }

    // Reads tagged fields until the end of input; the list is frozen even when parsing fails.
    private MobileNusic$MobileGetMusicVideoDataResponse(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Bit 1 records that musicVideo_ now holds a private ArrayList; the first entry replaces
        // the shared empty list, which cannot be added to.
        int mutableBitField = 0;
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.musicVideo_ = Collections.emptyList();
        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at the end of input, so an empty byte array yields a response
                // with an empty list.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-prefixed nested
                    // message. Each occurrence appends, so three tag-10 records give a list of
                    // three in stream order.
                    case 10:
                        if ((mutableBitField & 1) != 1) {
                            this.musicVideo_ = new ArrayList();
                            mutableBitField |= 1;
                        }
                        this.musicVideo_.add(input.readMessage(MobileNusic$MobileMusicVideoData.PARSER, extensionRegistry));
                        break;
                    // Unrecognised fields are skipped; parseUnknownField returns false on an
                    // end-group tag, which ends this message.
                    default:
                        if (parseUnknownField(input, extensionRegistry, tag)) {
                            break;
                        }
                        done = true;
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly read message lets the builder's stream mergeFrom still merge
            // what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are rethrown as the parse exception type, so callers handle a
            // single exception type.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            if ((mutableBitField & 1) == 1) {
                this.musicVideo_ = Collections.unmodifiableList(this.musicVideo_);
            }
            makeExtensionsImmutable();
        }
    }

    @Override
    public final com.google.protobuf.Parser getParserForType() {
        return PARSER;
    }

    /**
     * Both list getters return the same stored list, with no copy.
     */
    public final List getMusicVideoList() {
        return this.musicVideo_;
    }

    public final List getMusicVideoOrBuilderList() {
        return this.musicVideo_;
    }

    public final int getMusicVideoCount() {
        return this.musicVideo_.size();
    }

    /**
     * Throws IndexOutOfBoundsException for i outside 0 to count - 1.
     */
    public final MobileNusic$MobileMusicVideoData getMusicVideo(int i) {
        return (MobileNusic$MobileMusicVideoData) this.musicVideo_.get(i);
    }

    public final MobileMusicVideoDataOrBuilder getMusicVideoOrBuilder(int i) {
        return (MobileMusicVideoDataOrBuilder) this.musicVideo_.get(i);
    }

    private void initFields() {
        this.musicVideo_ = Collections.emptyList();
    }

    @Override
    public final boolean isInitialized() {
        // Valid only when each entry has its own required fields. The answer is cached, so one
        // invalid entry makes every later call return false without looping again.
        byte initialized = this.memoizedIsInitialized;
        if (initialized == (byte) -1) {
            for (int i = 0; i < getMusicVideoCount(); i++) {
                if (!getMusicVideo(i).isInitialized()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        } else if (initialized == (byte) 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        int i = 0;
        // Called first to fill the size caches of this message and its entries, so the size
        // prefixes writeMessage needs are read from cache.
        getSerializedSize();
        while (i < this.musicVideo_.size()) {
            codedOutputStream.writeMessage(1, (com.google.protobuf.MessageLite) this.musicVideo_.get(i));
            i++;
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.musicVideo_.size(); i++) {
            // computeMessageSize adds one tag byte, a varint length and the entry's own size: two
            // entries of 20 bytes each give 2 × (1 + 1 + 20) = 44.
            size += CodedOutputStream.computeMessageSize(1, (com.google.protobuf.MessageLite) this.musicVideo_.get(i));
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Every parse variant throws InvalidProtocolBufferException, through PARSER's check, when any
     * entry lacks a required field.
     */
    public static MobileNusic$MobileGetMusicVideoDataResponse parseFrom(com.google.protobuf.ByteString data)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileGetMusicVideoDataResponse) PARSER.parseFrom(data);
    }

    public static MobileNusic$MobileGetMusicVideoDataResponse parseFrom(com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MobileNusic$MobileGetMusicVideoDataResponse) PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileNusic$MobileGetMusicVideoDataResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (MobileNusic$MobileGetMusicVideoDataResponse) PARSER.parseFrom(data);
    }

    public static MobileNusic$MobileGetMusicVideoDataResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileGetMusicVideoDataResponse) PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileNusic$MobileGetMusicVideoDataResponse parseFrom(InputStream inputStream)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileGetMusicVideoDataResponse) PARSER.parseFrom(inputStream);
    }

    public static MobileNusic$MobileGetMusicVideoDataResponse parseFrom(InputStream inputStream,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MobileNusic$MobileGetMusicVideoDataResponse) PARSER.parseFrom(inputStream, extensionRegistry);
    }

    /**
     * Reads a varint length prefix, then exactly that many bytes as one message; AbstractParser
     * returns null when the stream is already at its end.
     */
    public static MobileNusic$MobileGetMusicVideoDataResponse parseDelimitedFrom(InputStream inputStream)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileGetMusicVideoDataResponse) PARSER.parseDelimitedFrom(inputStream);
    }

    public static MobileNusic$MobileGetMusicVideoDataResponse parseDelimitedFrom(InputStream inputStream,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MobileNusic$MobileGetMusicVideoDataResponse) PARSER.parseDelimitedFrom(inputStream, extensionRegistry);
    }

    public static MobileNusic$MobileGetMusicVideoDataResponse parseFrom(com.google.protobuf.CodedInputStream input)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileGetMusicVideoDataResponse) PARSER.parseFrom(input);
    }

    public static MobileNusic$MobileGetMusicVideoDataResponse parseFrom(com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MobileNusic$MobileGetMusicVideoDataResponse) PARSER.parseFrom(input, extensionRegistry);
    }

    public static MobileGetMusicVideoDataResponseBuilder newBuilder() {
        return MobileGetMusicVideoDataResponseBuilder.access$1600();
    }

    @Override
    public final MobileGetMusicVideoDataResponseBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from an empty builder and merges, so the builder shares the message's list until its
     * first add.
     */
    public static MobileGetMusicVideoDataResponseBuilder newBuilder(MobileNusic$MobileGetMusicVideoDataResponse mobileGetMusicVideoDataResponse) {
        return newBuilder().mergeFrom(mobileGetMusicVideoDataResponse);
    }

    @Override
    public final MobileGetMusicVideoDataResponseBuilder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Builds MobileNusic$MobileGetMusicVideoDataResponse values: holds the field values until
     * buildPartial() copies them into a new message.
     */
    public static final class MobileGetMusicVideoDataResponseBuilder
        extends GeneratedMessageLite.Builder<MobileNusic$MobileGetMusicVideoDataResponse, MobileGetMusicVideoDataResponseBuilder> {
        // 0x1 musicVideo: set while this builder owns a list it may add to.
        private int bitField0_;
        /**
         * Starts as the shared empty list; holds a private ArrayList only while bit 0x1 is set.
         */
        private List<MobileNusic$MobileMusicVideoData> musicVideo_ = Collections.emptyList();

        private MobileGetMusicVideoDataResponseBuilder() {
        }

        private static MobileGetMusicVideoDataResponseBuilder access$1600() {
            return new MobileGetMusicVideoDataResponseBuilder();
        }

        @Override
        public MobileGetMusicVideoDataResponseBuilder clear() {
            super.clear();
            musicVideo_ = Collections.emptyList();
            bitField0_ = 0;
            return this;
        }

        @Override
        public MobileGetMusicVideoDataResponseBuilder clone() {
            // buildPartial freezes the current list and the new builder shares it, so each of the
            // two builders copies it before its next add.
            return access$1600().mergeFrom(buildPartial());
        }

        @Override
        public MobileNusic$MobileGetMusicVideoDataResponse getDefaultInstanceForType() {
            return MobileNusic$MobileGetMusicVideoDataResponse.getDefaultInstance();
        }

        @Override
        public MobileNusic$MobileGetMusicVideoDataResponse build() {
            // build rejects a response whose entries miss required fields; buildPartial returns it
            // unchecked.
            MobileNusic$MobileGetMusicVideoDataResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public MobileNusic$MobileGetMusicVideoDataResponse buildPartial() {
            MobileNusic$MobileGetMusicVideoDataResponse result = new MobileNusic$MobileGetMusicVideoDataResponse(this);
            // The message gets a read-only list; a later add copies it first.
            if ((bitField0_ & 0x1) == 0x1) {
                musicVideo_ = Collections.unmodifiableList(musicVideo_);
                bitField0_ &= ~0x1;
            }
            result.musicVideo_ = musicVideo_;
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        public MobileGetMusicVideoDataResponseBuilder mergeFrom(MobileNusic$MobileGetMusicVideoDataResponse other) {
            if (other == MobileNusic$MobileGetMusicVideoDataResponse.getDefaultInstance()) {
                return this;
            }
            if (!other.musicVideo_.isEmpty()) {
                if (musicVideo_.isEmpty()) {
                    // Shares the message's read-only list until something is added.
                    musicVideo_ = other.musicVideo_;
                    bitField0_ &= ~0x1;
                } else {
                    // Appends after the entries already here: a builder holding 1 entry merged
                    // with a message of 2 ends with 3, in that order.
                    ensureMusicVideoIsMutable();
                    musicVideo_.addAll(other.musicVideo_);
                }
            }
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Recomputed on every call, unlike the message's cached answer, because the list can
            // still change.
            for (MobileNusic$MobileMusicVideoData item : musicVideo_) {
                if (!item.isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public MobileGetMusicVideoDataResponseBuilder mergeFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            MobileNusic$MobileGetMusicVideoDataResponse parsedMessage = null;
            try {
                parsedMessage = (MobileNusic$MobileGetMusicVideoDataResponse) PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Whatever was read before the failure is still merged.
                parsedMessage = (MobileNusic$MobileGetMusicVideoDataResponse) e.getUnfinishedMessage();
                throw e;
            } finally {
                // When the exception carries no unfinished message, parsedMessage is null and
                // nothing is merged.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private void ensureMusicVideoIsMutable() {
            // Copies into a new ArrayList before the first change, so a list shared with a built
            // message or another builder is never modified through this builder.
            if ((bitField0_ & 0x1) != 0x1) {
                musicVideo_ = new ArrayList<MobileNusic$MobileMusicVideoData>(musicVideo_);
                bitField0_ |= 0x1;
            }
        }

        public MobileGetMusicVideoDataResponseBuilder addMusicVideo(MobileNusic$MobileMusicVideoData value) {
            // Null entries are refused, so the message's size and write loops never meet a null
            // item.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMusicVideoIsMutable();
            musicVideo_.add(value);
            return this;
        }
    }

    /**
     * Reads MobileNusic$MobileGetMusicVideoDataResponse through its (CodedInputStream,
     * ExtensionRegistryLite) constructor.
     */
    private static final class MobileGetMusicVideoDataResponseParser
        extends com.google.protobuf.AbstractParser<MobileNusic$MobileGetMusicVideoDataResponse> {
        @Override
        public MobileNusic$MobileGetMusicVideoDataResponse parsePartialFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new MobileNusic$MobileGetMusicVideoDataResponse(input, extensionRegistry);
        }
    }
}
