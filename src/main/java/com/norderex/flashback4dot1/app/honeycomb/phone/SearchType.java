/*
 * Lists the two search kinds of the results screen, each with its display-name string resource.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.R;

enum SearchType
{
    VIDEO(R.string.videos_search),
    CHANNEL(R.string.channels_search);

    public final int nameRes;

    private SearchType(int nameRes)
    {
        this.nameRes = nameRes;
    }
}
