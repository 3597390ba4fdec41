/*
 * Turns player and ad events into HTTP pings and analytics logs for a video session. Most public
 * post methods wrap an event as a message and send it to a handler on a dedicated HandlerThread
 * started in the constructor; TrackerMessageHandler then calls the package-private methods here,
 * so those state changes run in posting order. Content viewing is split into segments of watched
 * seconds, and sendPlaybackPing reports them in batches on a growing schedule when the session is
 * sampled. Ads send the VAST tracking URIs, and resumable videos send staged stats pings.
 * startPlayback resets per-session state, and a stream URI must be set before a playback ping is
 * built.
 */
package com.norderex.flashback4dot1.core.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.model.Stream;
import com.norderex.flashback4dot1.core.model.VastAd;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.CacheDirectory;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.Util;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.HttpClient;

public class VideoAdPingTracker extends AbstractCachingLoader implements AsyncCallback, AdTrackingCallbacks {
    private static final Uri videoSearchUri;
    private static final SecureRandom secureRandom;
    // Delays between successive playback pings; the last one repeats.
    static final long[] retryDelaysMs;
    static final Uri youtubeStatsUri;
    private final String appVersion;
    /**
     * Maps each referrer id to its Referrer; ids are unique, enforced by addReferrers.
     */
    private Map referrers;
    private final Random random;
    Referrer referrer;
    private final HandlerThread handlerThread;
    private int segmentStartSeconds;
    final Analytics analytics;
    final AsyncRequestQueue pinger;
    final VolumeProvider volumeProvider;
    final String playerStyle;
    final int samplingWeight;
    /**
     * Pairs of start and end seconds for segments closed since the last playback ping.
     */
    final ArrayList segments;
    final boolean playbackFlag;
    protected final Handler handler;
    /**
     * Time of the last playback ping, from which scheduleSegmentPing counts the next delay.
     */
    long lastSegmentStartMs;
    long startTime;
    Uri streamUri;
    String videoId;
    String playlistId;
    String playbackId;
    int playlistIndex;
    VastAd vastAd;
    int currentSeconds;
    Stream.Quality quality;
    /**
     * Stage of the resumable stats pings: 1 to 3 are pending stages, 4 means all were sent.
     */
    int pingStage;
    /**
     * Next ad quartile to report: 0 before the ad starts, 5 after an error closes it.
     */
    int quartileIndex;
    /**
     * Playback pings sent in this session; 0 marks the first ping and 400 is the cap.
     */
    int segmentCount;
    int rebufferCount;
    boolean engagedViewSent;
    boolean resumable;
    boolean playbackStarted;
    boolean isAdPlaying;
    /**
     * Result of the sampling draw in startPlayback; gates segments and every playback ping after
     * the first.
     */
    boolean shouldPing;
    /**
     * Set by an end message so the stop that follows is not logged as PlayStopped.
     */
    boolean pendingEnd;
    boolean segmentOpen;
    protected boolean muted;
    static final Pattern itagPattern;

    @Override
    public final void forwardMessage(final Message message) {
        // Copies the message into a new one aimed at this tracker's handler, leaving the caller's
        // message untouched.
        final Message copy = Message.obtain(this.handler);
        copy.copyFrom(message);
        this.handler.sendMessage(copy);
    }

    public VideoAdPingTracker(final HttpClient httpClient, final Executor executor, final CacheDirectory cacheDirectory, final Context context, final Analytics analytics, final int samplingWeight, final boolean playbackFlag) {
        // Uses "android" as the player style sent as the ps parameter.
        this(httpClient, executor, cacheDirectory, context, analytics, samplingWeight, playbackFlag, "android");
    }

    private VideoAdPingTracker(final HttpClient httpClient, final Executor executor, final CacheDirectory cacheDirectory, final Context context, final Analytics analytics, final int samplingWeight, final boolean playbackFlag, final String playerStyle) {
        // The app version string joins the app version and the SDK level with an underscore and is
        // sent as the av parameter.
        this(httpClient, executor, cacheDirectory, VideoAdPingTracker.secureRandom, new AudioVolumeProvider(context), analytics, Util.getAppVersion(context) + "_" + Build.VERSION.SDK_INT, samplingWeight, playbackFlag, playerStyle);
    }

