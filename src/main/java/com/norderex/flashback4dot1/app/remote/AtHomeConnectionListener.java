/*
 * Forwards every broker and place event from the broker manager to AtHomeConnection.updateState,
 * logging each one first. The broker and place arguments are never passed on, so the connection
 * has to re-read its own state on each call.
 */
package com.norderex.flashback4dot1.app.remote;

import android.support.place.api.broker.BrokerManager;
import android.support.place.connector.Broker;
import android.support.place.connector.PlaceInfo;

import com.norderex.flashback4dot1.core.L;

final class AtHomeConnectionListener extends BrokerManager.ConnectionListener {

    /**
     * Owning connection. Each callback only asks it to refresh and never changes it directly.
     */
    final AtHomeConnection connection;

    AtHomeConnectionListener(AtHomeConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onBrokerConnected(Broker broker) {
        L.debug();
        connection.updateState();
    }

    @Override
    public final void onPlaceConnected(PlaceInfo placeInfo) {
        String message = "onPlaceConnnected - "
                + placeInfo.getPlaceName();
        L.debug();
        connection.updateState();
    }

    @Override
    public final void onPlaceDisconnected() {
        L.debug();
        connection.updateState();
    }

    @Override
    public final void onBrokerDisconnected() {
        L.debug();
        connection.updateState();
    }

    @Override
    public final void onPlaceAdded(PlaceInfo placeInfo) {
        L.debug();
        connection.updateState();
    }

    @Override
    public final void onPlaceRemoved(PlaceInfo placeInfo) {
        L.debug();
        connection.updateState();
    }
}
