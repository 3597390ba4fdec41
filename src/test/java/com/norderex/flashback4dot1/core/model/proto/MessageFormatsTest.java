/*
 * Round-trips several protocol buffer messages through toByteArray() and parseFrom(), checking
 * has-flags, values, the order and repeats of repeated fields, and enum number lookup. It also
 * shows how two serialized messages merge when parsed as one, and that a missing required field is
 * refused on both the build side and the parse side. The helpers video() and assertVideo() build
 * and check a fully set music video whose strings and length are derived from one numeric tag.
 */
package com.norderex.flashback4dot1.core.model.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;
import com.norderex.flashback4dot1.core.model.proto.Notification.ServerReply;
import com.norderex.flashback4dot1.core.model.proto.Notification.ServerReply.ErrorCode;
import com.norderex.flashback4dot1.core.model.proto.Notification.SubscribeRequest;
import com.norderex.flashback4dot1.core.model.proto.Notification.UnregisterDeviceRequest;
import com.norderex.flashback4dot1.core.model.proto.Notification.UnsubscribeRequest;
import com.norderex.flashback4dot1.core.model.proto.Notification.UpdateRegistrationIdRequest;

import java.util.Arrays;

import org.junit.Test;

/**
 * Each message built with every field set survives toByteArray() and parseFrom(); missing required
 * fields are refused by build() and by parseFrom().
 */
public class MessageFormatsTest {

    @Test
    public void mobileRequestsRoundTrip() throws Exception {
        // Parsing the serialized form is the round trip: every field set on the builder must come
        // back from the bytes.
        MobileGetArtistOneCallRequest call = MobileGetArtistOneCallRequest.parseFrom(
                MobileGetArtistOneCallRequest.newBuilder().setArtistId("ar-1").setCountryCode("US")
                        .build().toByteArray());
        assertTrue(call.hasArtistId() && call.hasCountryCode());
        assertEquals("ar-1", call.getArtistId());
        assertEquals("US", call.getCountryCode());
        // toBuilder() copies every field before the change.
        MobileGetArtistOneCallRequest changed = call.toBuilder().setCountryCode("DE").build();
        assertEquals("ar-1", changed.getArtistId());
        assertEquals("DE", changed.getCountryCode());

        MobileGetMusicVideoDataRequest videos = MobileGetMusicVideoDataRequest.parseFrom(
                MobileGetMusicVideoDataRequest.newBuilder().setCountryCode("GB")
                        .addVideoId("v1").addVideoId("v2").addVideoId("v1").build().toByteArray());
        assertTrue(videos.hasCountryCode());
        assertEquals("GB", videos.getCountryCode());
        assertEquals(Arrays.asList("v1", "v2", "v1"), videos.getVideoIdList());
        // getVideoIdBytes returns the element as raw bytes; decoding them as UTF-8 gives back the
        // string that was added.
        assertEquals("v2", videos.getVideoIdBytes(1).toStringUtf8());
    }

    @Test
    public void musicVideoResponseRoundTrip() throws Exception {
        // The class name with its '$' is used as written. The two entries get opposite flags, so
        // each boolean field is seen both true and false.
        MobileNusic$MobileGetMusicVideoDataResponse response =
                MobileNusic$MobileGetMusicVideoDataResponse.parseFrom(
                        MobileNusic$MobileGetMusicVideoDataResponse.newBuilder()
                                .addMusicVideo(video("1", true)).addMusicVideo(video("2", false))
                                .build().toByteArray());
        assertEquals(2, response.getMusicVideoCount());
        assertVideo("1", true, response.getMusicVideo(0));
        assertVideo("2", false, response.getMusicVideo(1));
    }

