/*
 * Robolectric tests of GDataClient against DataApiServer, whose base URL reaches the app through
 * the flashback.server system property. The client runs callbacks on the calling thread, so each
 * request has its outcome in a Result by the time the call returns. page() sends a request through
 * the requester and checks that the callback echoes the same request object. The tests go request
 * family by family: paged feeds, searches and charts, signed-in writes, usernames, errors, other
 * endpoints and navigators. A new server is started and stopped around every test, so writes made
 * in one test are not seen by the next.
 */
package com.norderex.flashback4dot1.core.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.StandardFeed;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.TimeFilter;
import com.norderex.flashback4dot1.core.async.GDataResponseException;
import com.norderex.flashback4dot1.core.async.paging.IndexedNavigator;
import com.norderex.flashback4dot1.core.async.paging.NavigatorFactory;
import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.model.Branding;
import com.norderex.flashback4dot1.core.model.Category;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data API client against the replacement server, request family by family. */
@RunWith(RobolectricTestRunner.class)
public class GDataClientTest {
  /**
   * BOB has a username. DAVE's second field is empty, and he is the user the signup-required error
   * and the createUsername test are about.
   */
  private static final UserAuth BOB = new UserAuth("bob@example.com", "bob", "bob-token", "Bearer");
  private static final UserAuth DAVE =
      new UserAuth("dave.dunn@example.com", "", "dave-token", "Bearer");

  private DataApiServer server;
  private GDataClient client;
  private GDataRequestFactory factory;

  /** Keeps the last outcome of a request. */
  static final class Result implements AsyncCallback {
    Object request;
    Object value;
    Exception error;

    @Override public void onSuccess(Object request, Object result) {
      this.request = request;
      this.value = result;
    }

    @Override public void onError(Object request, Exception exception) {
      this.request = request;
      this.error = exception;
    }

    <T> T get() {
      // An error is rethrown as an AssertionError with the error as its cause, so a failed request
      // fails the test. Otherwise the value is cast, unchecked, to whatever type the caller
      // assigns it to.
      if (error != null) {
        throw new AssertionError(error);
      }
      return (T) value;
    }
  }

  @Before
  public void startServer() throws Exception {
    server = DataApiServer.start();
    // The property is set before the client and its request factory are built, and stopServer
    // clears it again.
    System.setProperty("flashback.server", server.baseUrl());
    // Callbacks run on the calling thread, so each call has its outcome on return.
    client = new GDataClient(Runnable::run, HttpClients.newHttpClient());
    factory = client.getRequestFactory();
  }

  @After
  public void stopServer() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  private Page page(GDataRequest request) {
    Result result = new Result();
    client.getRequester().request(request, result);
    // The callback must report the very request object that was sent.
    assertEquals(request, result.request);
    return result.get();
  }

  private static List<String> ids(Page page) {
    List<String> ids = new ArrayList<>();
    // Every entry is cast to Video, so this is only used on video feeds.
    for (Object entry : page.entries) {
      ids.add(((Video) entry).id);
    }
    return ids;
  }

  @Test
  public void feedPagesFollowTheirNextLinks() {
    Result video = new Result();
    client.requestPublicVideo("v1", video);
    Video v1 = video.get();
    assertEquals("Sourdough from scratch", v1.title);
    assertEquals("alice", v1.owner);

    // With 2 entries per page, v1's five comments come back as 2, 2 and 1, and the last page has
    // no next link.
    GDataRequest first = factory.createPagedCommentsRequest(v1.commentsUri, 2);
    Page page1 = page(first);
    assertEquals(2, page1.entries.size());
    // Each next page reuses the first request with the next link's URI in its place.
    Page page2 = page(GDataRequest.withUri(page1.nextUri, first));
    assertEquals(2, page2.entries.size());
    Page page3 = page(GDataRequest.withUri(page2.nextUri, first));
    assertEquals(1, page3.entries.size());
    assertNull(page3.nextUri);

    Page uploads = page(factory.getUploadsRequest("alice"));
    assertEquals(Arrays.asList("v13", "v1", "v3", "v9"), ids(uploads));
    // Uploads read without a user have no edit link; the watch-later test uses the edit link to
    // remove an entry.
    assertNull(((Video) uploads.entries.get(0)).editUri);
  }

