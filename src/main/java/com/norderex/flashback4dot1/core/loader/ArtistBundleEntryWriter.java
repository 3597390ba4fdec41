/*
 * Fills a cache from one cached artist bundle by writing each music video from its artist tape and
 * its mix tape under that video's id. Every entry written keeps the bundle's timestamp, so the
 * per-video entries age together with the bundle.
 */
package com.norderex.flashback4dot1.core.loader;

import com.norderex.flashback4dot1.core.async.Timestamped;
import com.norderex.flashback4dot1.core.cache.CacheWriter;
import com.norderex.flashback4dot1.core.cache.CachePopulator;
import com.norderex.flashback4dot1.core.model.ArtistBundle;
import com.norderex.flashback4dot1.core.model.MusicVideo;

import java.util.Iterator;

final class ArtistBundleEntryWriter implements CachePopulator {

    ArtistBundleEntryWriter()
    {
    }

    @Override
    public final void populate(Object key, Object value, CacheWriter cacheWriter)
    {
        // The value must be a Timestamped that wraps an ArtistBundle. The key is not used.
        Timestamped timestamped = (Timestamped)value;
        long inserted = timestamped.timestamp;
        Iterator iterator = ((ArtistBundle)timestamped.element).artistTape.iterator();
        MusicVideo musicVideo;
        while (iterator.hasNext())
        {
            musicVideo = (MusicVideo) iterator.next();
            cacheWriter.put(musicVideo.videoId, new Timestamped(musicVideo, inserted));
        }
        MusicVideo musicVideo1;
        // A video that appears in both tapes is written twice, and the mix tape entry is the one
        // written last.
        for (Iterator iterator1 = ((ArtistBundle)timestamped.element).mixTape.iterator(); iterator1.hasNext(); cacheWriter.put(musicVideo1.videoId, new Timestamped(musicVideo1, inserted)))
        {
            musicVideo1 = (MusicVideo)iterator1.next();
        }
    }
}