    private VideoAdPingTracker(final HttpClient httpClient, final Executor executor, final CacheDirectory cacheDirectory, final Random random, final VolumeProvider volumeProvider, final Analytics analytics, final String appVersion, final int samplingWeight, final boolean playbackFlag, final String playerStyle) {
        super(executor, httpClient, cacheDirectory);
        this.random = random;
        this.pinger = createRequestQueue(this.executor, HttpClients.defaultConverter());
        this.analytics = (Analytics) Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.volumeProvider = (VolumeProvider) Preconditions.checkNotNull(volumeProvider, "volumeProvider cannot be null");
        this.appVersion = appVersion;
        this.segments = new ArrayList();
        this.samplingWeight = samplingWeight;
        this.playbackFlag = playbackFlag;
        this.playerStyle = Preconditions.checkNotEmpty(playerStyle, "playerStyle cannot be empty");
        this.handlerThread = new HandlerThread(this.getClass().getName());
        // The thread is started here, and its looper runs until a quit message (105) is handled.
        this.handlerThread.start();
        this.handler = new TrackerMessageHandler(this, this.handlerThread.getLooper());
        this.referrers = new HashMap();
        // Built-in referrers are registered first, so later addReferrers calls cannot replace
        // them.
        addReferrers(ReferrerSource.getAll());
    }

    @Override
    public final void postVideo(final Video video) {
        // The array order must match the unpacking in case 101; the duration arrives as
        // playlistIndex, which playback pings send as len.
        this.handler.sendMessage(Message.obtain(this.handler, 101, new Object[]{video.id, video.claimed, video.duration}));
    }

    final void setVideoInfo(final String videoId, final boolean resumable, final int playlistIndex) {
        this.videoId = videoId;
        this.playlistIndex = playlistIndex;
        this.resumable = resumable;
        // A resumable video starts with a fresh playlist id and stats stage 1.
        if (this.resumable) {
            this.resetPlaylistId();
        }
    }

    @Override
    public final void postVastAd(final VastAd vastAd) {
        this.handler.sendMessage(Message.obtain(this.handler, 102, vastAd));
    }

    final void applyVastAd(final VastAd vastAd) {
        this.vastAd = vastAd;
    }

    @Override
    public final void postQuality(final Stream.Quality quality) {
        this.handler.sendMessage(Message.obtain(this.handler, 103, quality));
    }

    final void applyQuality(final Stream.Quality quality) {
        this.quality = quality;
        // A new quality ends any ad state and resets quartile progress.
        this.isAdPlaying = false;
        this.quartileIndex = 0;
    }

    @Override
    public final void postAdStart() {
        this.handler.sendEmptyMessage(104);
    }

    final void startAd() {
        this.isAdPlaying = true;
        // Resetting quartileIndex to 0 makes the next resume send the impression and start pings.
        this.quartileIndex = 0;
        this.engagedViewSent = false;
    }

    final void resetPlaylistId() {
        this.playlistId = this.generateNonce();
        this.pingStage = 1;
    }

    @Override
    public final void postQuit() {
        this.handler.sendEmptyMessage(105);
    }

    @Override
    public final void postClickthrough() {
        this.handler.sendEmptyMessage(106);
    }

    @Override
    public final void postTitleClick() {
        this.handler.sendEmptyMessage(110);
    }

    @Override
    public final void postSkipShown() {
        this.handler.sendEmptyMessage(109);
    }

    @Override
    public final void postSkip() {
        this.handler.sendEmptyMessage(108);
    }

    // Quartile (0-4) of the ad reached at the given position.
    static int computeQuartile(final int positionMs, final int durationMs) {
        // Integer division, e.g. 16000 of 30000 gives 2 and a position equal to the duration gives
        // 4; a zero duration gives 0 instead of dividing by zero.
        return (durationMs > 0) ? (4 * positionMs / durationMs) : 0;
    }

    boolean pingUri(final Uri uri) {
        // Returns whether a request was queued; the result comes back to onError or onSuccess.
        final boolean pinged = uri != null;
        if (pinged) {
            final String message = "Pinging " + uri;
            L.debug();
            this.pinger.request(uri, this);
        }
        return pinged;
    }

    boolean pingUris(final List list) {
        boolean pinged;
        // Returns true only for a non-empty list, which lets the quartile loop stop at the first
        // quartile that has URIs.
        if (list != null && list.size() > 0) {
            for (final Uri uri : (List<Uri>) list) {
                final String message = "Pinging " + uri;
                L.debug();
                this.pinger.request(uri, this);
            }
            pinged = true;
        } else {
            pinged = false;
        }
        return pinged;
    }

    List getQuartilePingUris(final int quartile) {
        List uris;
        // Quartiles 0 and 4 have no list here because start and complete pings are sent by the
        // resume and end messages.
        switch (quartile) {
            case 1:
                uris = this.vastAd.firstQuartilePingUris;
                break;
            case 2:
                uris = this.vastAd.midpointPingUris;
                break;
            case 3:
                uris = this.vastAd.thirdQuartilePingUris;
                break;
            default:
                uris = null;
                break;
        }
        return uris;
    }

