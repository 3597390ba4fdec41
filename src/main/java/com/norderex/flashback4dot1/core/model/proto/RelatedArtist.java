/*
 * Holds one related artist as a protobuf-lite message with two required string fields, artist id
 * and artist name. Input arrives through PARSER, whose parsePartialFrom runs the stream
 * constructor, or through RelatedArtistBuilder, whose buildPartial copies its fields into a new
 * instance. Each field holds either a String or a ByteString, and its getters convert it lazily
 * and cache the result. Presence lives in bitField0_, and isInitialized and the serialized size
 * are computed once and memoized. writeTo and getSerializedSize emit only fields whose has-bit is
 * set.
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
     * Message with two string fields, each read and written as length-delimited bytes.
     * isInitialized is true only when both the artist id and the artist name are present.
     */
    public final class RelatedArtist extends GeneratedMessageLite implements RelatedArtistOrBuilder {
        /**
         * Numbers 1 and 2 match the literals passed to writeBytes and computeBytesSize and the
         * tags 10 and 18 read by the stream constructor.
         */
        public static final int ARTIST_ID_FIELD_NUMBER = 1;
        public static final int ARTIST_NAME_FIELD_NUMBER = 2;
        /**
         * Shared parser behind every static parseFrom. Its parseFrom variants check isInitialized,
         * so input missing either field fails, while parsePartialFrom skips that check.
         */
        public static Parser PARSER = new RelatedArtistParser();
        private static final RelatedArtist defaultInstance = new RelatedArtist(true);
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        /**
         * Either a String or a ByteString: parsing stores a ByteString, builder setters store a
         * String, and the getters swap between the two.
         */
        Object artistId_;
        Object artistName_;
        /**
         * Has-bits: 1 is artist id, 2 is artist name. A bit is set when its field is read from
         * input, even if the value read is empty.
         */
        int bitField0_;

        static {
            // The no-init constructor leaves both fields null, and a getter would then fail with a
            // NullPointerException. This gives the shared default instance empty strings instead.
            defaultInstance.initFields();
        }

        /**
         * Used by buildPartial, which then sets the fields and has-bits directly.
         */
        private RelatedArtist(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        // Only used to create the shared default instance.
        private RelatedArtist(boolean noInit) {
        }

        /**
         * Shared empty instance, also the value the builder's mergeFrom shortcut compares against.
         */
        public static RelatedArtist getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public RelatedArtist getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads the stream until tag 0 or until parseUnknownField returns false, filling a field
         * and its has-bit as each known tag arrives.
         */
        private RelatedArtist(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Fields start as "" so that absent fields read as empty, with their has-bits clear.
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
                            // Tag 10 is field 1 with wire type 2 (1<<3|2), and 18 is field 2. If a
                            // tag repeats, the later value overwrites the earlier one.
                            case 10:
                                this.bitField0_ |= 1;
                                // readBytes keeps the raw bytes, and UTF-8 decoding waits until
                                // getArtistId is called.
                                this.artistId_ = input.readBytes();
                                break;
                            case 18:
                                this.bitField0_ |= 2;
                                this.artistName_ = input.readBytes();
                                break;
                            default:
                                // Unknown fields are skipped. A false return stops parsing without
                                // an error.
                                if (!parseUnknownField(input, extensionRegistry, readTag)) {
                                    // done ends the while loop; the break only leaves the switch.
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
                        // Any other stream failure is wrapped so callers see one exception type,
                        // still carrying the partial message.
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
         * UTF-8, so invalid input keeps its original bytes for writing. The String returned in
         * that case contains replacement characters.
         */
        public String getArtistId() {
            Object ref = this.artistId_;
            // Fast path once the value has been decoded, or when it was set through a builder.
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
         * Encodes the String once and caches the bytes. The next getArtistId call decodes again.
         */
        public ByteString getArtistIdBytes() {
            Object ref = this.artistId_;
            // Raw bytes from parsing, or bytes cached by an earlier call, are returned unchanged.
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
         * Same caching rule as getArtistId.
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
         * Same caching rule as getArtistIdBytes: the String is encoded once and the bytes are
         * kept.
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

        private void initFields() {
            // Empty strings, so the getters never meet null on a message whose fields were not
            // read.
            this.artistId_ = "";
            this.artistName_ = "";
        }

        @Override
        public final boolean isInitialized() {
            // Cached result: -1 means not yet computed, 0 means a field is missing, 1 means
            // complete.
            byte isInitialized = this.memoizedIsInitialized;
            // The cache stays valid because the message has no setters; the getters change only a
            // field's representation, never its presence.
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
            // Fills the size cache before writing. The writes below do not use the returned value.
            getSerializedSize();
            // Field 1 is written before field 2, and an unset field is left out entirely even
            // though its getter returns an empty string.
            if ((this.bitField0_ & 1) == 1) {
                // Uses the byte form, so a String field is encoded here and the bytes stay cached
                // for later calls.
                output.writeBytes(1, getArtistIdBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, getArtistNameBytes());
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
            // Unset fields add nothing, so a message with neither has-bit serializes to 0 bytes.
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                // An artist id "ab" costs 1 tag byte + 1 length byte + 2 data bytes = 4.
                size = 0 + CodedOutputStream.computeBytesSize(1, getArtistIdBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                // With the name "abc" this adds 1 + 1 + 3 = 5, for 9 in all alongside the id "ab".
                size += CodedOutputStream.computeBytesSize(2, getArtistNameBytes());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static RelatedArtist parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // The parseFrom overloads only delegate to PARSER and cast, and all of them reject a
            // message missing either field.
            return (RelatedArtist) PARSER.parseFrom(data);
        }

        public static RelatedArtist parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (RelatedArtist) PARSER.parseFrom(data, extensionRegistry);
        }

        public static RelatedArtist parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (RelatedArtist) PARSER.parseFrom(data);
        }

        public static RelatedArtist parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (RelatedArtist) PARSER.parseFrom(data, extensionRegistry);
        }

        public static RelatedArtist parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (RelatedArtist) PARSER.parseFrom(input);
        }

        public static RelatedArtist parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (RelatedArtist) PARSER.parseFrom(input, extensionRegistry);
        }

        public static RelatedArtist parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            // Reads a varint length prefix, then exactly that many bytes as one message.
            return (RelatedArtist) PARSER.parseDelimitedFrom(input);
        }

        public static RelatedArtist parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (RelatedArtist) PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RelatedArtist parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (RelatedArtist) PARSER.parseFrom(input);
        }

        public static RelatedArtist parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (RelatedArtist) PARSER.parseFrom(input, extensionRegistry);
        }

        public static RelatedArtistBuilder newBuilder() {
            // Always a fresh, empty builder.
            return RelatedArtistBuilder.access$1600();
        }

        @Override
        public RelatedArtistBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns a new builder that starts from the prototype's field values.
         */
        public static RelatedArtistBuilder newBuilder(RelatedArtist prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public RelatedArtistBuilder toBuilder() {
            // A new builder holding this message's fields; changing it does not alter this
            // message.
            return newBuilder(this);
        }

        /**
         * Builds RelatedArtist values: holds the field values until
         * buildPartial() copies them into a new message.
         */
        public static final class RelatedArtistBuilder
            extends GeneratedMessageLite.Builder<RelatedArtist, RelatedArtistBuilder> {
            // Presence bits as in the message (0x1 artistId, 0x2 artistName).
            private int bitField0_;
            /**
             * Start as "" like the message, so a message built without setters has empty strings
             * rather than null.
             */
            private Object artistId_ = "";
            private Object artistName_ = "";

            private RelatedArtistBuilder() {
            }

            private static RelatedArtistBuilder access$1600() {
                return new RelatedArtistBuilder();
            }

            @Override
            public RelatedArtistBuilder clear() {
                // Values and has-bits are reset together, so isInitialized becomes false again.
                super.clear();
                artistId_ = "";
                artistName_ = "";
                bitField0_ = 0;
                return this;
            }

            @Override
            public RelatedArtistBuilder clone() {
                // Copies through a partial message, so cloning an incomplete builder does not
                // throw.
                return access$1600().mergeFrom(buildPartial());
            }

            @Override
            public RelatedArtist getDefaultInstanceForType() {
                return RelatedArtist.getDefaultInstance();
            }

            @Override
            public RelatedArtist build() {
                RelatedArtist result = buildPartial();
                // Example: calling only setArtistId leaves has-bits 0x1, so build throws while
                // buildPartial still returns the message.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public RelatedArtist buildPartial() {
                RelatedArtist result = new RelatedArtist(this);
                // Field objects are shared, not copied. Strings and ByteStrings are immutable, so
                // later setter calls do not reach this message.
                result.artistId_ = artistId_;
                result.artistName_ = artistName_;
                result.bitField0_ = bitField0_;
                // Has-bits travel with the values, so presence in the message matches the builder
                // exactly.
                return result;
            }

            @Override
            public RelatedArtistBuilder mergeFrom(RelatedArtist other) {
                // The default instance has no has-bits, so merging it would change nothing.
                if (other == RelatedArtist.getDefaultInstance()) {
                    return this;
                }
                // Only present fields are merged, so an unset field in other never overwrites a
                // value already in this builder.
                if (other.hasArtistId()) {
                    bitField0_ |= 0x1;
                    // Copies the raw String or ByteString without decoding it.
                    artistId_ = other.artistId_;
                }
                if (other.hasArtistName()) {
                    bitField0_ |= 0x2;
                    artistName_ = other.artistName_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Required: artistId, artistName.
                if ((bitField0_ & 0x3) != 0x3) {
                    return false;
                }
                return true;
            }

            @Override
            public RelatedArtistBuilder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws IOException {
                RelatedArtist parsedMessage = null;
                try {
                    // Parses without the required-field check, so a message missing a field still
                    // merges.
                    parsedMessage = (RelatedArtist) PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Whatever was read before the failure is still merged.
                    parsedMessage = (RelatedArtist) e.getUnfinishedMessage();
                    // Rethrown after the finally block has merged the partial message.
                    throw e;
                } finally {
                    // A failure other than InvalidProtocolBufferException leaves parsedMessage
                    // null, so nothing is merged in that case.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public RelatedArtistBuilder setArtistId(String value) {
                // null is rejected, so a field never holds null; an empty string is accepted and
                // still marks the field present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x1;
                // Stored as a String; getArtistIdBytes on the built message encodes it on first
                // use.
                artistId_ = value;
                return this;
            }

            public RelatedArtistBuilder setArtistName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x2;
                artistName_ = value;
                return this;
            }
        }

        /**
         * Reads RelatedArtist through its (CodedInputStream,
         * ExtensionRegistryLite) constructor.
         */
        private static final class RelatedArtistParser
            extends com.google.protobuf.AbstractParser<RelatedArtist> {
            @Override
            public RelatedArtist parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                // Returns whatever the stream constructor built, with no required-field check;
                // parse failures carry the partial message.
                return new RelatedArtist(input, extensionRegistry);
            }
        }
    }
