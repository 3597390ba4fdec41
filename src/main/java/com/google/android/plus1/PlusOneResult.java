/*
 * Holds a uri's +1 state, its optional annotations, a total count and a label, all in final
 * fields. Equality and hashing use every field except the label, so two results that differ only
 * in label count as the same.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

/**
 * The +1 state and total count of a URI.
 */
public final class PlusOneResult {
  public final Uri uri;
  public final Boolean plusOned;
  public final Set annotations;

  public final int totalCount;

  public final String label;

  public PlusOneResult(Uri uri, Boolean plusOned, String label) {
    // plusOned is unboxed to choose the count, so it must not be null here; true gives totalCount
    // 1 and false gives 0, with no annotations.
    this(uri, plusOned, null, plusOned ? 1 : 0, label);
  }

  public PlusOneResult(Uri uri, Boolean plusOned, Set annotations, int totalCount, String label) {
    this.uri = uri;
    this.plusOned = plusOned;
    // A null set stays null rather than becoming empty; a non-null set is wrapped read-only, so
    // holders of this result cannot modify it.
    if (annotations != null) {
      this.annotations = Collections.unmodifiableSet(annotations);
    } else {
      this.annotations = null;
    }
    this.totalCount = totalCount;
    this.label = label;
  }

  @Override
  public final String toString() {
    return String.format("URI=%s,+1=%s,totalCount=%s", uri, plusOned, totalCount);
  }

  @Override
  public final boolean equals(Object obj) {
    // The label is left out. A non-PlusOneResult argument falls through to Object.equals, which
    // returns false for it.
    return obj instanceof PlusOneResult ?
        com.google.common.base.Objects.equal(uri, ((PlusOneResult) obj).uri) &&
        com.google.common.base.Objects.equal(plusOned, ((PlusOneResult) obj).plusOned) &&
        com.google.common.base.Objects.equal(annotations, ((PlusOneResult) obj).annotations) &&
            totalCount == ((PlusOneResult) obj).totalCount 
            :
        super.equals(obj);
  }

  @Override
  public final int hashCode() {
    // Uses the same four fields as equals, so results that are equal there also hash alike;
    // totalCount is boxed into the array.
    return Arrays.hashCode(new Object [] {
        uri, plusOned, annotations, totalCount
    });
  }
}