    Uri buildStatsPingUri(final int positionMs) {
        // Start and end are both the position in seconds, e.g. 20000 ms gives "20.0"; ctp carries
        // the current stage.
        final String time = formatSeconds((long) positionMs);
        return VideoAdPingTracker.youtubeStatsUri.buildUpon().appendQueryParameter("docid", this.videoId).appendQueryParameter("plid", this.playlistId).appendQueryParameter("ps", this.playerStyle).appendQueryParameter("yttk", "1").appendQueryParameter("st", time).appendQueryParameter("et", time).appendQueryParameter("el", "detailpage").appendQueryParameter("ctp", Integer.toString(this.pingStage)).build();
    }

    void sendPlaybackPing() {
        // The first ping of a session is sent even when the session was not sampled; later pings
        // need shouldPing.
        if (this.shouldPing || this.segmentCount == 0) {
            final boolean segmentOpen = this.segmentOpen;
            if (this.segmentOpen) {
                // Closes an open segment so the seconds watched up to now go into this ping; it is
                // reopened after the list is cleared.
                this.endSegment();
            }
            final Uri.Builder builder = this.buildPingUriBuilder(formatSeconds(this.clock.now() - this.startTime), this.videoId, "detailpage", this.playlistIndex, this.playerStyle);
            builder.appendQueryParameter("plid", this.playbackId);
            // The weight is sent in tenths, e.g. samplingWeight 5 becomes "0.5".
            builder.appendQueryParameter("sw", String.format(Locale.US, "%.1f", this.samplingWeight / 10.0f));
            // The first ping reports an empty 0.0 range; later pings carry the rebuffer count and
            // the segments collected since the last ping.
            if (this.segmentCount == 0) {
                if (this.playbackFlag) {
                    builder.appendQueryParameter("playback", "1");
                }
                builder.appendQueryParameter("st", "0.0");
                builder.appendQueryParameter("et", "0.0");
            } else {
                builder.appendQueryParameter("nbe", Integer.toString(this.rebufferCount));
                final List list = this.segments;
                final StringBuilder starts = new StringBuilder();
                final StringBuilder ends = new StringBuilder();
                for (final Pair pair : (List<Pair>) list) {
                    // Segments (0,12) and (20,31) give st "0.0,20.0" and et "12.0,31.0" once the
                    // trailing commas are cut below.
                    starts.append(String.format(Locale.US, "%.1f,", ((Integer) pair.first).floatValue()));
                    ends.append(String.format(Locale.US, "%.1f,", ((Integer) pair.second).floatValue()));
                }
                Pair<String, String> joined;
                if (list.isEmpty()) {
                    joined = Pair.create("", "");
                } else {
                    joined = Pair.create(starts.substring(0, starts.length() - 1), ends.substring(0, ends.length() - 1));
                }
                if (!TextUtils.isEmpty(joined.first)) {
                    builder.appendQueryParameter("st", joined.first);
                    builder.appendQueryParameter("et", joined.second);
                }
            }
            if (this.referrer != null) {
                if (!TextUtils.isEmpty(this.referrer.sourceId)) {
                    builder.appendQueryParameter("sourceid", this.referrer.sourceId);
                }
                if (!TextUtils.isEmpty(this.referrer.sourceDetail)) {
                    builder.appendQueryParameter("sdetail", this.referrer.sourceDetail);
                }
            }
            final Uri streamUri = this.streamUri;
            // The itag is read from the stream URI, e.g. a URI containing "itag=22" or "itag/22"
            // adds fmt=22; a null stream URI would fail here.
            final Matcher matcher = VideoAdPingTracker.itagPattern.matcher(streamUri.toString());
            String itag;
            if (matcher.find()) {
                itag = matcher.group(1);
            } else {
                itag = null;
            }
            if (TextUtils.isEmpty(itag)) {
                L.warn("Unable to infer iTag [videoId=" + this.videoId + ", streamUri=" + this.streamUri + "]");
            } else {
                builder.appendQueryParameter("fmt", itag);
            }
            this.onPingUriBuilt(builder);
            this.pingUri(builder.build());
            this.rebufferCount = 0;
            // Resets the counters for the next batch and anchors the next scheduled ping at this
            // moment.
            this.lastSegmentStartMs = this.clock.now();
            this.segments.clear();
            if (segmentOpen) {
                this.startSegment();
            }
            ++this.segmentCount;
            if (this.shouldPing) {
                long delay;
                // Delays follow the send count, e.g. 10000 ms after the first ping, 20000 after
                // the second, then 40000 for every later one.
                if (this.segmentCount <= VideoAdPingTracker.retryDelaysMs.length) {
                    delay = VideoAdPingTracker.retryDelaysMs[this.segmentCount - 1];
                } else {
                    delay = VideoAdPingTracker.retryDelaysMs[VideoAdPingTracker.retryDelaysMs.length - 1];
                }
                this.handler.sendEmptyMessageDelayed(107, delay);
            }
        }
    }

