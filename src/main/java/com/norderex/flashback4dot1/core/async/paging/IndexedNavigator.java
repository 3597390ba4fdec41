/*
 * A navigator that can also report the position it currently rests on.
 */
package com.norderex.flashback4dot1.core.async.paging;

public interface IndexedNavigator extends Navigator {

    int getIndex();
}
