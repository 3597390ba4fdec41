/*
 * Stores each value with Java serialization in its own file under one folder and reads it back on
 * demand. Any file that cannot be read counts as a miss.
 */
package com.norderex.flashback4dot1.core.cache;

import com.google.common.hash.Hashing;
import com.norderex.flashback4dot1.core.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

/** A cache of serialized values in one folder, a file per key named by the key's SHA-256. */
public final class DiskCache implements CacheWriter {
  private final File directory;

  public DiskCache(File directory) {
    this.directory = directory;
  }

  @Override
  public Object get(Object key) {
    File file = fileFor(key);
    if (!file.exists()) {
      return null;
    }
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
      return in.readObject();
    } catch (IOException | ClassNotFoundException e) {
      // A corrupt file, or one written with a class that no longer loads, is treated as a miss.
      return null;
    }
  }

  @Override
  public void put(Object key, Object value) {
    File file = fileFor(key);
    // Recreated on every write, so a folder removed between writes does not make later puts fail.
    directory.mkdirs();
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
      out.writeObject(value);
    } catch (IOException e) {
      L.warn("Cannot write disk cache entry " + key + ": " + e);
      // Removes a partly written file so that it is not left behind as an entry.
      file.delete();
    }
  }

  private File fileFor(Object key) {
    // Keys are mapped by their toString, so two keys with equal strings share one file. The name
    // is the 64 hex characters of the hash.
    return new File(directory,
        Hashing.sha256().hashString(key.toString(), StandardCharsets.UTF_8).toString());
  }
}