  @Test
  public void searchesAndChartsApplyTheirFilters() {
    assertEquals(Arrays.asList("v2", "v10"),
        ids(page(factory.createVideoSearchRequest("lanterns", TimeFilter.ALL_TIME))));
    // The THIS_WEEK filter drops v10, which the all-time search found.
    assertEquals(Arrays.asList("v2"),
        ids(page(factory.createVideoSearchRequest("lanterns", TimeFilter.THIS_WEEK))));
    assertEquals(Arrays.asList("v2", "v10", "v11"),
        ids(page(factory.standardFeedRequest(
            StandardFeed.MOST_VIEWED, "Music", "US", TimeFilter.ALL_TIME))));
    // A search with no matches gives an empty page, not an error.
    assertEquals(0, page(factory.createVideoSearchRequest("nothing matches", TimeFilter.TODAY))
        .elementsPerPage);

    Result categories = new Result();
    // Categories are asked for with language "en" and region "JP"; the server gives five, and
    // "Film" comes first.
    client.requestCategories("en", "JP", categories);
    List<Category> list = categories.get();
    assertEquals(5, list.size());
    assertEquals("Film", list.get(0).term);
  }

  @Test
  public void signedInChangesShowInTheNextRead() {
    Result added = new Result();
    client.addToWatchLater("v1", BOB, added);
    assertEquals("v1", ((Video) added.get()).id);
    Page watchLater = page(factory.getWatchLaterRequest(BOB));
    // The video just added comes first when watch later is read again.
    assertEquals(Arrays.asList("v1", "v9", "v4"), ids(watchLater));

    Result removed = new Result();
    // The third entry, v4, is removed through its own edit link.
    client.removeFromWatchLater(((Video) watchLater.entries.get(2)).editUri, BOB, removed);
    // The removal gives nothing to check; get() is called so a failure would surface.
    removed.get();
    assertEquals(Arrays.asList("v1", "v9"), ids(page(factory.getWatchLaterRequest(BOB))));

    Result comment = new Result();
    Uri comments = Uri.parse(server.baseUrl() + "/feeds/api/videos/v5/comments");
    // v5 has one comment before the post and two after it.
    assertEquals(1, page(factory.createCommentsRequest(comments)).entries.size());
    client.postComment(comments, BOB, "Again!", comment);
    comment.get();
    assertEquals(2, page(factory.createCommentsRequest(comments)).entries.size());

    Result created = new Result();
    client.createPlaylist("Sunday", false, BOB, created);
    Playlist playlist = created.get();
    // The outcome of adding is not checked, but the direct executor has finished the add before
    // the read below.
    client.addToPlaylist(playlist.contentUri, "v6", BOB, new Result());
    Result read = new Result();
    client.requestAuthenticatedPlaylist(playlist.contentUri, BOB, read);
    assertEquals(1, ((Playlist) read.get()).size);

    Result rated = new Result();
    client.rateVideo("v1", false, BOB, rated);
    // A rating returns the updated video, with its like count as the server reports it.
    assertEquals(839, ((Video) rated.get()).likesCount);
  }

  @Test
  public void usernamesAreSuggestedAndCreated() {
    Result suggestions = new Result();
    client.requestUsernameSuggestions("bob", suggestions);
    // The requested name is sent as the "hint" query parameter, and the suggestions leave out
    // "bob" itself.
    assertEquals("bob", ((GDataRequest) suggestions.request).uri.getQueryParameter("hint"));
    assertFalse(((List<String>) suggestions.get()).contains("bob"));

    Result created = new Result();
    client.createUsername("dave", DAVE, created);
    created.get();
    Result profile = new Result();
    client.requestUserProfile(DAVE, profile);
    // A profile read after createUsername shows the new name.
    assertEquals("dave", ((UserProfile) profile.get()).username);
  }

