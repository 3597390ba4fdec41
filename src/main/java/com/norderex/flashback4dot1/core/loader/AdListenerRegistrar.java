/*
 * Declares one method for registering an AsyncCallback listener.
 */
package com.norderex.flashback4dot1.core.loader;

import com.norderex.flashback4dot1.core.async.AsyncCallback;

public interface AdListenerRegistrar
{
    void addListener(final AsyncCallback listener);
}
