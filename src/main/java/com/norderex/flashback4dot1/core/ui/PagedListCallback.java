package com.norderex.flashback4dot1.core.ui;

/** Marks a screen showing paged lists (tablet watch); no caller uses a member of it. */
public interface PagedListCallback {
}
