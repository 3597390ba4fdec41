/*
 * Builds every section of the watch page and drives them as one composite outline. The static
 * create method reads list sizes, columns and labels from resources, and wires each section's
 * adapters, renderers, status views and click handlers. It passes the finished sections to the
 * private constructor, which sets their starting visibility. showVideo binds a video to the info,
 * related-videos and comments sections, then either reports the page ready at once or starts a
 * music lookup; MusicVideoLookupCallback writes back into the package-private fields and calls
 * setArtist. showBranding, clearVideo, setActionHandler and onRated forward to the matching
 * sections.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.AccountHelper;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.AccountSettings;
import com.norderex.flashback4dot1.app.adapter.ArtistListAdapter;
import com.norderex.flashback4dot1.app.adapter.ArtistTrackItemFactory;
import com.norderex.flashback4dot1.app.adapter.CompositeRendererFactory;
import com.norderex.flashback4dot1.app.adapter.GridAdapter;
import com.norderex.flashback4dot1.app.adapter.HeaderAdapter;
import com.norderex.flashback4dot1.app.adapter.VideoItemFactory;
import com.norderex.flashback4dot1.app.adapter.PaddingRendererFactory;
import com.norderex.flashback4dot1.app.adapter.PagingAdapter;
import com.norderex.flashback4dot1.app.adapter.PlusOneRendererFactory;
import com.norderex.flashback4dot1.app.adapter.SingleViewOutline;
import com.norderex.flashback4dot1.app.adapter.ThumbnailRendererFactory;
import com.norderex.flashback4dot1.app.adapter.TrackListAdapter;
import com.norderex.flashback4dot1.app.adapter.VideoBadgeRendererFactory;
import com.norderex.flashback4dot1.app.adapter.VideoListAdapter;
import com.norderex.flashback4dot1.app.adapter.VideoThumbnailFactory;
import com.norderex.flashback4dot1.app.plusone.PlusOneClient;
import com.norderex.flashback4dot1.app.prefetch.PrefetchController;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.UserSettings;
import com.norderex.flashback4dot1.core.async.ActivityCallback;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Branding;
import com.norderex.flashback4dot1.core.model.MusicVideo;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.adapter.CompositeOutline;
import com.norderex.flashback4dot1.core.adapter.ListOutline;
import com.norderex.flashback4dot1.core.adapter.ListOutlineFactory;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.core.utils.Util;

/** 
 * Presenter managing the sections of the video page: the core video information, the related videos, the comments
 * and, for music videos, the artist info, the artist's tracks and the related artists.
 * <p>
 * The video information is encapsulated by a {@link WatchInfoPresenter}, whereas the related videos are encapsulated
 * by a {@link RelatedVideosOutline}.
 */
public final class WatchPagePresenter extends CompositeOutline implements RatingListener {

    /**
     * These view-type factories are static, so every presenter shares them. HEADING_TYPE serves as
     * the heading type of all five headed sections: related videos, comments, artist info, artist
     * tracks and related artists.
     */
    private static final ListOutlineFactory HEADING_TYPE = new ListOutlineFactory("Heading");
    private static final ListOutlineFactory RELATED_VIDEO_TYPE = new ListOutlineFactory("RelatedVideo");
    private static final ListOutlineFactory RELATED_VIDEO_LIST_TYPE = new ListOutlineFactory("RelatedVideoList");
    private static final ListOutlineFactory COMMENT_TYPE = new ListOutlineFactory("Comment");

    private static final ListOutlineFactory ARTIST_TRACK_LIST_TYPE = new ListOutlineFactory("ArtistTrackList");
    private static final ListOutlineFactory RELATED_ARTIST_TYPE = new ListOutlineFactory("RelatedArtist");

    private final WatchInfoPresenter infoOutline;
    private final RelatedVideosOutline relatedVideosOutline;
    private final CommentSection commentsOutline;

    /**
     * MusicVideoLookupCallback uses these package-private fields: it calls
     * statusListener.onContentReady and fills the artist outlines.
     */
    final Activity activity;
    final MusicClient musicClient;
    final ErrorHelper errorHelper;
    final WatchStatusListener statusListener;