    Uri buildAdVssPingUri() {
        // Ad pings use the ad's video id, the adunit label, the ad duration as length and a fixed
        // style; the time fields all use currentSeconds.
        final Uri.Builder builder = this.buildPingUriBuilder(Integer.toString(this.currentSeconds), this.vastAd.adVideoId, "adunit", this.vastAd.duration, "trueview-instream");
        builder.appendQueryParameter("tv", "1");
        builder.appendQueryParameter("st", Integer.toString(this.currentSeconds));
        builder.appendQueryParameter("et", Integer.toString(this.currentSeconds));
        builder.appendQueryParameter("content_v", this.vastAd.originalVideoId);
        builder.appendQueryParameter("eurl", "http://www.youtube.com/watch?v=" + this.vastAd.originalVideoId);
        builder.appendQueryParameter("vol", Integer.toString(this.volumeProvider.getVolumePercent()));
        return builder.build();
    }

    // 12 random bytes as URL-safe Base64 without line wrapping.
    private String generateNonce() {
        final byte[] array = new byte[12];
        this.random.nextBytes(array);
        return Base64.encodeToString(array, 10);
    }

    @Override
    public final void startPlayback() {
        this.playbackId = this.generateNonce();
        this.startTime = this.clock.now();
        // Drops any periodic ping left over from the previous session.
        this.handler.removeMessages(107);
        this.segmentOpen = false;
        // nextInt(10) gives 0–9, so a samplingWeight of 3 pings for about three in ten sessions,
        // 10 or more always, and 0 never.
        final int next = this.random.nextInt(10);
        final boolean shouldPing = this.samplingWeight > next;
        final String message = "VSS sampling weight is " + this.samplingWeight + ", generated number is " + next + ", will ping - " + shouldPing;
        L.debug();
        this.shouldPing = shouldPing;
        this.segments.clear();
        this.playbackStarted = false;
        this.segmentCount = 0;
        this.rebufferCount = 0;
        this.lastSegmentStartMs = 0L;
        this.onVideoId(this.videoId);
    }

    /**
     * Hook for subclasses; called with the current video id at the end of startPlayback.
     */
    protected void onVideoId(final String videoId) {
    }

    @Override
    public final void setStreamUri(final Uri streamUri, final boolean muted) {
        this.streamUri = streamUri;
        this.muted = muted;
    }

    @Override
    public final void reportPlayStarted() {
        this.analytics.logPlaybackEvent("PlayStarted", this.quality, this.muted, this.playlistIndex);
    }

    @Override
    public final void cancelSegmentPing() {
        this.handler.removeMessages(107);
    }

    @Override
    public final void scheduleSegmentPing() {
        // Resumes the schedule only after the first ping, below the cap, when no ping is queued
        // and the session is sampled.
        if (this.segmentCount <= 0 || this.segmentCount >= 400) {
            return;
        }
        if (this.handler.hasMessages(107)) {
            return;
        }
        if (!this.shouldPing) {
            return;
        }
        // Walk the ping schedule from the last ping to the first slot that is not in the past.
        long lastSegmentStartMs = this.lastSegmentStartMs;
        // E.g. last ping at 0, segmentCount 2, now 35000: the walk reaches 20000, then 60000, so
        // the ping is queued in 25000 ms.
        final long now = this.clock.now();
        int segmentCount;
        for (segmentCount = this.segmentCount; segmentCount <= VideoAdPingTracker.retryDelaysMs.length && lastSegmentStartMs < now; lastSegmentStartMs += VideoAdPingTracker.retryDelaysMs[segmentCount - 1], ++segmentCount) {
        }
        if (lastSegmentStartMs < now) {
            // Past the schedule it rounds up to the next 40000 ms step, e.g. last 0 and now 100000
            // give 0 + 3 × 40000 = 120000.
            lastSegmentStartMs += (1L + (now - lastSegmentStartMs) / VideoAdPingTracker.retryDelaysMs[VideoAdPingTracker.retryDelaysMs.length - 1]) * VideoAdPingTracker.retryDelaysMs[VideoAdPingTracker.retryDelaysMs.length - 1];
        }
        this.handler.sendEmptyMessageDelayed(107, lastSegmentStartMs - now);
    }