    @Test
    public void artistBundleRoundTrip() throws Exception {
        // Every field is set, with one or two elements in each repeated field, so the checks below
        // cover both singular and repeated paths.
        MobileArtistBundle sent = MobileArtistBundle.newBuilder()
                .setMainArtist(Artist.newBuilder()
                        .setArtistId("a1").setArtistName("Ann").setBiography("Born 1970").build())
                .setBundleForCountry("FR")
                .addRelatedArtist(RelatedArtist.newBuilder()
                        .setArtistId("r1").setArtistName("Rita").build())
                .addRelatedArtist(RelatedArtist.newBuilder()
                        .setArtistId("r2").setArtistName("Rob").build())
                .addArtistTrack(video("3", true))
                .addMixTrack(video("4", false)).addMixTrack(video("5", true))
                .build();
        MobileArtistBundle bundle =
                MobileArtistBundle.parseFrom(sent.toByteArray());

        assertTrue(bundle.hasMainArtist() && bundle.hasBundleForCountry());
        Artist main = bundle.getMainArtist();
        assertTrue(main.hasArtistId() && main.hasArtistName() && main.hasBiography());
        assertEquals("a1", main.getArtistId());
        assertEquals("Ann", main.getArtistName());
        assertEquals("Born 1970", main.getBiography());
        assertEquals("FR", bundle.getBundleForCountry());
        assertEquals(2, bundle.getRelatedArtistCount());
        assertEquals("r1", bundle.getRelatedArtist(0).getArtistId());
        assertEquals("Rita", bundle.getRelatedArtist(0).getArtistName());
        // The OrBuilder accessor reads the same element through the read-only interface and must
        // agree with getRelatedArtist.
        assertEquals("r2", bundle.getRelatedArtistOrBuilder(1).getArtistId());
        assertEquals("Rob", bundle.getRelatedArtistOrBuilder(1).getArtistName());
        assertEquals(1, bundle.getArtistTrackCount());
        assertVideo("3", true, bundle.getArtistTrack(0));
        assertEquals(2, bundle.getMixTrackCount());
        assertVideo("4", false, bundle.getMixTrack(0));
        assertVideo("5", true, bundle.getMixTrack(1));

        // A second main_artist on the wire is merged into the first: id and name stay, the
        // biography is replaced.
        byte[] more = MobileArtistBundle.newBuilder()
                .setMainArtist(Artist.newBuilder()
                        .setBiography("Born 1971").buildPartial())
                .buildPartial().toByteArray();
        MobileArtistBundle merged =
                MobileArtistBundle.parseFrom(concat(sent.toByteArray(), more));
        assertEquals("a1", merged.getMainArtist().getArtistId());
        assertEquals("Ann", merged.getMainArtist().getArtistName());
        assertEquals("Born 1971", merged.getMainArtist().getBiography());
        // The second fragment carries no related artists, so appending adds nothing and the count
        // stays at 2.
        assertEquals(2, merged.getRelatedArtistCount());
    }

    @Test
    public void serverReplyRoundTrip() throws Exception {
        ServerReply reply = ServerReply.parseFrom(
                ServerReply.newBuilder().setError(ErrorCode.SERVER_ERROR).build().toByteArray());
        assertTrue(reply.hasError());
        assertSame(ErrorCode.SERVER_ERROR, reply.getError());

        // Zero bytes parse to a message with no field set, so hasError() is false.
        assertFalse(ServerReply.parseFrom(new byte[0]).hasError());
        // The value map maps wire number 0 to BAD_TOKEN and 1 to SERVER_ERROR. An unknown number
        // such as 2 yields null rather than an exception.
        assertSame(ErrorCode.BAD_TOKEN, ErrorCode.internalGetValueMap().findValueByNumber(0));
        assertSame(ErrorCode.SERVER_ERROR, ErrorCode.internalGetValueMap().findValueByNumber(1));
        assertNull(ErrorCode.internalGetValueMap().findValueByNumber(2));
    }