    /**
     * Set only by the lookup callback, when a music video is found; showVideo and clearVideo reset
     * it to null.
     */
    MusicVideo currentVideo;
    final ArtistInfoOutline artistInfoOutline;
    final ArtistTracksOutline artistTracksOutline;
    final RelatedArtistsOutline relatedArtistsOutline;

    public static WatchPagePresenter create(Activity activity, ImageClient imageClient, final MusicClient musicClient,
            GDataClient gdataClient, PlusOneClient plusOneListener, Analytics analytics, Navigator navigator,
            UserAuthorizer userAuthorizer, AccountHelper accountHelper, AccountSettings accountSettings,
            NetworkStatus networkStatusReceiver, PrefetchController prefetchController, UserSettings prefs,
            ErrorHelper errorHelper, WatchStatusListener statusListener) {

        // The page size, maximum size and first-page size are shared by the related videos,
        // comments, artist tracks and related artists lists.
        int listPageSize = activity.getResources().getInteger(R.integer.watch_list_page_size);
        int listMaxSize = activity.getResources().getInteger(R.integer.watch_list_max_size);
        int listFirstPageSize = activity.getResources().getInteger(R.integer.watch_list_first_page_size);

        // The info section builds its own parts inside WatchInfoPresenter.create.
        WatchInfoPresenter infoOutline = WatchInfoPresenter.create(activity, analytics, navigator, userAuthorizer,
                gdataClient, imageClient, networkStatusReceiver, plusOneListener);

        // This request factory is handed to RelatedVideosOutline.
        GDataRequestFactory gdataRequestFactory = gdataClient.getRequestFactory();

        // Related videos
        ListOutlineFactory itemType = RELATED_VIDEO_TYPE;
        ListOutlineFactory headingType = HEADING_TYPE;
        ListOutlineFactory listType = RELATED_VIDEO_LIST_TYPE;
        // Util.useS2Layout() chooses between two column-count resources. The item spacing resource
        // read below is reused by the track and artist grids.
        int numColumns = activity.getResources().getInteger(
                Util.useS2Layout() ? R.integer.s2_related_videos_columns : R.integer.related_videos_columns);
        int spacing = activity.getResources().getDimensionPixelSize(R.dimen.video_list_item_spacing);

        String headingLabel = activity.getResources().getString(R.string.video_info_related_label_text);
        String buttonLabel = activity.getResources().getString(R.string.load_more_label);

        VideoItemFactory itemFactory = new VideoItemFactory(activity);
        VideoThumbnailFactory thumbnailFactory = VideoThumbnailFactory
                .create(activity, imageClient, ThumbnailRendererFactory.ThumbnailSize.SMALL);
        // The highlight preference is read once, here, so a change only takes effect when a new
        // presenter is created.
        boolean showHighlight = prefs.shouldShowHighlight(activity);
        VideoBadgeRendererFactory contentFactory = new VideoBadgeRendererFactory(activity, musicClient,
                prefetchController, showHighlight, 15, true);
        PaddingRendererFactory paddingFactory = new PaddingRendererFactory(activity.getResources().getDimensionPixelSize(
                R.dimen.watch_normal_padding), 0, activity.getResources().getDimensionPixelSize(
                R.dimen.watch_normal_padding), 0);

        // Renderer factories are chained in the order item, thumbnail, badge, padding. The +1
        // renderer is appended last, and only when a plusOneListener is given.
        CompositeRendererFactory rendererFactory = new CompositeRendererFactory().addRendererFactory(itemFactory)
                .addRendererFactory(thumbnailFactory).addRendererFactory(contentFactory).addRendererFactory(paddingFactory);
        if (plusOneListener != null) {
            rendererFactory.addRendererFactory(new PlusOneRendererFactory(activity, plusOneListener));
        }

        // The related-video adapter pages itself with the three shared sizes and fetches through
        // the GData requester. RelatedVideosOutline receives this same adapter along with the body
        // outline and status view.
        VideoListAdapter bodyAdapter = new VideoListAdapter(activity, R.layout.detailed_video_item, rendererFactory,
                gdataClient.getRequester(), errorHelper, listPageSize, listMaxSize, listFirstPageSize, itemType);
        // The grid lays the adapter out in numColumns columns with the given spacing, and routes
        // taps to RelatedVideoClickHandler.
        GridAdapter gridAdapter = new GridAdapter(bodyAdapter, activity.getLayoutInflater(), listType, numColumns,
                spacing, new RelatedVideoClickHandler(analytics, navigator), null);
        // Each list section repeats one shape: a grid and a status view with a load-more label,
        // joined in a body composite, which a HeaderAdapter then heads.
        StatusViewHolder buttonStatusOutline = new StatusViewHolder(activity.getLayoutInflater(), null, buttonLabel);
        CompositeOutline bodyOutline = new CompositeOutline(gridAdapter, buttonStatusOutline);
        HeaderAdapter headerAdapter = new HeaderAdapter(activity, headingType, headingLabel, bodyOutline);
        RelatedVideosOutline relatedVideosOutline = new RelatedVideosOutline(activity, userAuthorizer,
                gdataRequestFactory, listPageSize, bodyOutline, headerAdapter, buttonStatusOutline, bodyAdapter);

        // Comments build their own adapters inside CommentSection.create, using the same sizes
        // plus COMMENT_TYPE and the shared HEADING_TYPE.
        CommentSection commentsOutline = CommentSection.create(activity, accountHelper, accountSettings, analytics,
                gdataClient, errorHelper, listPageSize, listMaxSize, listFirstPageSize, COMMENT_TYPE, HEADING_TYPE);

        // Artist info
        ListOutlineFactory artistInfoType = HEADING_TYPE;
        // The artist info view is inflated once, with no parent. The same instance goes both to
        // the holder that displays it and to ArtistInfoOutline.
        View artistInfo = activity.getLayoutInflater().inflate(R.layout.artist_info, null);
        SingleViewOutline artistInfoHolder = new SingleViewOutline(artistInfo);
        String artistBioLabel = activity.getString(R.string.artist_bio);
        HeaderAdapter artistInfoAdapter =
            new HeaderAdapter(activity, artistInfoType, artistBioLabel,
                artistInfoHolder);
        ArtistInfoOutline artistInfoOutline =
            new ArtistInfoOutline(activity, artistInfo, artistInfoAdapter, artistInfoHolder);

        // Tracks by the artist
        ListOutlineFactory artistTracksHeadingType = HEADING_TYPE;
        ListOutlineFactory trackListType = ARTIST_TRACK_LIST_TYPE;
        int trackColumns = activity.getResources().getInteger(R.integer.artist_tracks_columns);
        int trackSpacing =
            activity.getResources().getDimensionPixelSize(R.dimen.video_list_item_spacing);
        String trackButtonLabel = activity.getResources().getString(R.string.load_more_label);

        ArtistTrackItemFactory trackFactory = new ArtistTrackItemFactory(activity, imageClient);
        // Tracks are layered as raw adapter, then PagingAdapter, then ListOutline, then grid.
        // ArtistTracksOutline gets the paging layer, while the click handler gets the raw
        // trackAdapter.
        TrackListAdapter trackAdapter = new TrackListAdapter(activity,
            R.layout.artist_track_item, trackFactory);
        PagingAdapter trackPagingOutline =
            new PagingAdapter(trackAdapter, listPageSize, listMaxSize, listFirstPageSize);
        ListOutline trackBodyOutline = new ListOutline(trackPagingOutline, true);
        GridAdapter trackGridAdapter = new GridAdapter(trackBodyOutline, activity.getLayoutInflater(),
            trackListType, trackColumns, trackSpacing,
            new ArtistTrackClickHandler(trackAdapter, analytics, navigator), null);
        StatusViewHolder trackStatusOutline =
            new StatusViewHolder(activity.getLayoutInflater(), null, trackButtonLabel);
        CompositeOutline artistTracksBodyOutline = new CompositeOutline(trackGridAdapter, trackStatusOutline);
        // Unlike the other section headers, this one is built without a label string.
        HeaderAdapter trackHeaderAdapter =
            new HeaderAdapter(activity, artistTracksHeadingType, artistTracksBodyOutline);
        ArtistTracksOutline artistTracksOutline =
            new ArtistTracksOutline(activity, gdataClient, trackPagingOutline, trackHeaderAdapter,
                artistTracksBodyOutline, trackStatusOutline);

        // Related artists
        ListOutlineFactory relatedArtistsHeadingType = HEADING_TYPE;
        ListOutlineFactory relatedArtistType = RELATED_ARTIST_TYPE;
        // The artist grid reads its own column-count resource, separate from the related-videos
        // and tracks grids.
        int artistColumns =
            activity.getResources().getInteger(R.integer.related_artist_tracks_columns);
        int artistSpacing =
            activity.getResources().getDimensionPixelSize(R.dimen.video_list_item_spacing);
        String relatedArtistsLabel = activity.getResources().getString(R.string.related_artists);
        String loadMoreLabel = activity.getResources().getString(R.string.load_more_label);

        // The raw artist adapter goes to RelatedArtistClickHandler. RelatedArtistsOutline gets the
        // PagingAdapter around it and reads an inner adapter back through getAdapter.
        ArtistListAdapter rawRelatedArtistsAdapter = new ArtistListAdapter(activity);
        PagingAdapter relatedArtistsAdapter =
            new PagingAdapter(rawRelatedArtistsAdapter, listPageSize, listMaxSize,
                listFirstPageSize);
        ListOutline relatedArtistsBodyOutline = new ListOutline(relatedArtistsAdapter, true);
        GridAdapter relatedArtistsGridAdapter =
            new GridAdapter(relatedArtistsBodyOutline, activity.getLayoutInflater(),
                relatedArtistType, artistColumns, artistSpacing,
                new RelatedArtistClickHandler(rawRelatedArtistsAdapter, analytics, navigator),
                null);
        StatusViewHolder relatedArtistsStatusOutline =
            new StatusViewHolder(activity.getLayoutInflater(), null, loadMoreLabel);
        CompositeOutline relatedArtistsBodyLOutline =
            new CompositeOutline(relatedArtistsGridAdapter, relatedArtistsStatusOutline);
        HeaderAdapter relatedArtistsHeaderAdapter =
            new HeaderAdapter(activity, relatedArtistsHeadingType,
                relatedArtistsLabel, relatedArtistsBodyLOutline);
        RelatedArtistsOutline relatedArtistsOutline =
            new RelatedArtistsOutline(activity, relatedArtistsAdapter,
                relatedArtistsHeaderAdapter, relatedArtistsBodyLOutline,
                relatedArtistsStatusOutline);

        return new WatchPagePresenter(activity, musicClient,  errorHelper,  statusListener, infoOutline, relatedVideosOutline, commentsOutline, 
        		artistInfoOutline,
                artistTracksOutline,
                relatedArtistsOutline);
    }

