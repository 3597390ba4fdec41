package com.norderex.flashback4dot1.app.honeycomb.phone;

/**
 * Receives clicks on the feed promo.
 */
public interface PromoListener {

    /**
     * On promo clicked.
     */
    void onPromoClicked();
}