  @Test
  public void failuresReachOnError() {
    Result missing = new Result();
    client.requestPublicVideo("nope", missing);
    // An unknown video id comes back as a GDataResponseException with status 404.
    assertTrue(GDataClientTest.status(missing.error, 404));

    Result unsigned = new Result();
    // A token the server doesn't know gets 401.
    client.getRequester().request(factory.getWatchLaterRequest(
        new UserAuth("x@example.com", "x", "bad-token", "Bearer")), unsigned);
    assertTrue(status(unsigned.error, 401));

    Result noChannel = new Result();
    client.getRequester().request(factory.getMyPlaylistsRequest(DAVE, 10), noChannel);
    // DAVE has no username, so reading his playlists fails with the signup-required error.
    assertTrue(((GDataResponseException) noChannel.error).containsSignupRequiredError());
  }

  private static boolean status(Exception e, int status) {
    return e instanceof GDataResponseException
        && ((GDataResponseException) e).getStatusCode() == status;
  }

  @Test
  public void serverAlsoGivesImagesCaptionsBrandingAndRecordsPings() throws Exception {
    Result video = new Result();
    client.requestPublicVideo("v1", video);
    HttpClient http = HttpClients.newHttpClient();
    HttpResponse image = http.execute(new HttpGet(((Video) video.get()).hqThumbnailUri.toString()));
    // The high-quality thumbnail decodes to an image 480 pixels wide.
    assertEquals(480, ImageIO.read(image.getEntity().getContent()).getWidth());
    // The body is consumed so the connection is freed before this same client sends its next
    // request.
    image.getEntity().consumeContent();
    String captions = EntityUtils.toString(http.execute(
        new HttpGet(((Video) video.get()).captionTracksUri.toString())).getEntity());
    assertTrue(captions.contains("lang_code=\"de\""));
    // The ping to the stats host is answered with 204, and the server records its path and query.
    assertEquals(204, http.execute(new HttpGet("http://stats.invalid/s?docid=v1&len=612"))
        .getStatusLine().getStatusCode());
    assertEquals(Arrays.asList("/s?docid=v1&len=612"), server.pings());

    Result branding = new Result();
    client.requestBranding("alice", branding);
    assertEquals("PLalice1", ((Branding) branding.get()).featuredPlaylistId);
  }

  @Test
  public void navigatorsPageForwardAndBack() {
    Result moves = new Result();
    // With max-results set to 1, each move of the navigator loads a page holding one entry.
    Uri playlist = factory.newPlaylistRequest("PLalice1").uri.buildUpon()
        .appendQueryParameter("max-results", "1").build();
    IndexedNavigator navigator = NavigatorFactory.createForUri(client, playlist, null, 0);
    navigator.setCallback(moves);
    List<String> seen = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      // Three moves forward give the playlist's three videos in order, and after that hasNext is
      // false.
      navigator.moveToNext();
      seen.add(((Video) moves.get()).id);
    }
    assertEquals(Arrays.asList("v1", "v3", "v9"), seen);
    assertFalse(navigator.hasNext());
    navigator.moveToPrevious();
    assertEquals("v3", ((Video) moves.get()).id);
    assertTrue(navigator.hasPrevious());

    IndexedNavigator ids =
        NavigatorFactory.createForIdList(client, Arrays.asList("v4", "v5"), BOB, 1);
    ids.setCallback(moves);
    ids.moveToNext();
    assertEquals("v5", ((Video) moves.get()).id);
    ids.moveToPrevious();
    assertEquals("v4", ((Video) moves.get()).id);
    assertFalse(ids.hasPrevious());
  }
}
