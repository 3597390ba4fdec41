/*
 * Represents one music video record of nine scalar fields, six of which isInitialized requires,
 * and converts it to and from the protocol buffer wire format through the lite runtime. Parsing
 * runs from the static parse methods through PARSER into the stream constructor, which stores each
 * field it meets and sets a matching bit in bitField0_. The has methods, writeTo,
 * getSerializedSize and isInitialized all read those bits. Text fields are held as either String
 * or ByteString and switch form lazily, keeping whichever form was last asked for. The nested
 * builder keeps its own fields and bits, and buildPartial copies them into a new message.
 */
package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class MobileNusic$MobileMusicVideoData extends GeneratedMessageLite implements MobileMusicVideoDataOrBuilder {
    public static final int ARTIST_ID_FIELD_NUMBER = 2;
    public static final int ARTIST_NAME_FIELD_NUMBER = 3;
    public static final int ENCRYPTED_ID_FIELD_NUMBER = 1;
    public static final int LICENSED_FIELD_NUMBER = 6;
    public static final int PARTNER_UPLOADED_FIELD_NUMBER = 7;
    public static final int TRACK_ID_FIELD_NUMBER = 4;
    public static final int TRACK_NAME_FIELD_NUMBER = 5;
    public static final int VEVO_FIELD_NUMBER = 8;
    public static final int VIDEO_LENGTH_IN_SECONDS_FIELD_NUMBER = 11;
    private static final long serialVersionUID = 0L;
    /**
     * AbstractParser's parseFrom methods call parsePartialFrom and then throw when isInitialized
     * is false, so a record missing a required field is rejected.
     */
    public static com.google.protobuf.Parser PARSER = new MobileMusicVideoDataParser();
    private static final MobileNusic$MobileMusicVideoData defaultInstance = new MobileNusic$MobileMusicVideoData(true);
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    /**
     * Presence bits, from 1 for encryptedId up to 256 for videoLengthInSeconds, in the same layout
     * as the builder's.
     */
    int bitField0_;
    /**
     * Each text field holds a String or a ByteString; the getters convert between the two and
     * store the result.
     */
    Object encryptedId_;
    Object artistId_;
    Object artistName_;
    Object trackId_;
    Object trackName_;
    boolean licensed_;
    boolean partnerUploaded_;
    boolean vevo_;
    int videoLengthInSeconds_;

    static {
        // The default instance skips the stream constructor, so initFields here keeps its text
        // fields from staying null.
        defaultInstance.initFields();
    }

    private MobileNusic$MobileMusicVideoData(com.google.protobuf.GeneratedMessageLite.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
    }

    private MobileNusic$MobileMusicVideoData(boolean noInit) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
    }

    public static MobileNusic$MobileMusicVideoData getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final MobileNusic$MobileMusicVideoData getDefaultInstanceForType() {
        return defaultInstance;
    }

    // Reads tagged fields until the end of input, marking each field seen in bitField0_.
    private MobileNusic$MobileMusicVideoData(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        // Defaults come first, so fields absent from the input read as empty, false or 0 while
        // their has bit stays clear.
        initFields();
        boolean done = false;
        try {
            while (!done) {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Text fields 1 to 5 use wire type 2, so their tags are field << 3 | 2:
                        // 10, 18, 26, 34, 42. readBytes keeps the raw bytes, and decoding waits
                        // until a getter asks.
                        case 10:
                            this.bitField0_ |= 1;
                            this.encryptedId_ = input.readBytes();
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.artistId_ = input.readBytes();
                            break;
                        case 26:
                            this.bitField0_ |= 4;
                            this.artistName_ = input.readBytes();
                            break;
                        case 34:
                            this.bitField0_ |= 8;
                            this.trackId_ = input.readBytes();
                            break;
                        case 42:
                            this.bitField0_ |= 16;
                            this.trackName_ = input.readBytes();
                            break;
                        // Flags 6 to 8 use wire type 0: 6 << 3 = 48, then 56 and 64.
                        case 48:
                            this.bitField0_ |= 32;
                            this.licensed_ = input.readBool();
                            break;
                        case 56:
                            this.bitField0_ |= 64;
                            this.partnerUploaded_ = input.readBool();
                            break;
                        case 64:
                            this.bitField0_ |= 128;
                            this.vevo_ = input.readBool();
                            break;
                        // Field 11 as a varint: 11 << 3 = 88. A field repeated in the input keeps
                        // the last value read.
                        case 88:
                            this.bitField0_ |= 256;
                            this.videoLengthInSeconds_ = input.readInt32();
                            break;
                        // Unrecognised fields are skipped; an end-group tag makes
                        // parseUnknownField return false and ends this record.
                        default:
                            if (parseUnknownField(input, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            break;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly read record rides on the exception so the builder's stream
                    // mergeFrom can still merge it.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                }
            }
        } finally {
            makeExtensionsImmutable();
        }
    }

    @Override
    public final com.google.protobuf.Parser getParserForType() {
        return PARSER;
    }

    /**
     * The has methods test only presence bits, so a field read or set with its default value still
     * reports true.
     */
    public final boolean hasEncryptedId() {
        return (this.bitField0_ & 1) == 1;
    }

    /**
     * The decoded String replaces the stored bytes only when bytes.isValidUtf8() returns true. Otherwise
     * every call decodes again.
     */
    public final String getEncryptedId() {
        Object obj = this.encryptedId_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
        String value = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            this.encryptedId_ = value;
        }
        return value;
    }

    /**
     * Encodes a stored String to UTF-8 once and keeps the bytes for later calls and serialization;
     * a following getEncryptedId decodes them and stores a String again.
     */
    public final com.google.protobuf.ByteString getEncryptedIdBytes() {
        Object obj = this.encryptedId_;
        if (!(obj instanceof String)) {
            return (com.google.protobuf.ByteString) obj;
        }
        com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
        this.encryptedId_ = bytes;
        return bytes;
    }

    public final boolean hasArtistId() {
        return (this.bitField0_ & 2) == 2;
    }

    /**
     * Same decode-and-cache rule as getEncryptedId; the artistName, trackId and trackName getters
     * below follow it too.
     */
    public final String getArtistId() {
        Object obj = this.artistId_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
        String value = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            this.artistId_ = value;
        }
        return value;
    }

    /**
     * Same one-time encoding as getEncryptedIdBytes, also used by the other text fields' byte
     * getters.
     */
    public final com.google.protobuf.ByteString getArtistIdBytes() {
        Object obj = this.artistId_;
        if (!(obj instanceof String)) {
            return (com.google.protobuf.ByteString) obj;
        }
        com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
        this.artistId_ = bytes;
        return bytes;
    }

    public final boolean hasArtistName() {
        return (this.bitField0_ & 4) == 4;
    }

    public final String getArtistName() {
        Object obj = this.artistName_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
        String value = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            this.artistName_ = value;
        }
        return value;
    }

    public final com.google.protobuf.ByteString getArtistNameBytes() {
        Object obj = this.artistName_;
        if (!(obj instanceof String)) {
            return (com.google.protobuf.ByteString) obj;
        }
        com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
        this.artistName_ = bytes;
        return bytes;
    }

    public final boolean hasTrackId() {
        return (this.bitField0_ & 8) == 8;
    }

    public final String getTrackId() {
        Object obj = this.trackId_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
        String value = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            this.trackId_ = value;
        }
        return value;
    }

    public final com.google.protobuf.ByteString getTrackIdBytes() {
        Object obj = this.trackId_;
        if (!(obj instanceof String)) {
            return (com.google.protobuf.ByteString) obj;
        }
        com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
        this.trackId_ = bytes;
        return bytes;
    }

    public final boolean hasTrackName() {
        return (this.bitField0_ & 16) == 16;
    }

    public final String getTrackName() {
        Object obj = this.trackName_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
        String value = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            this.trackName_ = value;
        }
        return value;
    }

    public final com.google.protobuf.ByteString getTrackNameBytes() {
        Object obj = this.trackName_;
        if (!(obj instanceof String)) {
            return (com.google.protobuf.ByteString) obj;
        }
        com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
        this.trackName_ = bytes;
        return bytes;
    }

    public final boolean hasLicensed() {
        return (this.bitField0_ & 32) == 32;
    }

    /**
     * Returns false when never set; hasLicensed tells that apart from an explicit false, and the
     * same holds for partnerUploaded and vevo.
     */
    public final boolean getLicensed() {
        return this.licensed_;
    }

    public final boolean hasPartnerUploaded() {
        return (this.bitField0_ & 64) == 64;
    }

    public final boolean getPartnerUploaded() {
        return this.partnerUploaded_;
    }

    public final boolean hasVevo() {
        return (this.bitField0_ & 128) == 128;
    }

    public final boolean getVevo() {
        return this.vevo_;
    }

    public final boolean hasVideoLengthInSeconds() {
        return (this.bitField0_ & 256) == 256;
    }

    /**
     * Returns 0 when unset; the value is stored as read and may be negative.
     */
    public final int getVideoLengthInSeconds() {
        return this.videoLengthInSeconds_;
    }

    /**
     * Sets values only; presence lives in bitField0_, so these defaults never make a has method
     * return true.
     */
    private void initFields() {
        this.encryptedId_ = "";
        this.artistId_ = "";
        this.artistName_ = "";
        this.trackId_ = "";
        this.trackName_ = "";
        this.licensed_ = false;
        this.partnerUploaded_ = false;
        this.vevo_ = false;
        this.videoLengthInSeconds_ = 0;
    }

    @Override
    public final boolean isInitialized() {
        // Requires the five text fields and videoLengthInSeconds, checked in that order, and
        // caches the outcome; licensed, partnerUploaded and vevo are optional. A record with all
        // but trackName stores 0 and returns false on every later call.
        byte initialized = this.memoizedIsInitialized;
        if (initialized != (byte) -1) {
            if (initialized == (byte) 1) {
                return true;
            }
            return false;
        } else if (!hasEncryptedId()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (!hasArtistId()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (!hasArtistName()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (!hasTrackId()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (!hasTrackName()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else if (hasVideoLengthInSeconds()) {
            this.memoizedIsInitialized = (byte) 1;
            return true;
        } else {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Fills the size cache first. Fields are then written in ascending field number, 1 to 8
        // then 11, and only when their bit is set, so an explicit false licensed still goes out as
        // tag 48 and a 0 byte.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            // getEncryptedIdBytes may replace a stored String with its bytes as a side effect, and
            // the same holds for the other text fields below.
            codedOutputStream.writeBytes(1, getEncryptedIdBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.writeBytes(2, getArtistIdBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutputStream.writeBytes(3, getArtistNameBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            codedOutputStream.writeBytes(4, getTrackIdBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            codedOutputStream.writeBytes(5, getTrackNameBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            codedOutputStream.writeBool(6, this.licensed_);
        }
        if ((this.bitField0_ & 64) == 64) {
            codedOutputStream.writeBool(7, this.partnerUploaded_);
        }
        if ((this.bitField0_ & 128) == 128) {
            codedOutputStream.writeBool(8, this.vevo_);
        }
        if ((this.bitField0_ & 256) == 256) {
            codedOutputStream.writeInt32(11, this.videoLengthInSeconds_);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            // computeBytesSize counts the tag byte, a varint length and the bytes: a 3-byte
            // encryptedId adds 1 + 1 + 3 = 5.
            size = CodedOutputStream.computeBytesSize(1, getEncryptedIdBytes()) + 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, getArtistIdBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, getArtistNameBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(4, getTrackIdBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeBytesSize(5, getTrackNameBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            // Each set flag costs 2 bytes, the tag plus one value byte.
            size += CodedOutputStream.computeBoolSize(6, this.licensed_);
        }
        if ((this.bitField0_ & 64) == 64) {
            size += CodedOutputStream.computeBoolSize(7, this.partnerUploaded_);
        }
        if ((this.bitField0_ & 128) == 128) {
            size += CodedOutputStream.computeBoolSize(8, this.vevo_);
        }
        if ((this.bitField0_ & 256) == 256) {
            // computeInt32Size counts the tag and a varint: 200 needs 2 varint bytes, 3 in all,
            // while a negative length is sign-extended to 10 varint bytes, 11 in all.
            size += CodedOutputStream.computeInt32Size(11, this.videoLengthInSeconds_);
        }
        // The cache holds because a built record's values do not change; the getters only swap the
        // String and ByteString forms of the same text.
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    public static MobileNusic$MobileMusicVideoData parseFrom(com.google.protobuf.ByteString data)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileMusicVideoData) PARSER.parseFrom(data);
    }

    public static MobileNusic$MobileMusicVideoData parseFrom(com.google.protobuf.ByteString data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileMusicVideoData) PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileNusic$MobileMusicVideoData parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (MobileNusic$MobileMusicVideoData) PARSER.parseFrom(data);
    }

    public static MobileNusic$MobileMusicVideoData parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileMusicVideoData) PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileNusic$MobileMusicVideoData parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (MobileNusic$MobileMusicVideoData) PARSER.parseFrom(inputStream);
    }

    public static MobileNusic$MobileMusicVideoData parseFrom(InputStream inputStream, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileMusicVideoData) PARSER.parseFrom(inputStream, extensionRegistry);
    }

    /**
     * Reads a varint length prefix, then that many bytes as one record; AbstractParser returns
     * null when the stream is already at its end.
     */
    public static MobileNusic$MobileMusicVideoData parseDelimitedFrom(InputStream inputStream)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileMusicVideoData) PARSER.parseDelimitedFrom(inputStream);
    }

    public static MobileNusic$MobileMusicVideoData parseDelimitedFrom(InputStream inputStream, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileMusicVideoData) PARSER.parseDelimitedFrom(inputStream, extensionRegistry);
    }

    public static MobileNusic$MobileMusicVideoData parseFrom(com.google.protobuf.CodedInputStream input)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileMusicVideoData) PARSER.parseFrom(input);
    }

    public static MobileNusic$MobileMusicVideoData parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (MobileNusic$MobileMusicVideoData) PARSER.parseFrom(input, extensionRegistry);
    }

    public static MobileMusicVideoDataBuilder newBuilder() {
        return MobileMusicVideoDataBuilder.access$1600();
    }

    @Override
    public final MobileMusicVideoDataBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies only the fields present in the given record into a fresh builder.
     */
    public static MobileMusicVideoDataBuilder newBuilder(MobileNusic$MobileMusicVideoData mobileMusicVideoData) {
        return newBuilder().mergeFrom(mobileMusicVideoData);
    }

    @Override
    public final MobileMusicVideoDataBuilder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Builds MobileNusic$MobileMusicVideoData values: holds the field values until buildPartial()
     * copies them into a new message.
     */
    public static final class MobileMusicVideoDataBuilder
        extends GeneratedMessageLite.Builder<MobileNusic$MobileMusicVideoData, MobileMusicVideoDataBuilder> {
        // Presence bits as in the message (0x1 encryptedId, 0x2 artistId, 0x4 artistName, 0x8
        // trackId, 0x10 trackName, 0x20 licensed, 0x40 partnerUploaded, 0x80 vevo, 0x100
        // videoLengthInSeconds).
        private int bitField0_;
        /**
         * Same String-or-ByteString holding as the message: the setters store Strings, while
         * mergeFrom stores whichever form the source record holds.
         */
        private Object encryptedId_ = "";
        private Object artistId_ = "";
        private Object artistName_ = "";
        private Object trackId_ = "";
        private Object trackName_ = "";
        private boolean licensed_ = false;
        private boolean partnerUploaded_ = false;
        private boolean vevo_ = false;
        private int videoLengthInSeconds_ = 0;

        private MobileMusicVideoDataBuilder() {
        }

        private static MobileMusicVideoDataBuilder access$1600() {
            return new MobileMusicVideoDataBuilder();
        }

        @Override
        public MobileMusicVideoDataBuilder clear() {
            super.clear();
            encryptedId_ = "";
            artistId_ = "";
            artistName_ = "";
            trackId_ = "";
            trackName_ = "";
            licensed_ = false;
            partnerUploaded_ = false;
            vevo_ = false;
            videoLengthInSeconds_ = 0;
            // Clearing the bits makes isInitialized false until the six required fields are set
            // again.
            bitField0_ = 0;
            return this;
        }

        @Override
        public MobileMusicVideoDataBuilder clone() {
            // Round-trips through buildPartial; every copied value is a String, ByteString or
            // primitive, so the two builders can change fields independently.
            return access$1600().mergeFrom(buildPartial());
        }

        @Override
        public MobileNusic$MobileMusicVideoData getDefaultInstanceForType() {
            return MobileNusic$MobileMusicVideoData.getDefaultInstance();
        }

        @Override
        public MobileNusic$MobileMusicVideoData build() {
            // Throws when any required field bit is missing; buildPartial returns such a record
            // unchecked.
            MobileNusic$MobileMusicVideoData result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public MobileNusic$MobileMusicVideoData buildPartial() {
            // The message gets a snapshot: later setter calls change only this builder's fields.
            MobileNusic$MobileMusicVideoData result = new MobileNusic$MobileMusicVideoData(this);
            result.encryptedId_ = encryptedId_;
            result.artistId_ = artistId_;
            result.artistName_ = artistName_;
            result.trackId_ = trackId_;
            result.trackName_ = trackName_;
            result.licensed_ = licensed_;
            result.partnerUploaded_ = partnerUploaded_;
            result.vevo_ = vevo_;
            result.videoLengthInSeconds_ = videoLengthInSeconds_;
            // Presence bits are copied as a whole, so the result's has methods match this
            // builder's.
            result.bitField0_ = bitField0_;
            return result;
        }

        @Override
        public MobileMusicVideoDataBuilder mergeFrom(MobileNusic$MobileMusicVideoData other) {
            if (other == MobileNusic$MobileMusicVideoData.getDefaultInstance()) {
                return this;
            }
            // Only fields present in other overwrite; absent ones keep this builder's value.
            // Merging a record holding only trackName into a builder with artistName set leaves
            // both set.
            if (other.hasEncryptedId()) {
                bitField0_ |= 0x1;
                encryptedId_ = other.encryptedId_;
            }
            if (other.hasArtistId()) {
                bitField0_ |= 0x2;
                artistId_ = other.artistId_;
            }
            if (other.hasArtistName()) {
                bitField0_ |= 0x4;
                artistName_ = other.artistName_;
            }
            if (other.hasTrackId()) {
                bitField0_ |= 0x8;
                trackId_ = other.trackId_;
            }
            if (other.hasTrackName()) {
                bitField0_ |= 0x10;
                trackName_ = other.trackName_;
            }
            if (other.hasLicensed()) {
                // Flags and the length go through their setters, which set the same bits the
                // message uses.
                setLicensed(other.getLicensed());
            }
            if (other.hasPartnerUploaded()) {
                setPartnerUploaded(other.getPartnerUploaded());
            }
            if (other.hasVevo()) {
                setVevo(other.getVevo());
            }
            if (other.hasVideoLengthInSeconds()) {
                setVideoLengthInSeconds(other.getVideoLengthInSeconds());
            }
            return this;
        }

        /**
         * 0x11f is 0x100 plus 0x1f, the bits for fields 1 to 5 and videoLengthInSeconds. Nothing
         * is cached here because the fields can still change.
         */
        @Override
        public final boolean isInitialized() {
            // Required: encryptedId, artistId, artistName, trackId, trackName,
            // videoLengthInSeconds.
            if ((bitField0_ & 0x11f) != 0x11f) {
                return false;
            }
            return true;
        }

        @Override
        public MobileMusicVideoDataBuilder mergeFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            MobileNusic$MobileMusicVideoData parsedMessage = null;
            try {
                parsedMessage = (MobileNusic$MobileMusicVideoData) PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Whatever was read before the failure is still merged.
                parsedMessage = (MobileNusic$MobileMusicVideoData) e.getUnfinishedMessage();
                throw e;
            } finally {
                // When the exception carries no unfinished record, parsedMessage is null and
                // nothing is merged.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Null is refused with NullPointerException; an empty string is accepted and still marks
         * the field present, which satisfies isInitialized. The other text setters follow the same
         * rule.
         */
        public MobileMusicVideoDataBuilder setEncryptedId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x1;
            encryptedId_ = value;
            return this;
        }

        public MobileMusicVideoDataBuilder setArtistId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x2;
            artistId_ = value;
            return this;
        }

        public MobileMusicVideoDataBuilder setArtistName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x4;
            artistName_ = value;
            return this;
        }

        public MobileMusicVideoDataBuilder setTrackId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x8;
            trackId_ = value;
            return this;
        }

        public MobileMusicVideoDataBuilder setTrackName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x10;
            trackName_ = value;
            return this;
        }

        /**
         * Setting false still sets 0x20, so writeTo emits the flag; the same holds for the
         * partnerUploaded and vevo setters.
         */
        public MobileMusicVideoDataBuilder setLicensed(boolean value) {
            bitField0_ |= 0x20;
            licensed_ = value;
            return this;
        }

        public MobileMusicVideoDataBuilder setPartnerUploaded(boolean value) {
            bitField0_ |= 0x40;
            partnerUploaded_ = value;
            return this;
        }

        public MobileMusicVideoDataBuilder setVevo(boolean value) {
            bitField0_ |= 0x80;
            vevo_ = value;
            return this;
        }

        /**
         * Any int is stored as given; a negative value is accepted and costs 11 bytes when
         * written.
         */
        public MobileMusicVideoDataBuilder setVideoLengthInSeconds(int value) {
            bitField0_ |= 0x100;
            videoLengthInSeconds_ = value;
            return this;
        }
    }

    /**
     * Reads MobileNusic$MobileMusicVideoData through its (CodedInputStream, ExtensionRegistryLite)
     * constructor.
     */
    private static final class MobileMusicVideoDataParser
        extends com.google.protobuf.AbstractParser<MobileNusic$MobileMusicVideoData> {
        @Override
        public MobileNusic$MobileMusicVideoData parsePartialFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new MobileNusic$MobileMusicVideoData(input, extensionRegistry);
        }
    }
}