    @Override
    public final void setReferrer(final String key) {
        final Referrer referrer = (Referrer) this.referrers.get(key);
        // An unknown key clears the referrer, so later pings omit sourceid and sdetail.
        if (referrer == null) {
            L.warn("Referrer cannot be recognized");
        }
        this.referrer = referrer;
    }

    final Uri.Builder buildPingUriBuilder(final String relativeTime, final String docId, final String eventLabel, final int length, final String style) {
        // Common base for playback and ad pings; callers add their own time range and extra
        // parameters.
        return VideoAdPingTracker.videoSearchUri.buildUpon().appendQueryParameter("docid", docId).appendQueryParameter("app", "youtube_gdata").appendQueryParameter("ns", "yt").appendQueryParameter("len", Integer.toString(length)).appendQueryParameter("el", eventLabel).appendQueryParameter("ps", style).appendQueryParameter("rt", relativeTime).appendQueryParameter("av", this.appVersion);
    }

    /**
     * Hook letting subclasses add parameters just before a playback ping is sent.
     */
    protected void onPingUriBuilt(final Uri.Builder builder) {
    }

    private static String formatSeconds(final long millis) {
        // Milliseconds as seconds with one decimal, e.g. 12300 becomes "12.3".
        return String.format(Locale.US, "%.1f", millis / 1000.0f);
    }

    final void startSegment() {
        // Opens a segment only outside ads, below the 400-ping cap and in sampled sessions,
        // starting at the current second.
        if (!this.segmentOpen && !this.isAdPlaying && this.segmentCount < 400) {
            if (!this.shouldPing) {
                return;
            }
            this.segmentOpen = true;
            this.segmentStartSeconds = this.currentSeconds;
        }
    }

    final void endSegment() {
        // Ad playback never closes a content segment.
        if (this.segmentOpen && !this.isAdPlaying) {
            this.segmentOpen = false;
            // Segments of three seconds or less are not recorded.
            final int duration = this.currentSeconds - this.segmentStartSeconds;
            if (duration > 3) {
                this.segments.add(Pair.create(this.segmentStartSeconds, this.currentSeconds));
            }
        }
    }

    @Override
    public final boolean isPlaybackFlag() {
        return this.playbackFlag;
    }

    @Override
    public final void addReferrers(final List list) {
        for (final Referrer referrer : (List<Referrer>) list) {
            // Throws on an id that is already registered, including a repeat within the same list.
            Preconditions.checkArgument(!this.referrers.containsKey(referrer.id), "Cannot override an existing referrer value");
            this.referrers.put(referrer.id, referrer);
        }
    }

    @Override
    public final void onError(final Object request, final Exception ex) {
        // Failed pings are only logged and are not retried.
        final String message = "Ping failed " + (Uri) request;
        L.warn();
    }

    @Override
    public final void onSuccess(final Object request, final Object result) {
    }

    @Override
    public final void postResume() {
        this.handler.sendEmptyMessage(2);
    }

    @Override
    public final void postStop() {
        this.handler.sendEmptyMessage(3);
    }

    @Override
    public final void postEnd() {
        this.handler.sendEmptyMessage(4);
    }

    @Override
    public final void postRebuffer() {
        this.handler.sendEmptyMessage(6);
    }

    @Override
    public final void postSegmentStart() {
        this.handler.sendEmptyMessage(7);
    }

    @Override
    public final void postCurrentTime(final int positionMs) {
        // The position in milliseconds travels in arg1.
        Message.obtain(this.handler, 8, positionMs, 0).sendToTarget();
    }

    @Override
    public final void postPause() {
        this.handler.sendEmptyMessage(9);
    }

    @Override
    public final void postPlaybackStart() {
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public final void postProgress(final int positionMs, final int durationMs, final int extra) {
        // The position goes in arg1, extra in arg2 and the duration as a boxed Integer in obj,
        // which case 10 casts back.
        Message.obtain(this.handler, 10, positionMs, extra, durationMs).sendToTarget();
    }

    static {
        videoSearchUri = Uri.parse("http://video.google.com/s");
        secureRandom = new SecureRandom();
        youtubeStatsUri = Uri.parse("http://s2.youtube.com/s?ns=yt");
        // Captures the digits after "itag=" or "itag/".
        itagPattern = Pattern.compile("itag[/=](\\d+)");
        retryDelaysMs = new long[]{10000L, 20000L, 40000L};
    }
}
