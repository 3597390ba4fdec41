package com.google.android.plus1.proto;

/**
 * Declares no members; only the implicit constructor exists.
 */
final class ProtoHolder {}