    @Test
    public void notificationRequestsRoundTrip() throws Exception {
        SubscribeRequest subscribe = SubscribeRequest.parseFrom(SubscribeRequest.newBuilder()
                .setDeviceId("d").setUserId("u").setAuthToken("t").setRegistrationId("reg")
                .addChannelIds("c1").addChannelIds("c2").build().toByteArray());
        assertTrue(subscribe.hasDeviceId() && subscribe.hasUserId() && subscribe.hasAuthToken()
                && subscribe.hasRegistrationId());
        // Joining the four strings with '|' checks all of them in one assertion.
        assertEquals("d|u|t|reg", subscribe.getDeviceId() + "|" + subscribe.getUserId() + "|"
                + subscribe.getAuthToken() + "|" + subscribe.getRegistrationId());
        assertEquals(Arrays.asList("c1", "c2"), subscribe.getChannelIdsList());

        UpdateRegistrationIdRequest update = UpdateRegistrationIdRequest.parseFrom(
                UpdateRegistrationIdRequest.newBuilder().setDeviceId("d").setUserId("u")
                        .setAuthToken("t").setRegistrationId("reg2").addChannelIds("c3")
                        .build().toByteArray());
        assertTrue(update.hasDeviceId() && update.hasUserId() && update.hasAuthToken()
                && update.hasRegistrationId());
        assertEquals("d|u|t|reg2", update.getDeviceId() + "|" + update.getUserId() + "|"
                + update.getAuthToken() + "|" + update.getRegistrationId());
        assertEquals(Arrays.asList("c3"), update.getChannelIdsList());

        UnregisterDeviceRequest unregister = UnregisterDeviceRequest.parseFrom(
                UnregisterDeviceRequest.newBuilder().setDeviceId("d").setUserId("u")
                        .setAuthToken("t").addChannelIds("c4").build().toByteArray());
        // The unregister and unsubscribe requests set no registration id, so only three has-flags
        // are checked.
        assertTrue(unregister.hasDeviceId() && unregister.hasUserId() && unregister.hasAuthToken());
        assertEquals("d|u|t", unregister.getDeviceId() + "|" + unregister.getUserId() + "|"
                + unregister.getAuthToken());
        assertEquals(Arrays.asList("c4"), unregister.getChannelIdsList());

        UnsubscribeRequest unsubscribe = UnsubscribeRequest.parseFrom(
                UnsubscribeRequest.newBuilder().setDeviceId("d").setUserId("u")
                        .setAuthToken("t").addChannelIds("c5").addChannelIds("c6")
                        .build().toByteArray());
        assertTrue(unsubscribe.hasDeviceId() && unsubscribe.hasUserId()
                && unsubscribe.hasAuthToken());
        assertEquals("d|u|t", unsubscribe.getDeviceId() + "|" + unsubscribe.getUserId() + "|"
                + unsubscribe.getAuthToken());
        assertEquals(Arrays.asList("c5", "c6"), unsubscribe.getChannelIdsList());
    }

    @Test
    public void missingRequiredFieldIsRefused() throws Exception {
        try {
            // build() throws UninitializedMessageException when a required field is unset, which
            // shows that country_code is required.
            MobileGetArtistOneCallRequest.newBuilder().setArtistId("ar-1").build();
            fail("build() without country_code");
        } catch (UninitializedMessageException expected) {
        }
        // buildPartial() lets the message be serialized without country_code, so the parse-side
        // check can be exercised.
        byte[] partial = MobileGetArtistOneCallRequest.newBuilder().setArtistId("ar-1")
                .buildPartial().toByteArray();
        try {
            // parseFrom() refuses the incomplete bytes with InvalidProtocolBufferException instead
            // of returning a partial message.
            MobileGetArtistOneCallRequest.parseFrom(partial);
            fail("parseFrom() without country_code");
        } catch (InvalidProtocolBufferException expected) {
        }
    }

    /** A music video with every field set, its strings tagged with {@code n}. */
    private static MobileNusic$MobileMusicVideoData video(String n, boolean flag) {
        // Strings are prefixed tags, so "3" gives "enc3", "art3" and so on. The flag sets licensed
        // and vevo, and its inverse sets partner_uploaded.
        return MobileNusic$MobileMusicVideoData.newBuilder()
                .setEncryptedId("enc" + n).setArtistId("art" + n).setArtistName("name" + n)
                .setTrackId("trk" + n).setTrackName("title" + n)
                .setLicensed(flag).setPartnerUploaded(!flag).setVevo(flag)
                .setVideoLengthInSeconds(60 * Integer.parseInt(n))
                .build();
    }

    /**
     * Expects exactly the values that video(n, flag) sets for the same n and flag, with every
     * has-flag true.
     */
    private static void assertVideo(String n, boolean flag, MobileNusic$MobileMusicVideoData v) {
        assertTrue(v.hasEncryptedId() && v.hasArtistId() && v.hasArtistName() && v.hasTrackId()
                && v.hasTrackName() && v.hasLicensed() && v.hasPartnerUploaded() && v.hasVevo()
                && v.hasVideoLengthInSeconds());
        assertEquals("enc" + n, v.getEncryptedId());
        assertEquals("art" + n, v.getArtistId());
        assertEquals("name" + n, v.getArtistName());
        assertEquals("trk" + n, v.getTrackId());
        assertEquals("title" + n, v.getTrackName());
        assertEquals(flag, v.getLicensed());
        assertEquals(!flag, v.getPartnerUploaded());
        assertEquals(flag, v.getVevo());
        assertEquals(60 * Integer.parseInt(n), v.getVideoLengthInSeconds());
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // copyOf pads with zeros up to the combined length, then b is copied over that tail
        // starting at a.length. For example, 3 bytes plus 2 bytes gives 5 bytes with b at indexes
        // 3 and 4.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
