/*
 * Holds one immutable protobuf-lite record: a required main Artist, an optional country string and
 * three repeated lists of related artists, artist tracks and mix tracks. Bytes enter through the
 * static parseFrom methods, which hand off to PARSER; its parsePartialFrom runs the stream
 * constructor, which reads tags into the fields and then freezes the lists. Values can also be
 * assembled in MobileArtistBundleBuilder, whose buildPartial hands its fields to a new message.
 * Once a message exists, isInitialized and getSerializedSize cache their answers in it, and
 * writeTo fills the size cache before writing anything.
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

/**
 * Presence of the two singular fields lives in bitField0_. The repeated fields have no presence
 * bit; an empty list means absent.
 */
public final class MobileArtistBundle extends GeneratedMessageLite implements MobileArtistBundleOrBuilder
{
    /**
     * These numbers are the ones passed to writeMessage, writeBytes and computeMessageSize in
     * writeTo and getSerializedSize, and they form the case labels of the parser switch.
     */
    public static final int MAIN_ARTIST_FIELD_NUMBER = 1;
    public static final int BUNDLE_FOR_COUNTRY_FIELD_NUMBER = 2;
    public static final int RELATED_ARTIST_FIELD_NUMBER = 3;
    public static final int ARTIST_TRACK_FIELD_NUMBER = 4;
    public static final int MIX_TRACK_FIELD_NUMBER = 5;
    /**
     * Builder mergeFrom compares against this exact instance by reference and returns at once when
     * given it.
     */
    private static final MobileArtistBundle defaultInstance;
    /**
     * Every static parseFrom and the builder's stream mergeFrom go through this object, and each
     * parse creates a new message through the stream constructor.
     */
    public static com.google.protobuf.Parser PARSER = new MobileArtistBundleParser();
    private static final long serialVersionUID = 0L;
    /**
     * The nested builder assigns these fields directly in buildPartial and reads the lists
     * directly in mergeFrom.
     */
    List artistTrack_;
    /**
     * Bit 0x1 means mainArtist is present and 0x2 means bundleForCountry is present. No other bit
     * is ever set on a message.
     */
    int bitField0_;
    /**
     * Starts as the empty String from initFields. The parser stores a ByteString here instead.
     */
    Object bundleForCountry_;
    Artist mainArtist_;
    List mixTrack_;
    List relatedArtist_;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;

    static
    {
        // The shared default instance is built without a builder and filled with field defaults.
        // Both getDefaultInstance and getDefaultInstanceForType return it.
        defaultInstance = new MobileArtistBundle(true);
        defaultInstance.initFields();
    }

