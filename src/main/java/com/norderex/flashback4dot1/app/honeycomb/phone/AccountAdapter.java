package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.app.adapter.AbstractRendererFactory;
import com.norderex.flashback4dot1.app.adapter.ItemBinder;
import com.norderex.flashback4dot1.app.adapter.ThumbnailRendererFactory;

/**
 * {@link AbstractRendererFactory} for the items of {@link AccountLayer}.
 */
final class AccountAdapter extends AbstractRendererFactory {

    /**
     * Built once per adapter from the owning layer's activity, image client and music client.
     */
    final ThumbnailRendererFactory thumbnailFactory;
    final AccountLayer owner;

    /**
     * Instantiates a new account adapter.
     * 
     * @param accountLayer the owning layer
     */
    public AccountAdapter(AccountLayer accountLayer) {
        owner = accountLayer;
        thumbnailFactory = new AccountThumbnailFactory(this, accountLayer.activity, accountLayer.imageClient,
                accountLayer.musicClient, null, accountLayer);
    }

    @Override
    public final ItemBinder createRenderer(View v, ViewGroup parent) {
        return new AccountItemBinder(this, v, parent);
    }
}
