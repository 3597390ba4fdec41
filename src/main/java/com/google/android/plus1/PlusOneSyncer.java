package com.google.android.plus1;

/**
 * The type of the controller's syncer field; nothing creates one, so that field is always null.
 */
final class PlusOneSyncer {}
