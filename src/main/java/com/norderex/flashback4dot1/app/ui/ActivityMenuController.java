/*
 * Maps the shared options menu onto app actions: onCreateMenu inflates the menu resource, and
 * onMenuItemSelected sends each item id to the navigator, to the intent helpers, or to the
 * subclass's openSearch. Analytics is taken from the application at construction, so the
 * activity's application must be a YouTubeApplication or the constructor fails with a
 * ClassCastException. The help topic fixed at construction decides which help page the Help item
 * opens.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.net.Uri;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.utils.FeedbackHelper;
import com.norderex.flashback4dot1.core.utils.IntentHelper;

/**
 * Controls YouTube behavior of the application's menu.
 */
public abstract class ActivityMenuController {

  protected final Activity activity;

  private final Navigator navigator;
  
  protected final Analytics analytics;
  
  /**
   * Null selects the general help page instead of a topic-specific one.
   */
  private final String contextualHelpTopic;
  
  protected final CompatMenuInflater menuInflater;


  public ActivityMenuController(Activity activity, Navigator navigator,
      String contextualHelpTopic, CompatMenuInflater menuInflater) {
    this.activity = activity;
    this.navigator = navigator;
    YouTubeApplication application = (YouTubeApplication) activity.getApplication();
    this.analytics = application.getAnalytics();
    this.contextualHelpTopic = contextualHelpTopic;
    this.menuInflater = menuInflater;
  }

  /**
   * Runs after the Search event has been tracked; each subclass decides how search opens.
   */
  protected abstract void openSearch();
  
  /**
   * Inflates into the wrapper and reports true in every case.
   */
  public boolean onCreateMenu(MenuWrapper menu) {
    menuInflater.inflate(R.menu.menu, menu);
    return true;
  }

  /**
   * Handles menu selection.
   *
   * @param item The menu item.
   * @return {@code true} if the item was handled.
   */
  public final boolean onMenuItemSelected(ActionMenuItem item) {
    // Stays false for an id that no case matches, so the caller can fall back to its own handling
    // of that item.
    boolean handled = false;
    switch (item.getItemId()) {
      case R.id.menu_home:
        navigator.openHome();
        handled = true;
        break;
      case R.id.menu_my_channel:
        navigator.showMyChannel();
        handled = true;
        break;
      case R.id.menu_browse:
        navigator.showBrowse();
        handled = true;
        break;
      case R.id.menu_settings:
        navigator.openSettings();
        handled = true;
        break;
      case R.id.menu_upload:
        // The event label is the hosting activity's simple class name, so the same event is
        // recorded per screen.
        analytics.trackEvent("UploadFromMenu", activity.getClass().getSimpleName());
        IntentHelper.startUpload(activity);
        handled = true;
        break;
      case R.id.menu_search:
        analytics.trackEvent("Search", activity.getClass().getSimpleName());
        openSearch();
        handled = true;
        break;
      case R.id.menu_help:
        String uri = null;
        // A topic is inserted into the contextual help URI format; without one the plain help URI
        // is used.
        if (contextualHelpTopic != null) {
          uri = IntentHelper.formatUri(activity, R.string.uri_contextual_help, 
              contextualHelpTopic);
        } else {
          uri = IntentHelper.getUriString(activity, R.string.uri_help);
        }
        IntentHelper.viewUri(activity, Uri.parse(uri));
        handled = true;
        break;
      case R.id.menu_feedback:
        // When bug reports are supported, the activity's managed dialog with this id is shown;
        // otherwise the feedback URI, formatted with the application's feedback parameter, opens
        // directly.
        if (FeedbackHelper.isBugReportSupported(activity)) {
          // Feedback dialog.
          activity.showDialog(1009);
        } else {
          YouTubeApplication app = (YouTubeApplication) activity.getApplication();
          IntentHelper.viewUri(activity, Uri.parse(IntentHelper.formatUri(
              activity, R.string.uri_feedback, app.getFeedbackParameter())));
        }
        handled = true;
        break;
      case R.id.menu_add_youtube_tv:
        navigator.openScreenPairing(null, 0);
        handled = true;
        break;
    }
    return handled;
  }
}
