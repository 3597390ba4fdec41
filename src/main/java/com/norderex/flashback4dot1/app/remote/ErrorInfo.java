/*
 * Immutable error descriptor that pairs a non-empty name with a message string resource and a flag
 * for whether the operation may be retried.
 */
package com.norderex.flashback4dot1.app.remote;

import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Keeps error information
 */
public final class ErrorInfo {
    public final String name;
    public final int messageResId;
    public final boolean retryable;

    public ErrorInfo(String name, int messageResId, boolean retryable) {
        this.name = Preconditions.checkNotEmpty(name, "name cannot be empty");
        this.messageResId = messageResId;
        this.retryable = retryable;
    }
}
