/*
 * Supplier that always returns the developer key given at construction. PlusOneManager passes it
 * to each ApiaryPlusOneApi it creates.
 */
package com.norderex.flashback4dot1.app.plusone;

import com.google.common.base.Supplier;

/**
 * Provides developer key in {@code String} form.
 */
final class DeveloperKeySupplier implements Supplier {

    final PlusOneManager owner;
    final String developerKey;

    DeveloperKeySupplier(PlusOneManager owner, String developerKey) {
        this.owner = owner;
        this.developerKey = developerKey;
    }

    @Override
    public Object get() {
        return developerKey;
    }
}
