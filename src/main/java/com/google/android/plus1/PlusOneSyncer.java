package com.google.android.plus1;

/**
 * Placeholder for the syncer; the controller only holds a field of this type, always null.
 */
final class PlusOneSyncer {}
