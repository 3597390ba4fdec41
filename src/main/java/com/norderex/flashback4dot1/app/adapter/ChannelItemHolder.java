/*
 * Binds one channel row of the channel store list to a UserProfile and turns taps on its subscribe
 * button into subscription changes. bindItem stores the profile, and bindView reads the factory's
 * shared channelStates map, keyed by profile uri, to choose the button icon, the button visibility
 * and the spinner. The first bind that finds no state while no load is running raises the
 * factory's statesLoading flag and enqueues the load callback on the factory's request queue. A
 * tap on a subscribed channel asks for confirmation first. Any other tap marks the row WORKING and
 * queues a SubscriptionChangeTask.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.ui.SubscribeHelper;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.ui.ThemedAlertDialogBuilder;

/**
 * Item holder class that handles click events and manages layout of a single channel item within
 * the {@link ChannelStoreItemRendererFactory}.
 */
@SuppressWarnings("hiding")
final class ChannelItemHolder implements View.OnClickListener, ItemBinder {

    /**
     * Shared with every row: it holds the state maps, the request queue, the context and the
     * analytics that this holder reads and writes.
     */
    final ChannelStoreItemRendererFactory factory;
    private final View view;
    private final View channelInfoPanel;
    private final TextView channelName;
    private final ImageButton subscribeButton;
    private final ProgressBar progressBar;
    /**
     * Enqueued to fill channelStates. The factory's statesLoading flag keeps rows bound during a
     * running load from queuing it again.
     */
    private final ChannelStoreItemRendererFactory loadCallback;

    /**
     * Replaced on each bindItem, so taps and tags always act on the last bound profile.
     */
    UserProfile profile;

    /**
     * The group argument is not kept; construction goes through the private constructor.
     */
    ChannelItemHolder(ChannelStoreItemRendererFactory factory, View view, ViewGroup group,
                      ChannelStoreItemRendererFactory callback) {
        this(factory, view, callback);
    }

    /**
     * Looks up the child views once and wires the taps. The subscribe button goes to this holder
     * and the info panel to the factory's shared listener. bindView sets the panel's tag to the
     * current profile.
     */
    private ChannelItemHolder(ChannelStoreItemRendererFactory factory, View view,
                              ChannelStoreItemRendererFactory callback) {
        this.factory = factory;
        this.view = view;
        channelInfoPanel = view.findViewById(R.id.channel_info_panel);
        channelName = (TextView) view.findViewById(R.id.channel_name);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        subscribeButton = (ImageButton) view.findViewById(R.id.subscribe_button);
        subscribeButton.setOnClickListener(this);
        channelInfoPanel.setOnClickListener(factory.channelInfoClickListener);
        loadCallback = callback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View bindItem(int position, Object item) {
        profile = (UserProfile) item;
        return bindView();
    }

    /**
     * Populate the view with a user profile item.
     */
    View bindView() {
        // When this uri has no state yet, a load starts only if none is running. Until a state
        // exists, the row shows the spinner in place of the button.
        if (factory.channelStates.get(profile.uri) == null && !factory.statesLoading) {
            factory.statesLoading = true;
            factory.requestQueue.enqueue(loadCallback);
        }

        channelName.setText(profile.displayUsername);

        // Both tags are reset on every bind because the same views are rebound to other profiles.
        channelInfoPanel.setTag(profile);
        subscribeButton.setTag(profile);

        // WORKING gives a disabled, hidden button and a visible spinner. null gives a hidden
        // button and a visible spinner. SUBSCRIBED shows the remove icon and UNSUBSCRIBED the add
        // icon, each with the spinner gone.
        ChannelStoreItemRendererFactory.State state =
                (ChannelStoreItemRendererFactory.State) factory.channelStates.get(profile.uri);
        subscribeButton.setEnabled(state != ChannelStoreItemRendererFactory.State.WORKING);
        subscribeButton
                .setVisibility(state == ChannelStoreItemRendererFactory.State.WORKING || state == null
                        ? View.INVISIBLE
                        : View.VISIBLE);
        subscribeButton.setImageResource(state == ChannelStoreItemRendererFactory.State.UNSUBSCRIBED
                ? R.drawable.ic_channel_add
                : R.drawable.ic_channel_remove);
        progressBar
                .setVisibility(state == ChannelStoreItemRendererFactory.State.WORKING || state == null
                        ? View.VISIBLE
                        : View.GONE);
        return view;
    }

    /**
     * Marks the profile WORKING through the factory before the change is queued. add is true to
     * subscribe and false to unsubscribe.
     */
    void requestSubscriptionChange(boolean add) {
        factory.setState(this, profile, ChannelStoreItemRendererFactory.State.WORKING);
        factory.requestQueue
                .enqueue(new SubscriptionChangeTask(factory, this, profile, add));
    }

    @Override
    public void onClick(View view) {
        int searchSourceResourceId = factory.searchSource.getResourceId();
        // Only a profile whose state is SUBSCRIBED goes through the yes/no dialog. Every other
        // state is tracked with false and subscribes at once.
        if (factory.channelStates.get(profile.uri)
                == ChannelStoreItemRendererFactory.State.SUBSCRIBED) {
            SubscribeHelper.trackClick(factory.analytics, "ChannelStore",
                    searchSourceResourceId, true);
            // One listener serves both buttons. The message is an HTML string that contains the
            // display name, parsed by Html.fromHtml.
            DialogInterface.OnClickListener onClickListener = new UnsubscribeDialogListener(this);
            new ThemedAlertDialogBuilder(factory.context)
                    .setMessage(Html.fromHtml(factory.context.getString(R.string.unsubscribe_confirmation,
                            profile.displayUsername)))
                    .setPositiveButton(android.R.string.yes, onClickListener)
                    .setNegativeButton(android.R.string.no, onClickListener)
                    .create()
                    .show();
        } else {
            SubscribeHelper.trackClick(factory.analytics, "ChannelStore",
                    searchSourceResourceId, false);
            requestSubscriptionChange(true);
        }
    }
}
