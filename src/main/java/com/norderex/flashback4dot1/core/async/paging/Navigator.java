/*
 * Declares stepping forward and back through a sequence, reloading the current item, asking about
 * neighbours and cancelling a waiting move.
 */
package com.norderex.flashback4dot1.core.async.paging;

import com.norderex.flashback4dot1.core.async.AsyncCallback;

public interface Navigator {

    void setCallback(AsyncCallback callback);

    void moveToNext();

    void moveToPrevious();

    void reload();

    boolean hasNext();

    boolean hasPrevious();

    void cancelPending();
}
