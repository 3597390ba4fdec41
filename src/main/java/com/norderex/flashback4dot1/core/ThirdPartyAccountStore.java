package com.norderex.flashback4dot1.core;

/** The store of accounts linked from other services; its callers only hold and pass it on. */
public final class ThirdPartyAccountStore {
}