    private WatchPagePresenter(Activity activity,
                               MusicClient musicClient,
                               ErrorHelper errorHelper,
                               WatchStatusListener statusListener,
                               WatchInfoPresenter infoOutline,
                               RelatedVideosOutline relatedVideosOutline,
                               CommentSection commentsOutline, 
                               ArtistInfoOutline artistInfoOutline,
                               ArtistTracksOutline artistTracksOutline,
                               RelatedArtistsOutline relatedArtistsOutline) {
    	// Sections are handed to CompositeOutline in this order: info, artist tracks, related
    	// artists, related videos, comments, then artist info.
    	super(infoOutline, artistTracksOutline, relatedArtistsOutline, relatedVideosOutline,
        		commentsOutline, artistInfoOutline);
    	
        this.infoOutline = Preconditions.checkNotNull(infoOutline, "infoOutline cannot be null");
        this.relatedVideosOutline =
                Preconditions.checkNotNull(relatedVideosOutline, "relatedVideosOutline cannot be null");
        this.commentsOutline = Preconditions.checkNotNull(commentsOutline, "commentsOutline cannot be null");
        this.artistInfoOutline = Preconditions.checkNotNull(
                artistInfoOutline, "artistInfoOutline cannot be null");
        this.artistTracksOutline = Preconditions.checkNotNull(
                artistTracksOutline, "artistTracksOutline cannot be null");
        this.relatedArtistsOutline = Preconditions.checkNotNull(
                relatedArtistsOutline, "relatedArtistsOutline cannot be null");
        // showVideo and setArtist need activity and musicClient to start lookups; showVideo and
        // the lookup callback need statusListener.
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.musicClient = Preconditions.checkNotNull(musicClient,"musicClient cannot be null");
        this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null");
        this.statusListener = Preconditions.checkNotNull(statusListener, "statusListener cannot be null");
        
        // The call below hides the three artist sections. The artist bio body starts
        // hidden, while the other bodies start visible.
        setArtistSectionsVisible(false);
        // hideBody takes the opposite sense to setBodyVisible, so false here keeps the info body
        // shown.
        infoOutline.hideBody(false);
        relatedVideosOutline.setBodyVisible(true);
        commentsOutline.setBodyVisible(true);
        artistInfoOutline.setBodyVisible(false);
        artistTracksOutline.setBodyVisible(true);
        relatedArtistsOutline
            .setBodyVisible(true);
    }

