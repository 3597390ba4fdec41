/*
 * Wraps one File naming the cache root, set once at construction and never changed.
 */
package com.norderex.flashback4dot1.core.utils;

import java.io.File;

/** The disk cache folder handed to the caching loaders; each loader keeps its files below it. */
public final class CacheDirectory {
  private final File directory;

  public CacheDirectory(File directory) {
    this.directory = directory;
  }

  public File getDirectory() {
    return directory;
  }
}
