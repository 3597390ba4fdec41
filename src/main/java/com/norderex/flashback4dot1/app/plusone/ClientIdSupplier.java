/*
 * Supplier that always returns the client id it was built with. PlusOneManager passes it to each
 * ApiaryPlusOneApi it creates.
 */
package com.norderex.flashback4dot1.app.plusone;

import com.google.common.base.Supplier;

/**
 * Client id supplier for the +1 controller.
 */
final class ClientIdSupplier implements Supplier {

    final PlusOneManager owner;
    final String clientId;

    ClientIdSupplier(PlusOneManager owner, String clientId) {
        this.owner = owner;
        this.clientId = clientId;
    }

    @Override
    public Object get() {
        return clientId;
    }
}