    /**
     * Resets the page without a new video: related videos get null and comments are cleared, while
     * the info section and branding are left untouched.
     */
    public final void clearVideo() {
    	currentVideo = null;
        setArtistSectionsVisible(false);
        relatedVideosOutline.setVideo(null);
        commentsOutline.clearVideo();
    }

    public final void showVideo(Video video) {
        Preconditions.checkNotNull(video, "video cannot be null");

        // Clearing currentVideo and hiding the artist sections first keeps the previous video's
        // artist data off screen while the new lookup is pending.
        currentVideo = null;
        setArtistSectionsVisible(false);
        
        infoOutline.bindVideo(video);
        relatedVideosOutline.setVideo(video);
        commentsOutline.setVideo(video);

        // For a video that can't be music, onContentReady fires inside this call. Otherwise,
        // MusicVideoLookupCallback fires it later, on no match or on error; the lookup result
        // arrives wrapped in an ActivityCallback tied to the activity.
        if (video.couldBeMusicVideo()) {
        	String videoId = video.id;
        	musicClient.requestMusicVideo(videoId,
                    ActivityCallback.create(
                    activity, new MusicVideoLookupCallback(this)));
        } else {
            statusListener.onContentReady();
        }
    }

    public final void showBranding(Branding branding) {
        // Branding reaches only the info and related-videos sections; comments and the artist
        // sections never see it.
        infoOutline.setBranding(branding);
        relatedVideosOutline.setBranding(branding);
    }

