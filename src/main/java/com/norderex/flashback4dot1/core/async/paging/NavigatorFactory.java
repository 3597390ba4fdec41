/*
 * Builds navigators for three kinds of source: one video id, a list of video ids, or a feed URI
 * that is read page by page. Both id-based forms produce a VideoIdListNavigator. The URI form
 * chooses a plain or an authenticated requester and request, depending on whether a login is
 * given, and hands both to a PagedNavigator.
 */
package com.norderex.flashback4dot1.core.async.paging;

import android.net.Uri;

import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;

import java.util.Collections;
import java.util.List;

public final class NavigatorFactory {

    public static IndexedNavigator createForVideo(GDataClient gdataClient, String videoId, UserAuth userAuth)
    {
        // A single video must start at index 0, because that is the only valid start for a
        // one-element list.
        return createForIdList(gdataClient, Collections.singletonList(videoId), userAuth, 0);
    }

    public static IndexedNavigator createForIdList(GDataClient gdataClient, List<String> videoIds,
            UserAuth userAuth, int startIndex)
    {
        return new VideoIdListNavigator(videoIds, gdataClient, userAuth, startIndex);
    }

    public static IndexedNavigator createForUri(GDataClient gdataClient, Uri content, UserAuth userAuth,
            int startIndex)
    {
        AsyncRequestQueue requester;
        GDataRequest request;
        // A null auth selects the unauthenticated pair. The requester and the request switch
        // together, so a request is sent through a queue of the same kind.
        if (userAuth == null)
        {
            requester = gdataClient.getRequester();
            request = gdataClient.getRequestFactory().createRequest(content);
        }
        else
        {
            requester = gdataClient.getAuthenticatedRequester();
            request = gdataClient.getRequestFactory().createAuthenticatedRequest(content, userAuth);
        }
        return new PagedNavigator(requester, request, startIndex);
    }
}
