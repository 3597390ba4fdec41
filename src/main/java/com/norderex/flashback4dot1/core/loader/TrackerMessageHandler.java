/*
 * Applies each tracker event to VideoAdPingTracker's state on the handler thread, one message at a
 * time, so its fields change in the order events were posted. Codes 1–10 are playback events and
 * choose between ad tracking pings (when isAdPlaying) and content analytics with segment
 * bookkeeping. Codes 101–110 carry setup data, ad interactions, the periodic playback ping and
 * shutdown. Flags such as pendingEnd, engagedViewSent and quartileIndex carry state from one
 * message to the next.
 */
package com.norderex.flashback4dot1.core.loader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norderex.flashback4dot1.core.model.Stream;
import com.norderex.flashback4dot1.core.model.VastAd;

import java.util.List;

// Runs the tracker's work on its own thread; message codes come from VideoAdPingTracker.
final class TrackerMessageHandler extends Handler
{
    final VideoAdPingTracker tracker;
    
    public TrackerMessageHandler(final VideoAdPingTracker tracker, final Looper looper) {
        super(looper);
        this.tracker = tracker;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            // Playback start: the first start outside an ad sends the initial playback ping and
            // logs PlayStarted; later starts only clear pendingEnd.
            case 1: {
                if (this.tracker.vastAd != null && this.tracker.vastAd.isDummy()) {
                    this.tracker.pingUris(this.tracker.vastAd.impressionUris);
                }
                if (!this.tracker.isAdPlaying && !this.tracker.playbackStarted) {
                    this.tracker.playbackStarted = true;
                    this.tracker.sendPlaybackPing();
                    this.tracker.reportPlayStarted();
                }
                this.tracker.pendingEnd = false;
                break;
            }
            case 2: {
                if (this.tracker.isAdPlaying) {
                    // A quartileIndex of 0 means the ad has not started yet, so the first resume
                    // sends impression and start pings; later resumes count as resumes.
                    if (this.tracker.quartileIndex == 0) {
                        this.tracker.pingUris(this.tracker.vastAd.impressionUris);
                        this.tracker.pingUris(this.tracker.vastAd.startPingUris);
                        this.tracker.quartileIndex = 1;
                    }
                    else {
                        this.tracker.pingUris(this.tracker.vastAd.resumePingUris);
                    }
                }
                // Outside an ad this opens a watched segment; startSegment ignores the call while
                // an ad plays.
                this.tracker.startSegment();
                break;
            }
            case 3: {
                if (this.tracker.isAdPlaying) {
                    this.tracker.pingUris(this.tracker.vastAd.closePingUris);
                    break;
                }
                // A stop that directly follows an end is not logged as PlayStopped; the pendingEnd
                // flag set by the end message is consumed here instead.
                if (!this.tracker.pendingEnd) {
                    this.tracker.analytics.logPlaybackEvent("PlayStopped", this.tracker.quality, this.tracker.muted, this.tracker.currentSeconds);
                }
                else {
                    this.tracker.pendingEnd = false;
                }
                this.tracker.endSegment();
                break;
            }
            case 4: {
                if (this.tracker.isAdPlaying) {
                    // An ad that ends before the 30-second mark still gets its engaged-view pings,
                    // but only once per ad.
                    if (!this.tracker.engagedViewSent) {
                        this.tracker.pingUris(this.tracker.vastAd.engagedViewPingUris);
                        if (this.tracker.vastAd.shouldPingVssOnEngaged && this.tracker.vastAd.adVideoId != null) {
                            this.tracker.pingUri(this.tracker.buildAdVssPingUri());
                        }
                        this.tracker.engagedViewSent = true;
                    }
                    this.tracker.pingUris(this.tracker.vastAd.completePingUris);
                    this.tracker.isAdPlaying = false;
                }
                else {
                    this.tracker.analytics.logPlaybackEvent("PlayEnded", this.tracker.quality, this.tracker.muted);
                    if (this.tracker.resumable) {
                        // A resumable video gets a new playlist id and restarts its stats pings at
                        // stage 1.
                        this.tracker.resetPlaylistId();
                    }
                    this.tracker.endSegment();
                }
                this.tracker.currentSeconds = 0;
                // Marks the end so a following stop message is not logged as PlayStopped.
                this.tracker.pendingEnd = true;
                break;
            }
            case 5: {
                if (this.tracker.isAdPlaying) {
                    // quartileIndex 5 marks an ad whose close pings were already sent, so a
                    // repeated error does not resend them.
                    if (this.tracker.quartileIndex != 5) {
                        this.tracker.pingUris(this.tracker.vastAd.closePingUris);
                        this.tracker.quartileIndex = 5;
                    }
                    this.tracker.isAdPlaying = false;
                    this.tracker.analytics.trackEvent("AdPlayError", null, this.tracker.currentSeconds);
                    break;
                }
                if (message.obj != null) {
                    this.tracker.analytics.logPlaybackEvent("PlayErrorException", this.tracker.quality, this.tracker.muted, this.tracker.currentSeconds);
                }
                else if (message.arg1 == 1 && message.arg2 != 0) {
                    this.tracker.analytics.logPlaybackEvent("PlayErrorMediaUnknown" + message.arg2, this.tracker.quality, this.tracker.muted, this.tracker.currentSeconds);
                }
                else {
                    this.tracker.analytics.logPlaybackEvent("PlayError" + message.arg1, this.tracker.quality, this.tracker.muted, this.tracker.currentSeconds);
                }
                this.tracker.endSegment();
                break;
            }
            case 6: {
                // Rebuffers count only after playback has started; the current segment is closed
                // so the stalled time is not counted as watched.
                if (this.tracker.playbackStarted) {
                    ++this.tracker.rebufferCount;
                    this.tracker.endSegment();
                }
                break;
            }
            case 7: {
                if (this.tracker.playbackStarted) {
                    this.tracker.startSegment();
                }
                break;
            }
            case 8: {
                // Closes the segment at the old position before jumping, e.g. arg1 12345 ms
                // becomes currentSeconds 12.
                this.tracker.endSegment();
                this.tracker.currentSeconds = message.arg1 / 1000;
                break;
            }
            case 9: {
                if (this.tracker.isAdPlaying) {
                    this.tracker.pingUris(this.tracker.vastAd.pausePingUris);
                }
                this.tracker.endSegment();
                break;
            }
            case 10: {
                final int arg1 = message.arg1;
                this.tracker.currentSeconds = arg1 / 1000;
                if (this.tracker.isAdPlaying) {
                    // message.obj holds the duration boxed by postProgress, e.g. 16000 ms of 30000
                    // ms gives quartile 2.
                    final int quartile = VideoAdPingTracker.computeQuartile(arg1, ((Integer) message.obj).intValue());
                    if (quartile >= this.tracker.quartileIndex) {
                        // Only the highest quartile that has ping URIs is reported.
                        for (int i = quartile; i >= this.tracker.quartileIndex; --i) {
                            final List list = this.tracker.getQuartilePingUris(i);
                            if (this.tracker.pingUris(list)) {
                                break;
                            }
                        }
                        // The next unreported quartile becomes one past the reached one, so the
                        // same quartile is never pinged twice.
                        this.tracker.quartileIndex = quartile + 1;
                    }
                    if (!this.tracker.engagedViewSent && this.tracker.currentSeconds >= 30) {
                        this.tracker.pingUris(this.tracker.vastAd.engagedViewPingUris);
                        if (this.tracker.vastAd.shouldPingVssOnEngaged && this.tracker.vastAd.adVideoId != null) {
                            this.tracker.pingUri(this.tracker.buildAdVssPingUri());
                        }
                        this.tracker.engagedViewSent = true;
                    }
                    break;
                }
                // Stats pings fire once per stage: stage 1 at any position, stage 2 from 20 s,
                // stage 3 from 30 s. Each ping advances pingStage, and stage 4 matches nothing, so
                // pinging stops there.
                if (this.tracker.resumable && ((this.tracker.pingStage == 1 && arg1 >= 0) || (this.tracker.pingStage == 2 && arg1 >= 20000) || (this.tracker.pingStage == 3 && arg1 >= 30000))) {
                    final Uri build = this.tracker.buildStatsPingUri(arg1);
                    this.tracker.pingUri(build);
                    ++this.tracker.pingStage;
                }
                break;
            }
            case 101: {
                // Unpacks the array built by postVideo in its order: id, claimed flag and
                // duration.
                final String videoId = (String)((Object[])message.obj)[0];
                final boolean booleanValue = (Boolean)((Object[])message.obj)[1];
                final int intValue = (Integer)((Object[])message.obj)[2];
                this.tracker.setVideoInfo(videoId, booleanValue, intValue);
                break;
            }
            case 102: {
                final VastAd vastAd = (VastAd)message.obj;
                this.tracker.applyVastAd(vastAd);
                break;
            }
            case 103: {
                final Stream.Quality quality = (Stream.Quality)message.obj;
                this.tracker.applyQuality(quality);
                break;
            }
            case 104: {
                this.tracker.startAd();
                break;
            }
            case 105: {
                // Quits the tracker thread's looper and drops every queued message, including a
                // scheduled playback ping (107).
                Looper.myLooper().quit();
                this.removeCallbacksAndMessages((Object)null);
                break;
            }
            case 106: {
                if (this.tracker.isAdPlaying) {
                    this.tracker.pingUris(this.tracker.vastAd.clickthroughPingUris);
                }
                break;
            }
            case 107: {
                // The periodic playback ping stops once 400 have been sent in this playback.
                if (this.tracker.segmentCount < 400) {
                    this.tracker.sendPlaybackPing();
                }
                break;
            }
            case 108: {
                if (this.tracker.isAdPlaying) {
                    this.tracker.pingUris(this.tracker.vastAd.skipPingUris);
                }
                break;
            }
            case 109: {
                if (this.tracker.isAdPlaying) {
                    this.tracker.pingUris(this.tracker.vastAd.skipShownPingUris);
                }
                break;
            }
            case 110: {
                if (this.tracker.isAdPlaying) {
                    this.tracker.pingUris(this.tracker.vastAd.videoTitleClickedPingUris);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