    public final Dialog createCommentsDialog() {
        return commentsOutline.createPostDialog();
    }

    public final void setActionHandler(LikeController actionHandler) {
        // The like controller is handed to the info section alone.
        infoOutline.setActionHandler(actionHandler);
    }

	/**
	 * The flag is forwarded only to the info section's like-state handler. The artist sections are
	 * switched separately by setArtistSectionsVisible.
	 */
	@Override
	public final void onRated(boolean like) {
		infoOutline.onLikeStateChanged(like);
    }

    /**
     * Static so that RelatedArtistsOutline can build its separator in its own constructor. Each
     * call inflates a fresh view with no parent, so no two sections share a separator.
     */
    public static SingleViewOutline createSectionSeparator(
            LayoutInflater layoutInflater) {
        return new SingleViewOutline(
                layoutInflater.inflate(R.layout.watch_section_separator, null));
    }

    /**
     * Requests the related artists of the given artist.
     */
    void setArtist(String artistId) {
        // MusicVideoLookupCallback calls this after filling the artist info and tracks outlines.
        // The answer goes to a RelatedArtistsCallback holding this presenter, wrapped for the
        // activity.
        musicClient.requestArtist(artistId,
                ActivityCallback.create(activity, new RelatedArtistsCallback(this)));
    }

	/**
	 * The three artist sections are toggled as a unit. This class only ever passes false, from the
	 * constructor, clearVideo and showVideo.
	 */
	void setArtistSectionsVisible(boolean visible) {
		artistInfoOutline.setVisible(visible);
		artistTracksOutline.setVisible(visible);
		relatedArtistsOutline.setVisible(visible);
	}
}
