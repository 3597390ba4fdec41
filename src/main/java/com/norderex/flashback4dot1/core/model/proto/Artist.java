/*
 * Protocol buffer lite message for an artist with an id, a name and a biography, together with its
 * builder and parser. Parsing runs through PARSER, whose parsePartialFrom calls the stream
 * constructor; that constructor reads tags until the end of input, storing raw bytes and setting a
 * has-bit for each field it finds. The getters turn those bytes into Strings on demand and cache
 * them in the same Object fields. writeTo and getSerializedSize emit only fields whose has-bits
 * are set. The builder sets values and has-bits, buildPartial copies them into a new message, and
 * build also demands both required fields.
 */
package com.norderex.flashback4dot1.core.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

    /**
     * Message with three string fields, each read and written as length-delimited bytes.
     * isInitialized requires the artist id and artist name; biography is optional.
     */
    public final class Artist extends GeneratedMessageLite implements ArtistOrBuilder {
        /**
         * Match the numbers written by writeTo and the tags the parser expects, which are the
         * number shifted left by 3 and combined with wire type 2.
         */
        public static final int ARTIST_ID_FIELD_NUMBER = 1;
        public static final int ARTIST_NAME_FIELD_NUMBER = 2;
        public static final int BIOGRAPHY_FIELD_NUMBER = 3;
        /**
         * Every static parseFrom and parseDelimitedFrom, and the builder's stream mergeFrom, go
         * through this parser.
         */
        public static Parser PARSER = new ArtistParser();
        /**
         * Built with the no-init constructor; the static block below then fills its fields. Static
         * initializers run in text order, so PARSER exists before this line runs and
         * defaultInstance exists before the block runs.
         */
        private static final Artist defaultInstance = new Artist(true);
        private static final long serialVersionUID = 0;
        /**
         * Neither cache is reset anywhere in this class, so each keeps its first result for the
         * life of the message.
         */
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        /**
         * Holds either a String or a ByteString. The getters convert between the two forms and
         * store the result back here.
         */
        Object artistId_;
        Object artistName_;
        Object biography_;
        /**
         * Has-bits: 1 is artist id, 2 is artist name, 4 is biography. A bit is set when its field
         * is read from input, so an empty value read from input still counts as present.
         */
        int bitField0_;

        static {
            // The no-init constructor leaves the fields null, and a getter would then fail with a
            // NullPointerException. This gives the shared default instance empty strings instead.
            defaultInstance.initFields();
        }

        /**
         * Used by buildPartial, which sets the fields directly afterward; nothing is initialized
         * here, so the fields hold whatever buildPartial copies in.
         */
        private Artist(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        // Only used to create the shared default instance.
        private Artist(boolean noInit) {
        }

        /**
         * The one shared instance: all fields empty and no has-bits set, so hasArtistId is false
         * and isInitialized returns false.
         */
        public static Artist getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Artist getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reached through ArtistParser.parsePartialFrom. A message missing a required field still
         * comes out of this constructor, and only isInitialized reports the gap later.
         */
        private Artist(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Fields start as "" so that any field missing from the input reads as empty, with its
            // has-bit left clear.
            initFields();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = input.readTag();
                        switch (readTag) {
                            // Tag 0 means the end of input.
                            case 0:
                                done = true;
                                break;
                            // A tag is the field number shifted left by 3, OR the wire type 2
                            // (length-delimited). For field 1 that is 1<<3|2 = 10, and fields 2
                            // and 3 give 18 and 26. If a tag repeats, the later value overwrites
                            // the earlier one.
                            case 10:
                                this.bitField0_ |= 1;
                                // Stored as a ByteString; decoding to a String waits until a
                                // getter asks for it.
                                this.artistId_ = input.readBytes();
                                break;
                            case 18:
                                this.bitField0_ |= 2;
                                this.artistName_ = input.readBytes();
                                break;
                            case 26:
                                this.bitField0_ |= 4;
                                this.biography_ = input.readBytes();
                                break;
                            default:
                                // Unknown fields are skipped. A false return stops parsing without
                                // an error.
                                if (!parseUnknownField(input, extensionRegistry, readTag)) {
                                    done = true;
                                    break;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled message, so the caller can see what was read
                        // before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException ioe) {
                        // Plain I/O failures become InvalidProtocolBufferException with the same
                        // message and the partial message attached, so callers handle one
                        // exception type.
                        throw new InvalidProtocolBufferException(ioe.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable thrown) {
                    // Extensions are made immutable on the failure path here and on normal exit
                    // below.
                    makeExtensionsImmutable();
                    throw thrown;
                }
            }
            makeExtensionsImmutable();
        }

        @Override
        public Parser getParserForType() {
            return PARSER;
        }

        public boolean hasArtistId() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Decodes the bytes on first use. The String is cached only when the bytes are valid
         * UTF-8, so invalid input keeps its original bytes for getArtistIdBytes and for writing.
         * The String returned in that case contains replacement characters.
         */
        public String getArtistId() {
            Object ref = this.artistId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.artistId_ = s;
            }
            return s;
        }

        /**
         * Encodes the String once and caches the bytes, which switches the field back to
         * ByteString form. The next getArtistId call decodes again.
         */
        public ByteString getArtistIdBytes() {
            Object ref = this.artistId_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.artistId_ = b;
            return b;
        }

        public boolean hasArtistName() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Decodes and caches as getArtistId does, so invalid UTF-8 is decoded again on every call.
         */
        public String getArtistName() {
            Object ref = this.artistName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.artistName_ = s;
            }
            return s;
        }

        /**
         * Encodes and caches as getArtistIdBytes does, so calling this and getArtistName in turn
         * converts the field back and forth each time.
         */
        public ByteString getArtistNameBytes() {
            Object ref = this.artistName_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.artistName_ = b;
            return b;
        }

        public boolean hasBiography() {
            return (this.bitField0_ & 4) == 4;
        }

        /**
         * Same caching rule as getArtistId.
         */
        public String getBiography() {
            Object ref = this.biography_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.biography_ = s;
            }
            return s;
        }

        /**
         * Like getArtistIdBytes: a String set through the builder is encoded here the first time
         * it is written or measured.
         */
        public ByteString getBiographyBytes() {
            Object ref = this.biography_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.biography_ = b;
            return b;
        }

        /**
         * Sets the three fields to empty strings but leaves the has-bits alone, so an absent field
         * reads as an empty string while its has method returns false.
         */
        private void initFields() {
            this.artistId_ = "";
            this.artistName_ = "";
            this.biography_ = "";
        }

        @Override
        public final boolean isInitialized() {
            // Cached result: -1 means not yet computed, 0 means a required field is missing, 1
            // means complete. Once set, the value is not recomputed.
            byte isInitialized = this.memoizedIsInitialized;
            // After the cache, the checks run artistId first, then artistName, and biography never
            // matters. For example, a message with only a name caches 0 and returns false on every
            // later call.
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else if (!hasArtistId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!hasArtistName()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache before any bytes are written. The writes below do not use the
            // returned value.
            getSerializedSize();
            // Only fields whose has-bit is set are written, in field-number order.
            if ((this.bitField0_ & 1) == 1) {
                // For a field still in String form, this call also switches it to ByteString form,
                // since getArtistIdBytes caches the encoded bytes.
                output.writeBytes(1, getArtistIdBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, getArtistNameBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, getBiographyBytes());
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means not computed yet. The first result is kept and returned on every later
            // call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Each field costs its tag, a length varint and the bytes. An artist id "abc"
                // gives 1 + 1 + 3 = 5.
                size = 0 + CodedOutputStream.computeBytesSize(1, getArtistIdBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                // For the name "Bo" this adds 1 + 1 + 2 = 4. A value of 128 bytes or more needs a
                // two-byte length, so 128 bytes cost 1 + 2 + 128 = 131.
                size += CodedOutputStream.computeBytesSize(2, getArtistNameBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeBytesSize(3, getBiographyBytes());
            }
            // Stored so that the call in writeTo and later size queries reuse it; with no has-bits
            // set, the stored size is 0.
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            // Leaves to GeneratedMessageLite the choice of object that Java serialization writes
            // in place of this one.
            return super.writeReplace();
        }

        public static Artist parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // The cast is needed because PARSER is declared with the raw Parser type; the same
            // holds for every overload below.
            return (Artist) PARSER.parseFrom(data);
        }

        public static Artist parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Artist) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Artist parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (Artist) PARSER.parseFrom(data);
        }

        public static Artist parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Artist) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Artist parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (Artist) PARSER.parseFrom(input);
        }

        public static Artist parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Artist) PARSER.parseFrom(input, extensionRegistry);
        }

        public static Artist parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            // Reads a varint length first and then exactly that many bytes, so several messages
            // can be read one after another from one stream.
            return (Artist) PARSER.parseDelimitedFrom(input);
        }

        public static Artist parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Artist) PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Artist parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (Artist) PARSER.parseFrom(input);
        }

        public static Artist parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Artist) PARSER.parseFrom(input, extensionRegistry);
        }

        public static ArtistBuilder newBuilder() {
            // access$1600 only calls the private ArtistBuilder constructor, so the new builder
            // starts with empty values and no has-bits.
            return ArtistBuilder.access$1600();
        }

        @Override
        public ArtistBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns a new builder that starts from the prototype's field values.
         */
        public static ArtistBuilder newBuilder(Artist prototype) {
            // Copies only fields whose has-bits are set in the prototype, so the builder's
            // has-bits match the prototype's; passing the default instance gives an empty builder.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public ArtistBuilder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builds Artist values: holds the field values until
         * buildPartial() copies them into a new message.
         */
        public static final class ArtistBuilder
            extends GeneratedMessageLite.Builder<Artist, ArtistBuilder> {
            // Presence bits as in the message (0x1 artistId, 0x2 artistName, 0x4 biography).
            private int bitField0_;
            /**
             * Builder values hold a String or a ByteString, as the message's do, and start empty
             * so that buildPartial on an untouched builder gives empty values.
             */
            private Object artistId_ = "";
            private Object artistName_ = "";
            private Object biography_ = "";

            private ArtistBuilder() {
            }

            private static ArtistBuilder access$1600() {
                return new ArtistBuilder();
            }

            @Override
            public ArtistBuilder clear() {
                // Resets the superclass state, then every value and has-bit, which leaves the
                // builder like a new one.
                super.clear();
                artistId_ = "";
                artistName_ = "";
                biography_ = "";
                bitField0_ = 0;
                return this;
            }

            @Override
            public ArtistBuilder clone() {
                // Copies by way of a built message: buildPartial takes the current values, and
                // mergeFrom into a fresh builder copies every field whose has-bit is set, which
                // covers every field this builder set.
                return access$1600().mergeFrom(buildPartial());
            }

            @Override
            public Artist getDefaultInstanceForType() {
                return Artist.getDefaultInstance();
            }

            @Override
            public Artist build() {
                // buildPartial runs first, so the message exists before the check; an incomplete
                // builder throws the exception from newUninitializedMessageException instead of
                // returning the message.
                Artist result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Artist buildPartial() {
                // The message shares the builder's value objects; Strings and ByteStrings are
                // immutable, and later setter calls replace the builder's references without
                // touching this message.
                Artist result = new Artist(this);
                result.artistId_ = artistId_;
                result.artistName_ = artistName_;
                result.biography_ = biography_;
                result.bitField0_ = bitField0_;
                return result;
            }

            @Override
            public ArtistBuilder mergeFrom(Artist other) {
                // Identity check: merging the shared default instance changes nothing. A different
                // empty message still goes through the checks below, which do nothing when no
                // has-bit is set.
                if (other == Artist.getDefaultInstance()) {
                    return this;
                }
                // Fields present in other overwrite this builder's values, and absent ones leave
                // them as they are, so a merge never clears a field.
                if (other.hasArtistId()) {
                    bitField0_ |= 0x1;
                    artistId_ = other.artistId_;
                }
                if (other.hasArtistName()) {
                    bitField0_ |= 0x2;
                    artistName_ = other.artistName_;
                }
                if (other.hasBiography()) {
                    bitField0_ |= 0x4;
                    biography_ = other.biography_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Required: artistId, artistName.
                if ((bitField0_ & 0x3) != 0x3) {
                    // Reached when bit 1 or bit 2 is missing. With only artistId set, bitField0_
                    // is 1, and 1 & 0x3 is 1, not 3.
                    return false;
                }
                return true;
            }

            @Override
            public ArtistBuilder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws IOException {
                Artist parsedMessage = null;
                try {
                    // parsePartialFrom does not check required fields, so a message missing them
                    // still merges here.
                    parsedMessage = (Artist) PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Whatever was read before the failure is still merged.
                    parsedMessage = (Artist) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        // Runs in finally, so it covers both the normal path and the failure path;
                        // a failure that carries no partial message leaves parsedMessage null and
                        // merges nothing.
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public ArtistBuilder setArtistId(String value) {
                // Refusing null keeps the value fields from ever holding null; an empty string is
                // accepted and still sets the has-bit.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Once this bit is set, writeTo writes the field even when its value is empty.
                bitField0_ |= 0x1;
                artistId_ = value;
                return this;
            }

            public ArtistBuilder setArtistName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x2;
                artistName_ = value;
                return this;
            }

            public ArtistBuilder setBiography(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x4;
                biography_ = value;
                return this;
            }
        }

        /**
         * Reads Artist through its (CodedInputStream,
         * ExtensionRegistryLite) constructor.
         */
        private static final class ArtistParser
            extends com.google.protobuf.AbstractParser<Artist> {
            @Override
            public Artist parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                // Each call makes a new message from the stream; failures arrive as
                // InvalidProtocolBufferException carrying the partial message.
                return new Artist(input, extensionRegistry);
            }
        }
    }