    /**
     * Used only by buildPartial, which assigns every field right after this call, so initFields is
     * not run here.
     */
    private MobileArtistBundle(GeneratedMessageLite.Builder builder)
    {
        super(builder);
        // -1 marks both caches as not yet computed.
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    /**
     * Used only for the default instance. The flag value is ignored, and the static block calls
     * initFields right after.
     */
    private MobileArtistBundle(boolean flag)
    {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    public static MobileArtistBundle getDefaultInstance()
    {
        return defaultInstance;
    }

    // Reads fields until the end tag; repeated fields are made immutable once parsing stops, also on error.
    private MobileArtistBundle(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
    {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        try
        {
            // Defaults go in first, so any field missing from the stream keeps a non-null default,
            // and a tag read later overwrites it.
            initFields();
            // This is local to one parse and kept apart from bitField0_. The finally block reads
            // it to decide which lists to wrap.
            int mutableBits = 0;
            boolean done = false;
            try
            {
                while (!done)
                {
                    // readTag returns 0 at the end of the input, or at the end of the current
                    // length limit when this message is nested inside another.
                    int tag = input.readTag();
                    switch (tag)
                    {
                    case 0:
                        done = true;
                        break;
                    // Each tag is (field number << 3) | wire type. Here 1 << 3 | 2 = 10 is field
                    // 1, length-delimited. Likewise 18, 26, 34 and 42 are fields 2 to 5.
                    case 10:
                    {
                        Artist.ArtistBuilder builder;
                        // A second occurrence of field 1 is merged into the earlier one rather
                        // than replacing it, so sub-fields set only in the first copy survive.
                        if ((bitField0_ & 1) == 1)
                            builder = mainArtist_.toBuilder();
                        else
                            builder = null;
                        // readMessage reads a length prefix, then parses exactly that many bytes
                        // with Artist.PARSER.
                        mainArtist_ = (Artist)input.readMessage(Artist.PARSER, extensionRegistry);
                        if (builder != null)
                        {
                            builder.mergeFrom(mainArtist_);
                            mainArtist_ = builder.buildPartial();
                        }
                        bitField0_ = bitField0_ | 1;
                        break;
                    }
                    case 18:
                        // The presence bit is set even when the bytes are empty, so
                        // hasBundleForCountry can be true while getBundleForCountry returns an
                        // empty string.
                        bitField0_ = bitField0_ | 2;
                        // The raw bytes are stored undecoded. UTF-8 decoding happens later, in
                        // getBundleForCountry.
                        bundleForCountry_ = input.readBytes();
                        break;
                    case 26:
                        // initFields leaves an immutable empty list here, so the first element of
                        // field 3 needs a fresh ArrayList before add can succeed.
                        if ((mutableBits & 4) != 4)
                        {
                            relatedArtist_ = new ArrayList();
                            mutableBits |= 4;
                        }
                        // Each tag-26 entry appends one element, so the list keeps the order of
                        // the stream, and duplicates are kept.
                        relatedArtist_.add(input.readMessage(RelatedArtist.PARSER, extensionRegistry));
                        break;
                    case 34:
                        if ((mutableBits & 8) != 8)
                        {
                            artistTrack_ = new ArrayList();
                            mutableBits |= 8;
                        }
                        // Tags 34 and 42 carry the same message type. They differ only in which
                        // list receives the element.
                        artistTrack_.add(input.readMessage(MobileNusic$MobileMusicVideoData.PARSER, extensionRegistry));
                        break;
                    case 42:
                        // Bit 0x10 marks that mixTrack_ was replaced by a fresh ArrayList during
                        // this parse. It is kept apart from bitField0_, which records which
                        // singular fields are present.
                        if ((mutableBits & 0x10) != 16)
                        {
                            mixTrack_ = new ArrayList();
                            mutableBits |= 0x10;
                        }
                        mixTrack_.add(input.readMessage(MobileNusic$MobileMusicVideoData.PARSER, extensionRegistry));
                        break;
                    default:
                        // parseUnknownField returns false on an end-group tag, which ends this
                        // message just as tag 0 does.
                        if (!parseUnknownField(input, extensionRegistry, tag))
                            done = true;
                        break;
                    }
                }
            }
            catch (InvalidProtocolBufferException invalidprotocolbufferexception)
            {
                // setUnfinishedMessage attaches this partly filled message, which lets the
                // builder's stream mergeFrom still merge what was read.
                throw invalidprotocolbufferexception.setUnfinishedMessage(this);
            }
            catch (IOException ioexception)
            {
                // Plain I/O failures are wrapped so callers see one exception type that still
                // carries the fields read so far.
                throw (new InvalidProtocolBufferException(ioexception.getMessage())).setUnfinishedMessage(this);
            }
            finally
            {
                // Only lists created during this parse are wrapped. Untouched ones are still the
                // shared empty list from initFields and must stay as they are. This runs even when
                // parsing throws, so a partial message never exposes a mutable list.
                if ((mutableBits & 4) == 4)
                    relatedArtist_ = Collections.unmodifiableList(relatedArtist_);
                if ((mutableBits & 8) == 8)
                    artistTrack_ = Collections.unmodifiableList(artistTrack_);
                if ((mutableBits & 0x10) == 16)
                    mixTrack_ = Collections.unmodifiableList(mixTrack_);
                makeExtensionsImmutable();
            }
        }
        catch (Throwable throwable)
        {
            // The constructor declares no checked exceptions, so the protobuf exception is
            // rethrown unchecked and still reaches the parseFrom callers.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * AbstractParser.parseFrom runs parsePartialFrom, then checks isInitialized. It throws
     * InvalidProtocolBufferException when mainArtist or any nested required field is missing.
     */
    public static MobileArtistBundle parseFrom(com.google.protobuf.ByteString bytes)
        throws InvalidProtocolBufferException
    {
        return (MobileArtistBundle)PARSER.parseFrom(bytes);
    }

    public static MobileArtistBundle parseFrom(com.google.protobuf.ByteString bytes, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        return (MobileArtistBundle)PARSER.parseFrom(bytes, extensionRegistry);
    }

    public static MobileArtistBundle parseFrom(byte data[])
        throws InvalidProtocolBufferException
    {
        return (MobileArtistBundle)PARSER.parseFrom(data);
    }

    public static MobileArtistBundle parseFrom(byte data[], com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        return (MobileArtistBundle)PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileArtistBundle parseFrom(InputStream inputstream)
        throws InvalidProtocolBufferException
    {
        return (MobileArtistBundle)PARSER.parseFrom(inputstream);
    }

    public static MobileArtistBundle parseFrom(InputStream inputstream, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        return (MobileArtistBundle)PARSER.parseFrom(inputstream, extensionRegistry);
    }

    /**
     * A varint length is read first and then only that many bytes are parsed, so several messages
     * can follow one another in one stream.
     */
    public static MobileArtistBundle parseDelimitedFrom(InputStream inputstream)
        throws InvalidProtocolBufferException
    {
        return (MobileArtistBundle)PARSER.parseDelimitedFrom(inputstream);
    }

    public static MobileArtistBundle parseDelimitedFrom(InputStream inputstream, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        return (MobileArtistBundle)PARSER.parseDelimitedFrom(inputstream, extensionRegistry);
    }

    public static MobileArtistBundle parseFrom(com.google.protobuf.CodedInputStream input)
        throws InvalidProtocolBufferException
    {
        return (MobileArtistBundle)PARSER.parseFrom(input);
    }

    public static MobileArtistBundle parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
    {
        return (MobileArtistBundle)PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * The new builder starts with the same defaults that initFields sets and with no bits set.
     */
    public static MobileArtistBundleBuilder newBuilder()
    {
        return MobileArtistBundleBuilder.createBuilder();
    }

    public final MobileArtistBundleBuilder newBuilderForType()
    {
        return newBuilder();
    }

    public static MobileArtistBundleBuilder newBuilder(MobileArtistBundle mobileartistbundle)
    {
        // Copies the given message's fields into a new builder. The source message is left
        // untouched.
        return newBuilder().mergeFrom(mobileartistbundle);
    }

    /**
     * The returned builder shares this message's lists until something is added to it, and this
     * message is never changed.
     */
    public final MobileArtistBundleBuilder toBuilder()
    {
        return newBuilder(this);
    }

    public final MobileArtistBundle getDefaultInstanceForType()
    {
        return defaultInstance;
    }

    public final com.google.protobuf.Parser getParserForType()
    {
        return PARSER;
    }

    /**
     * Checks presence only. getMainArtist still returns a default Artist when this is false.
     */
    public final boolean hasMainArtist()
    {
        return (bitField0_ & 1) == 1;
    }

    /**
     * When field 1 was never set, this returns Artist.getDefaultInstance(), so only hasMainArtist
     * tells an absent artist from an empty one.
     */
    public final Artist getMainArtist()
    {
        return mainArtist_;
    }

    public final boolean hasBundleForCountry()
    {
        return (bitField0_ & 2) == 2;
    }

    public final String getBundleForCountry()
    {
        Object obj = bundleForCountry_;
        // bundleForCountry_ holds either a String or a ByteString, whichever form was last
        // produced.
        if (obj instanceof String)
        {
            return (String)obj;
        } else
        {
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)obj;
            String s = bytes.toStringUtf8();
            // The decoded String is cached only when the bytes are valid UTF-8. Invalid bytes stay
            // stored as-is, so writeTo emits them unchanged, but every call decodes them again.
            if (bytes.isValidUtf8())
            {
                bundleForCountry_ = s;
            }
            return s;
        }
    }

    /**
     * writeTo and getSerializedSize both call this. When a String is stored, the first of those
     * calls encodes it and the second reuses the stored ByteString.
     */
    public final com.google.protobuf.ByteString getBundleForCountryBytes()
    {
        Object obj = bundleForCountry_;
        if (obj instanceof String)
        {
            com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String)obj);
            // The encoded form replaces the String, so later writes and size computations do not
            // re-encode it.
            bundleForCountry_ = bytes;
            return bytes;
        } else
        {
            return (com.google.protobuf.ByteString)obj;
        }
    }

    /**
     * Returns the internal list itself: either an unmodifiable wrapper made after parsing or the
     * shared empty list.
     */
    public final List getRelatedArtistList()
    {
        return relatedArtist_;
    }

    /**
     * Returns the same list object as getRelatedArtistList. Each element is a message, which also
     * serves as its own OrBuilder view.
     */
    public final List getRelatedArtistOrBuilderList()
    {
        return relatedArtist_;
    }

    public final int getRelatedArtistCount()
    {
        return relatedArtist_.size();
    }

    /**
     * The index must lie in 0 to getRelatedArtistCount() - 1. Otherwise List.get throws
     * IndexOutOfBoundsException.
     */
    public final RelatedArtist getRelatedArtist(int i)
    {
        return (RelatedArtist)relatedArtist_.get(i);
    }

    public final RelatedArtistOrBuilder getRelatedArtistOrBuilder(int i)
    {
        return (RelatedArtistOrBuilder)relatedArtist_.get(i);
    }

    /**
     * The list follows the same rules as the related-artist list: either a read-only wrapper or
     * the shared empty list.
     */
    public final List getArtistTrackList()
    {
        return artistTrack_;
    }

    public final List getArtistTrackOrBuilderList()
    {
        return artistTrack_;
    }

    public final int getArtistTrackCount()
    {
        return artistTrack_.size();
    }

    public final MobileNusic$MobileMusicVideoData getArtistTrack(int i)
    {
        return (MobileNusic$MobileMusicVideoData)artistTrack_.get(i);
    }

    public final MobileMusicVideoDataOrBuilder getArtistTrackOrBuilder(int i)
    {
        return (MobileMusicVideoDataOrBuilder)artistTrack_.get(i);
    }

    /**
     * The list follows the same rules as the related-artist list: either a read-only wrapper or
     * the shared empty list.
     */
    public final List getMixTrackList()
    {
        return mixTrack_;
    }

    public final List getMixTrackOrBuilderList()
    {
        return mixTrack_;
    }

    public final int getMixTrackCount()
    {
        return mixTrack_.size();
    }

    public final MobileNusic$MobileMusicVideoData getMixTrack(int i)
    {
        return (MobileNusic$MobileMusicVideoData)mixTrack_.get(i);
    }

    public final MobileMusicVideoDataOrBuilder getMixTrackOrBuilder(int i)
    {
        return (MobileMusicVideoDataOrBuilder)mixTrack_.get(i);
    }

    private void initFields()
    {
        // Defaults make getMainArtist never return null and make the list getters never return
        // null, even before anything is parsed.
        mainArtist_ = Artist.getDefaultInstance();
        // Set to an empty String rather than null, so getBundleForCountry returns "" when field 2
        // is absent.
        bundleForCountry_ = "";
        // Collections.emptyList is immutable and shared. The parser and the builder replace it
        // with a new list and never add to it.
        relatedArtist_ = Collections.emptyList();
        artistTrack_ = Collections.emptyList();
        mixTrack_ = Collections.emptyList();
    }

    public final boolean isInitialized()
    {
        // -1 means not yet checked, 0 means false and 1 means true. The first answer is cached for
        // good.
        byte cached = memoizedIsInitialized;
        if (cached != -1)
        {
            boolean flag;
            if (cached == 1)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            return flag;
        }
        // mainArtist is required. A bundle without it is never initialized, even though
        // getMainArtist would return a default Artist.
        if (!hasMainArtist())
        {
            memoizedIsInitialized = 0;
            return false;
        }
        // A main artist that was set but is itself incomplete, such as a partial parse result,
        // fails at this point.
        if (!getMainArtist().isInitialized())
        {
            memoizedIsInitialized = 0;
            return false;
        }
        // Nested messages in every repeated field must also be initialized. The first one that
        // fails makes the whole result false.
        for (int i = 0; i < getRelatedArtistCount(); i++)
        {
            if (!getRelatedArtist(i).isInitialized())
            {
                memoizedIsInitialized = 0;
                return false;
            }
        }

        for (int j = 0; j < getArtistTrackCount(); j++)
        {
            if (!getArtistTrack(j).isInitialized())
            {
                memoizedIsInitialized = 0;
                return false;
            }
        }

        for (int k = 0; k < getMixTrackCount(); k++)
        {
            if (!getMixTrack(k).isInitialized())
            {
                memoizedIsInitialized = 0;
                return false;
            }
        }

        memoizedIsInitialized = 1;
        return true;
    }

    public final void writeTo(CodedOutputStream codedoutputstream)
        throws IOException
    {
        // Fills the size caches for this message and its nested messages before the
        // length-prefixed writes that need them.
        getSerializedSize();
        // Fields are written in the same order and under the same conditions that
        // getSerializedSize counts. If the two drift apart, the length prefixes will not match the
        // bytes written.
        if ((bitField0_ & 1) == 1)
        {
            // writeMessage writes tag 10, then the cached size of mainArtist_ as a varint, then
            // the nested bytes.
            codedoutputstream.writeMessage(1, mainArtist_);
        }
        if ((bitField0_ & 2) == 2)
        {
            // Written only when bit 0x2 is set. An empty value that was set still produces tag 18
            // followed by a zero length.
            codedoutputstream.writeBytes(2, getBundleForCountryBytes());
        }
        // Each element becomes its own tag-26 entry, written in list order. An empty list writes
        // nothing.
        for (int i = 0; i < relatedArtist_.size(); i++)
        {
            codedoutputstream.writeMessage(3, (com.google.protobuf.MessageLite)relatedArtist_.get(i));
        }

        for (int j = 0; j < artistTrack_.size(); j++)
        {
            codedoutputstream.writeMessage(4, (com.google.protobuf.MessageLite)artistTrack_.get(j));
        }

        for (int k = 0; k < mixTrack_.size(); k++)
        {
            codedoutputstream.writeMessage(5, (com.google.protobuf.MessageLite)mixTrack_.get(k));
        }

    }

    public final int getSerializedSize()
    {
        // -1 means not yet computed. The cache is never cleared, so no field may change after the
        // first call.
        int i = memoizedSerializedSize;
        if (i != -1)
        {
            return i;
        }
        i = 0;
        if ((bitField0_ & 1) == 1)
        {
            // A field-1 entry adds its tag, its length prefix and the nested message's own size.
            i = 0 + CodedOutputStream.computeMessageSize(1, mainArtist_);
        }
        // Example: bundleForCountry holding two ASCII characters adds 1 tag byte, 1 length byte
        // and 2 data bytes, giving 4.
        if ((bitField0_ & 2) == 2)
        {
            i += CodedOutputStream.computeBytesSize(2, getBundleForCountryBytes());
        }
        for (int j = 0; j < relatedArtist_.size(); j++)
        {
            i += CodedOutputStream.computeMessageSize(3, (com.google.protobuf.MessageLite)relatedArtist_.get(j));
        }

        for (int k = 0; k < artistTrack_.size(); k++)
        {
            i += CodedOutputStream.computeMessageSize(4, (com.google.protobuf.MessageLite)artistTrack_.get(k));
        }

        for (int l = 0; l < mixTrack_.size(); l++)
        {
            i += CodedOutputStream.computeMessageSize(5, (com.google.protobuf.MessageLite)mixTrack_.get(l));
        }

        // The total is stored even when it is 0, because only -1 means not computed.
        memoizedSerializedSize = i;
        return i;
    }

    /**
     * Java serialization is handed to the lite base class, which supplies the replacement object.
     */
    protected final Object writeReplace() throws java.io.ObjectStreamException
    {
        return super.writeReplace();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at run time, so the original throwable leaves unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T)thrown;
    }

    /**
     * Builds MobileArtistBundle values: holds the field values until buildPartial()
     * copies them into a new message.
     */
    public static final class MobileArtistBundleBuilder
        extends GeneratedMessageLite.Builder<MobileArtistBundle, MobileArtistBundleBuilder>
    {
        // Presence bits as in the message (0x1 mainArtist, 0x2 bundleForCountry). 0x4
        // relatedArtist, 0x8 artistTrack, 0x10 mixTrack: set while this builder owns a list it may
        // add to.
        private int bitField0_;
        /**
         * These defaults match initFields, so an untouched builder produces a message with the
         * same field values as the default instance.
         */
        private Artist mainArtist_ = Artist.getDefaultInstance();
        private Object bundleForCountry_ = "";
        private List<RelatedArtist> relatedArtist_ = Collections.emptyList();
        private List<MobileNusic$MobileMusicVideoData> artistTrack_ = Collections.emptyList();
        private List<MobileNusic$MobileMusicVideoData> mixTrack_ = Collections.emptyList();

        private MobileArtistBundleBuilder()
        {
        }

        private static MobileArtistBundleBuilder createBuilder()
        {
            return new MobileArtistBundleBuilder();
        }

        /**
         * Lists are replaced rather than cleared in place, so a list already handed to a built
         * message is never emptied under it.
         */
        public MobileArtistBundleBuilder clear()
        {
            super.clear();
            mainArtist_ = Artist.getDefaultInstance();
            bundleForCountry_ = "";
            relatedArtist_ = Collections.emptyList();
            artistTrack_ = Collections.emptyList();
            mixTrack_ = Collections.emptyList();
            bitField0_ = 0;
            return this;
        }

        /**
         * Goes through buildPartial, which hands over owned lists as read-only. The clone and this
         * builder therefore each copy a list before their next add.
         */
        public MobileArtistBundleBuilder clone()
        {
            return createBuilder().mergeFrom(buildPartial());
        }

        public MobileArtistBundle getDefaultInstanceForType()
        {
            return MobileArtistBundle.getDefaultInstance();
        }

        /**
         * buildPartial skips the required-field check. This method adds it and throws
         * UninitializedMessageException when mainArtist or a nested required field is missing.
         */
        public MobileArtistBundle build()
        {
            MobileArtistBundle result = buildPartial();
            if (!result.isInitialized())
            {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public MobileArtistBundle buildPartial()
        {
            // The message constructor leaves every field unset, and each one is assigned below.
            MobileArtistBundle result = new MobileArtistBundle(this);
            // The message gets a read-only list; a later add copies it first.
            if ((bitField0_ & 0x4) == 0x4)
            {
                relatedArtist_ = Collections.unmodifiableList(relatedArtist_);
                bitField0_ &= ~0x4;
            }
            // The message gets a read-only list; a later add copies it first.
            if ((bitField0_ & 0x8) == 0x8)
            {
                artistTrack_ = Collections.unmodifiableList(artistTrack_);
                bitField0_ &= ~0x8;
            }
            // The message gets a read-only list; a later add copies it first.
            if ((bitField0_ & 0x10) == 0x10)
            {
                mixTrack_ = Collections.unmodifiableList(mixTrack_);
                bitField0_ &= ~0x10;
            }
            result.mainArtist_ = mainArtist_;
            result.bundleForCountry_ = bundleForCountry_;
            result.relatedArtist_ = relatedArtist_;
            result.artistTrack_ = artistTrack_;
            result.mixTrack_ = mixTrack_;
            // Only the two presence bits are passed on, because the message has no meaning for the
            // list-ownership bits.
            result.bitField0_ = bitField0_ & 0x3;
            return result;
        }

        @SuppressWarnings("unchecked")
        public MobileArtistBundleBuilder mergeFrom(MobileArtistBundle other)
        {
            if (other == MobileArtistBundle.getDefaultInstance())
            {
                return this;
            }
            if (other.hasMainArtist())
            {
                // Merging keeps sub-fields that are already set in this builder unless other also
                // sets them.
                mergeMainArtist(other.getMainArtist());
            }
            if (other.hasBundleForCountry())
            {
                bitField0_ |= 0x2;
                // The stored form, String or ByteString, is copied without decoding, and other's
                // value replaces any earlier one.
                bundleForCountry_ = other.bundleForCountry_;
            }
            if (!other.relatedArtist_.isEmpty())
            {
                if (relatedArtist_.isEmpty())
                {
                    // Shares the message's read-only list until something is added.
                    relatedArtist_ = other.relatedArtist_;
                    bitField0_ &= ~0x4;
                }
                else
                {
                    // Elements already in this builder come first, and other's elements are
                    // appended after them.
                    ensureRelatedArtistIsMutable();
                    relatedArtist_.addAll(other.relatedArtist_);
                }
            }
            if (!other.artistTrack_.isEmpty())
            {
                if (artistTrack_.isEmpty())
                {
                    // Shares the message's read-only list until something is added.
                    artistTrack_ = other.artistTrack_;
                    bitField0_ &= ~0x8;
                }
                else
                {
                    ensureArtistTrackIsMutable();
                    artistTrack_.addAll(other.artistTrack_);
                }
            }
            if (!other.mixTrack_.isEmpty())
            {
                if (mixTrack_.isEmpty())
                {
                    // Shares the message's read-only list until something is added.
                    mixTrack_ = other.mixTrack_;
                    bitField0_ &= ~0x10;
                }
                else
                {
                    ensureMixTrackIsMutable();
                    mixTrack_.addAll(other.mixTrack_);
                }
            }
            return this;
        }

        /**
         * Computed fresh on every call, unlike the message's cached answer, because a builder's
         * fields keep changing.
         */
        public final boolean isInitialized()
        {
            // Required: mainArtist.
            if ((bitField0_ & 0x1) != 0x1)
            {
                return false;
            }
            if (!mainArtist_.isInitialized())
            {
                return false;
            }
            for (RelatedArtist item : relatedArtist_)
            {
                if (!item.isInitialized())
                {
                    return false;
                }
            }
            for (MobileNusic$MobileMusicVideoData item : artistTrack_)
            {
                if (!item.isInitialized())
                {
                    return false;
                }
            }
            for (MobileNusic$MobileMusicVideoData item : mixTrack_)
            {
                if (!item.isInitialized())
                {
                    return false;
                }
            }
            return true;
        }

        public MobileArtistBundleBuilder mergeFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException
        {
            MobileArtistBundle parsedMessage = null;
            try
            {
                // parsePartialFrom skips the required-field check, so a stream without mainArtist
                // still merges without error.
                parsedMessage = (MobileArtistBundle) PARSER.parsePartialFrom(input, extensionRegistry);
            }
            catch (InvalidProtocolBufferException e)
            {
                // Whatever was read before the failure is still merged.
                parsedMessage = (MobileArtistBundle) e.getUnfinishedMessage();
                throw e;
            }
            finally
            {
                // The value is null when the exception carried no unfinished message, or when an
                // unchecked exception escaped. In either case nothing is merged.
                if (parsedMessage != null)
                {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Any earlier mainArtist is replaced outright; mergeMainArtist combines the two instead.
         */
        public MobileArtistBundleBuilder setMainArtist(Artist value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            bitField0_ |= 0x1;
            mainArtist_ = value;
            return this;
        }

        /** Merges value into the current mainArtist if one is set, else sets it. */
        public MobileArtistBundleBuilder mergeMainArtist(Artist value)
        {
            // A mainArtist that is set but equal by reference to the default instance is replaced
            // rather than merged into. Example: after setMainArtist(Artist.getDefaultInstance()),
            // a merge stores value as it is.
            if ((bitField0_ & 0x1) == 0x1 && mainArtist_ != Artist.getDefaultInstance())
            {
                // Fields set in value override the current ones, and fields present only in the
                // current artist remain.
                mainArtist_ = Artist.newBuilder(mainArtist_).mergeFrom(value).buildPartial();
            }
            else
            {
                mainArtist_ = value;
            }
            bitField0_ |= 0x1;
            return this;
        }

        /**
         * No UTF-8 check is made. The String is encoded only when the built message is sized or
         * written.
         */
        public MobileArtistBundleBuilder setBundleForCountry(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            bitField0_ |= 0x2;
            bundleForCountry_ = value;
            return this;
        }

        /**
         * On the first call after a share or a buildPartial, the current list is copied into a new
         * ArrayList. Later calls reuse that copy while bit 0x4 stays set.
         */
        private void ensureRelatedArtistIsMutable()
        {
            if ((bitField0_ & 0x4) != 0x4)
            {
                relatedArtist_ = new ArrayList<RelatedArtist>(relatedArtist_);
                bitField0_ |= 0x4;
            }
        }

        /**
         * Null is rejected before the list is touched, so a failed call leaves the builder
         * unchanged.
         */
        public MobileArtistBundleBuilder addRelatedArtist(RelatedArtist value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            ensureRelatedArtistIsMutable();
            relatedArtist_.add(value);
            return this;
        }

        /**
         * Same copy-on-first-add rule as ensureRelatedArtistIsMutable, using bit 0x8.
         */
        private void ensureArtistTrackIsMutable()
        {
            if ((bitField0_ & 0x8) != 0x8)
            {
                artistTrack_ = new ArrayList<MobileNusic$MobileMusicVideoData>(artistTrack_);
                bitField0_ |= 0x8;
            }
        }

        /**
         * Null is rejected before any copy, so a failed call leaves the builder unchanged.
         */
        public MobileArtistBundleBuilder addArtistTrack(MobileNusic$MobileMusicVideoData value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            ensureArtistTrackIsMutable();
            artistTrack_.add(value);
            return this;
        }

        /**
         * Same copy-on-first-add rule as ensureRelatedArtistIsMutable, using bit 0x10.
         */
        private void ensureMixTrackIsMutable()
        {
            if ((bitField0_ & 0x10) != 0x10)
            {
                mixTrack_ = new ArrayList<MobileNusic$MobileMusicVideoData>(mixTrack_);
                bitField0_ |= 0x10;
            }
        }

        /**
         * Null is rejected before any copy, so a failed call leaves the builder unchanged.
         */
        public MobileArtistBundleBuilder addMixTrack(MobileNusic$MobileMusicVideoData value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            ensureMixTrackIsMutable();
            mixTrack_.add(value);
            return this;
        }
    }

    /**
     * Reads MobileArtistBundle through its (CodedInputStream, ExtensionRegistryLite)
     * constructor.
     */
    private static final class MobileArtistBundleParser
        extends com.google.protobuf.AbstractParser<MobileArtistBundle>
    {
        /**
         * A message comes back even when required fields are missing, so checking them is left to
         * the caller.
         */
        public MobileArtistBundle parsePartialFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return new MobileArtistBundle(input, extensionRegistry);
        }
    }
}
