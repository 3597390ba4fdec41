/*
 * Builds and runs the navigation drawer's guide list. The list is a composite adapter with a
 * leading section (account, optional remote, channel store, channels feed), subscription rows
 * loaded by a pager, and a trailing section of YouTube feeds and categories. The constructor wires
 * services and views; onCreate creates the adapter and starts authentication, whose outcome
 * decides whether subscriptions are loaded or both sections are built at once. Selections go
 * through selectItem to the navigator, either directly or posted to GuideHandler on the main
 * looper, and land in selectedItemId, which bindDrawerItem reads to highlight rows. The index
 * fields hold the adapter positions of special rows, with -1 for absent, and updateRemote shifts
 * them when the remote row comes or goes.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.CompositeListAdapter;
import com.norderex.flashback4dot1.app.compat.SharedPreferencesCompat;
import com.norderex.flashback4dot1.app.remote.RemoteListener;
import com.norderex.flashback4dot1.app.remote.RemoteRegistry;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.ui.TutorialView;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.TypefaceProvider;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.converter.http.CategoryFilter;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Category;
import com.norderex.flashback4dot1.core.model.Subscription;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.core.utils.Util;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class GuideLayer extends Layer implements UserAuthListener, AsyncCallback {
    private boolean accountItemsAdded;
    private RemoteControl remoteControl;
    private boolean youtubeItemsAdded;
    /**
     * Category terms from this session's last successful categories response, kept only in memory;
     * while null, addYoutubeItems falls back to the stored preference set.
     */
    private Set selectedCategories;

    /**
     * Pager created in onCreate that loads the subscription rows into adapter.
     */
    BaseEventList itemLoader;
    final YouTubeApplication app;
    final ImageClient configStore;
    /**
     * Created in onCreate, so every method here that adds or removes rows needs onCreate to have
     * run first.
     */
    CompositeListAdapter adapter;
    private final RemoteItem remoteItem;
    private RemoteRegistry remoteManager;
    final NavigationListener navigator;
    private final Handler handler;
    private RemoteListener remoteListener;
    final GDataClient dataClient;
    private final UserAuthorizer authorizer;
    private final ErrorHelper userState;
    final Analytics analytics;
    final TypefaceProvider fontProvider;
    final ListView listView;
    private final PagedListView pagedView;
    private final View rootView;
    final LayoutInflater inflater;

    private final AsyncCallback loadCallback;
    private final SignInCallback authListener;

    /**
     * Kept so showCling can point the tutorial at this row's view once the row has been bound.
     */
    BaseGuideItem channelStoreItem;
    /**
     * Id of the row the navigator last accepted; null means nothing is selected, and
     * bindDrawerItem compares each row's id with it.
     */
    String selectedItemId;
    /**
     * Maps the value addTrailingItem returned for each category row to that category's term; sized
     * for every known category and cleared whenever the trailing section is rebuilt.
     */
    final SparseArray categoryTermsById;

    boolean clingPending;
    boolean subscribed;
    private String lastAccountName;
    final SharedPreferences preferences;
    TutorialView tutorialView;
    UserAuth userAuth;
    /**
     * Adapter positions of the special rows, each -1 while its row is not in the list;
     * addLeadingItem and addTrailingItem supply the values.
     */
    int accountIndex;
    int theFeedIndex;
    View targetView;
    int channelStoreIndex;
    int remoteIndex;
    int recommendedIndex;
    int trendingIndex;
    int liveIndex;

    /**
     * Gives the row whose id matches selectedItemId the selected background and the default
     * typeface; every other row gets the normal background and the provider's typeface.
     */
    static void bindDrawerItem(GuideLayer guide, View view, TextView label, String itemId) {
        boolean selected = TextUtils.equals(guide.selectedItemId, itemId);
        view.setBackgroundResource(selected ? R.drawable.bg_drawer_selected : R.drawable.bg_drawer_normal);
        label.setTypeface(selected ? Typeface.DEFAULT : guide.fontProvider.getTypeface());
    }

    /**
     * Gives the helper classes of this package a way into the private updateRemote.
     */
    static void setRemoteControl(GuideLayer guide, RemoteControl control) {
        guide.updateRemote(control);
    }

    /**
     * Clears the pending tutorial flag; the result is false whatever pending holds.
     */
    static boolean clearClingPending(GuideLayer guide, boolean pending) {
        guide.clingPending = false;
        return false;
    }

    // Points the tutorial at the channels item when subscribed, otherwise at the channel store item.
    static void showCling(GuideLayer guide) {
        // Nothing is shown until showTutorial has set clingPending, or while the chosen target
        // view is still null; the call can be repeated once the view exists.
        if (guide.clingPending) {
            if (guide.subscribed) {
                if (guide.targetView != null) {
                    guide.tutorialView.setText(guide.app.getText(R.string.cling_your_channels));
                    guide.tutorialView.setTargetView(guide.activity.getWindow().getDecorView(), guide.targetView);
                    guide.tutorialView.setVisibility(View.VISIBLE);
                }
            } else if (guide.channelStoreItem != null && guide.channelStoreItem.view != null) {
                guide.tutorialView.setText(guide.app.getText(R.string.find_and_add_channels));
                guide.tutorialView.setTargetView(guide.activity.getWindow().getDecorView(), guide.channelStoreItem.view);
                guide.tutorialView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onError(Object exception, Exception error) {
    }

    @Override
    public final void onSuccess(Object requestParams, Object responseData) {
        // The response list is first narrowed by CategoryFilter to the device region before its
        // terms are matched.
        responseData = CategoryFilter.filter((List) responseData, Util.getRegion(activity));

        // Only terms that GuideCategories.CATEGORIES knows survive, so the stored set never names
        // a category without an entry there. The set takes effect the next time addYoutubeItems
        // runs; the current list is not rebuilt here.
        selectedCategories = new HashSet();
        for (Category category : (List<Category>) responseData) {
            if (GuideCategories.CATEGORIES.containsKey(category.term)) {
                selectedCategories.add(category.term);
            }
        }
        // Persisted so a later launch starts from this set before its own categories request has
        // returned.
        SharedPreferencesCompat.edit(preferences).putStringSet("youtube_categories", selectedCategories).apply();
    }

    public GuideLayer(YouTubeActivity activity, NavigationListener navigationListener) {
        super(activity);
        inflater = LayoutInflater.from(activity);

        // Bound to the main looper, so a deferred selection runs on the UI thread after the
        // current call returns.
        handler = new GuideHandler(this, activity.getMainLooper());
        // -1 marks each special row as not yet in the adapter.
        accountIndex = -1;
        theFeedIndex = -1;
        channelStoreIndex = -1;
        remoteIndex = -1;
        recommendedIndex = -1;
        trendingIndex = -1;
        liveIndex = -1;
        selectedItemId = null;
        app = (YouTubeApplication) activity.getApplication();
        navigator = navigationListener;
        authorizer = app.getUserAuthorizer();
        dataClient = app.getGDataClient();
        configStore = app.getImageClient();
        userState = app.getErrorHelper();
        fontProvider = app.getTypefaceProvider();
        analytics = app.getAnalytics();
        remoteManager = app.getRemoteRegistry();
        remoteListener = new RemoteControlBridge(this);

        // Inflated without a parent; getView hands this root to the caller to attach.
        rootView = inflater.inflate(R.layout.guide_layer, null);
        pagedView = (PagedListView) rootView.findViewById(R.id.guide_items);
        listView = (ListView) pagedView.getListView();
        listView.setDividerHeight(0);

        preferences = app.getAppPreferences();
        remoteItem = new RemoteItem(this);
        // Starting account name; onResume compares the current one against it to spot an account
        // switch.
        lastAccountName = app.getAccountName();
        authListener = new SignInCallback(this);
        categoryTermsById = new SparseArray(GuideCategories.CATEGORIES.size());
        // Passed to requestCategories; it is built from this layer, whose onSuccess and onError
        // receive the result.
        loadCallback = AsyncCallbacks.forActivity(activity, this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        adapter = new CompositeListAdapter(activity, R.layout.guide_item, new SubscriptionItemFactory(this));
        // Any earlier selection is dropped because the new adapter has no rows yet.
        selectedItemId = null;
        itemLoader = new GuideFeedPager(this, activity, pagedView, adapter, dataClient.getRequester(), userState);
        pagedView.setOnItemClickListener(new DrawerItemClickListener(this));
        // Authentication leads to onAuthenticated, which starts the subscription load.
        authorizer.authenticate(this);
    }

    @Override
    public final void onAuthenticated(UserAuth auth) {
        // Stored before the load so that addAccountItems, when it runs during the load, adds the
        // AccountItem and the feed row instead of the sign-in row.
        userAuth = auth;
        itemLoader.load(new GDataRequest[]{dataClient.getRequestFactory().getMySubscriptionsRequest(auth)});
    }

    @Override
    public final void onNotAuthenticated() {
        // Without a user no subscriptions are loaded, so both sections are built here directly and
        // trending becomes the default, posted through the handler so it runs after this callback.
        addAccountItems();
        addYoutubeItems();
        selectItem("TRENDING_GUIDE_ITEM", false);
    }

    @Override
    public final void onAuthError(String feedId, Exception error) {
        // An auth failure is handled exactly like being signed out; the feed id and the error are
        // ignored.
        onNotAuthenticated();
    }

    public final void selectItem(String itemId, boolean immediate) {
        // Does nothing without a navigator. In both paths selectedItemId changes and the rows
        // redraw only if navigate returns true; with immediate false the navigate call itself
        // waits for the handler, which then passes false to it.
        if (navigator != null) {
            if (!immediate) {
                handler.obtainMessage(0, itemId).sendToTarget();
            } else if (navigator.navigate(itemId, immediate)) {
                selectedItemId = itemId;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void showTutorial() {
        // Inflating with the decor view as root attaches the tutorial over the whole window.
        tutorialView = (TutorialView) inflater.inflate(R.layout.tutorial_view,
                (ViewGroup) activity.getWindow().getDecorView()).findViewById(R.id.tutorial_view);
        tutorialView.setTypeface(app.getTypefaceProvider().getTypeface());
        tutorialView.setDismissListener(new ChannelStoreTutorialDismissListener(this));
        // Set before the runnable is posted so that it and showCling see the tutorial as pending.
        clingPending = true;
        listView.post(new ScrollToSelectionRunnable(this));
    }

    public final boolean isClingPending() {
        return clingPending;
    }

    public final void dismissTutorial() {
        // tutorialView is assigned in this class only by showTutorial, which has to run before
        // this.
        tutorialView.dismiss();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The listener is registered only between onResume and onPause, so the current remote is
        // read again here in case it changed while paused.
        remoteManager.addListener(remoteListener);
        updateRemote(remoteManager.getRemoteControl());
        // With no selection yet there is nothing to reload, and lastAccountName is left as it was.
        // Otherwise a switch from account a to account b reposts the current item so its content
        // reloads for b; an unchanged name causes nothing.
        if (selectedItemId != null) {
            String accountName = app.getAccountName();
            boolean changed = !Util.areEqual(lastAccountName, accountName);
            lastAccountName = accountName;
            if (changed) {
                selectItem(selectedItemId, false);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        remoteManager.removeListener(remoteListener);
    }

    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final int getIndex() {
        return 0;
    }

    @Override
    public final void onDrawerOpen() {
        if (navigator != null) {
            navigator.onClose();
        }
    }

    @Override
    public final void onDrawerClose() {
        if (navigator != null) {
            navigator.onRefresh();
        }
    }

    final void addAccountItems() {
        // Runs once, so later sign-in changes do not rebuild this section. Rows go in this order:
        // account label, account or sign-in row, channel store, then for a user the channels label
        // and the feed row.
        if (!accountItemsAdded) {
            adapter.addLeadingItem(new LabelItem(this, R.string.guide_account_label));
            if (userAuth != null) {
                accountIndex = adapter.addLeadingItem(new AccountItem(this, activity, userAuth));
            } else {
                accountIndex = adapter.addLeadingItem(new TextGuideItem(this, "ACCOUNT",
                        R.string.menu_sign_in, R.drawable.ic_drawer_signin));
            }
            channelStoreItem = new TextGuideItem(this, "CHANNEL_STORE", R.string.guide_channel_store,
                    R.drawable.ic_drawer_addchannels);
            channelStoreIndex = adapter.addLeadingItem(channelStoreItem);
            if (userAuth != null) {
                adapter.addLeadingItem(new LabelItem(this, R.string.guide_channels_label));
                theFeedIndex = adapter.addLeadingItem(new TextGuideItem(this, "THE_FEED",
                        R.string.guide_the_feed, R.drawable.ic_drawer_feed));
            }
            accountItemsAdded = true;
            // A remote connected before this section existed could not be inserted, so
            // updateRemote is tried again now that channelStoreIndex is known.
            updateRemote(remoteControl);
        }
    }

    final void addYoutubeItems() {
        // Runs once until resetYoutubeItems clears the flag. Rows go in this order: label,
        // recommended for a signed-in user, trending, live if the config enables it, then the
        // chosen categories.
        if (!youtubeItemsAdded) {
            adapter.addTrailingItem(new LabelItem(this, R.string.guide_from_youtube_label));
            if (authorizer.isSignedIn()) {
                recommendedIndex = adapter.addTrailingItem(new TextGuideItem(this, "RECOMMENDED_GUIDE_ITEM",
                        R.string.guide_recommended_for_you_feed, R.drawable.ic_drawer_yt_recommended));
            }
            trendingIndex = adapter.addTrailingItem(new TextGuideItem(this, "TRENDING_GUIDE_ITEM",
                    R.string.guide_trending_feed, R.drawable.ic_drawer_yt_trending));

            if (app.getConfig().isLiveEnabled()) {
                liveIndex = adapter.addTrailingItem(new TextGuideItem(this, "LIVE_GUIDE_ITEM", R.string.live_category, R.drawable.ic_drawer_yt_live));
            }

            // Every build starts a new categories request; its answer reaches onSuccess later and
            // changes the list only on a following build.
            dataClient.requestCategories(Locale.getDefault().getLanguage(), Util.getRegion(activity), loadCallback);
            // Order of preference: the set from this session's last response, then the stored set,
            // and finally all known categories.
            Set categories = selectedCategories != null ? selectedCategories :
                    SharedPreferencesCompat.getStringSet(preferences, "youtube_categories", GuideCategories.CATEGORIES.keySet());
            // Categories appear in the iteration order of GuideCategories.CATEGORIES, not in the
            // order of the chosen set; the two ints of each pair become IconTextGuideItem's two
            // int arguments.
            for (Map.Entry term : (Set<Map.Entry>) GuideCategories.CATEGORIES.entrySet()) {
                if (categories.contains(term.getKey())) {
                    int itemId = adapter.addTrailingItem(new IconTextGuideItem(this, (String) term.getKey(),
                            ((Integer) ((Pair) term.getValue()).first).intValue(),
                            ((Integer) ((Pair) term.getValue()).second).intValue()));
                    categoryTermsById.put(itemId, term.getKey());
                }
            }
            youtubeItemsAdded = true;
        }
    }

    final void resetYoutubeItems() {
        // Clears the flag and the id map together with the rows, so the next addYoutubeItems fills
        // all three again consistently; it does not notify the adapter.
        youtubeItemsAdded = false;
        categoryTermsById.clear();
        adapter.clearTrailingItems();
    }

    /**
     * Only rebuilds items that already exist, so it never builds the trailing section before
     * onNotAuthenticated or refreshGuide.
     */
    final void refreshYoutubeItems() {
        if (youtubeItemsAdded) {
            resetYoutubeItems();
            addYoutubeItems();
        }
    }

    /**
     * Adds the account items that are still missing and builds the trailing items anew, as the
     * subscription rows before them move their positions; the subscription pager calls it when
     * its load starts and as pages arrive. Until the subscriptions have loaded the selection is
     * only a default, so it is dropped and the pager picks the next one (trending at the start,
     * the feed once they are in).
     */
    final void refreshGuide() {
        addAccountItems();
        resetYoutubeItems();
        addYoutubeItems();
        if (!subscribed) {
            selectedItemId = null;
        }
        adapter.notifyDataSetChanged();
    }

    /** Hides the loading row of the guide list. */
    final void hideProgress() {
        pagedView.hideStatus();
    }

    public final void registerAuthListener() {
        // Authenticates with the SignInCallback built in the constructor instead of with this
        // layer.
        authorizer.authenticate(authListener);
    }

    public final void updateSubscription(Subscription subscription) {
        // A null subscription is ignored. A new row moves the trailing rows, so they are rebuilt,
        // which happens only if they were built before.
        if (subscription != null) {
            adapter.add(subscription);
            adapter.notifyDataSetChanged();
            refreshYoutubeItems();
        }
    }

    public final void addUriItem(Uri bundle) {
        // Removes every row ChannelPathFilter matches for the uri, then rebuilds the trailing
        // section for the shifted positions.
        adapter.removeMatching(new ChannelPathFilter(this, bundle));
        refreshYoutubeItems();
    }

    private void updateRemote(RemoteControl action) {
        remoteControl = action;
        // A control that is null or not connected counts as no remote.
        if (remoteControl != null && remoteControl.isConnected()) {
            remoteItem.setRemoteSession(remoteControl.getScreen());
            // Inserted once and only after addAccountItems, since it goes in at channelStoreIndex;
            // rows before that, including the account row, keep their positions. Example: with the
            // channel store at 2 and the feed at 4, the remote goes in at 2, the store moves to 3
            // and the feed to 5.
            if (remoteIndex < 0 && accountItemsAdded) {
                remoteIndex = adapter.addLeadingItemAt(channelStoreIndex, remoteItem);
                // The remote item is inserted before the channel store, so the following indices shift by one
                channelStoreIndex = (channelStoreIndex >= 0 ? 1 : 0) + channelStoreIndex;
                theFeedIndex = (theFeedIndex < 0 ? 0 : 1) + theFeedIndex;
            } else {
                // When the row is already listed or the section is not built yet, only a redraw
                // happens, so an existing row shows the new screen.
                adapter.notifyDataSetChanged();
            }
        } else if (remoteIndex >= 0) {
            // Reverses the insertion shift: in the example the store goes back from 3 to 2 and the
            // feed from 5 to 4.
            adapter.removeLeadingItem(remoteIndex);
            remoteIndex = -1;
            channelStoreIndex = channelStoreIndex - (channelStoreIndex >= 0 ? 1 : 0);
            theFeedIndex = theFeedIndex - (theFeedIndex < 0 ? 0 : 1);
            remoteItem.setRemoteSession(null);
            // The selected remote row is gone, so the selection falls back to the feed for a
            // subscribed user and to trending otherwise, posted through the handler.
            if (selectedItemId != null && selectedItemId.equals("REMOTE")) {
                if (subscribed) {
                    selectItem("THE_FEED", false);
                } else {
                    selectItem("TRENDING_GUIDE_ITEM", false);
                }
            }
        }
    }
}
