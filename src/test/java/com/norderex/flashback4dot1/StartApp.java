/*
 * Drives the app once per screen configuration inside Robolectric as a command rather than a
 * check. A fake data server is shared by the whole class, and its base URL is published through
 * the flashback.server property before any activity runs. run() then registers stream durations,
 * optionally seeds a signed-in account, applies device features, builds the starting intent and
 * launches its activity. After the main looper has drained for a while, it prints the visible
 * texts of the decor view and paints it into a PNG, with any showing dialog centred on top. The
 * nested shadows make menus, tabs, package monitoring and search behave as on a device.
 */
package com.norderex.flashback4dot1;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.plus1.ApiaryPlusOneApi;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The start command, not a test: runs the app in Robolectric against the replacement server,
 * opens the launcher intent (or the intent given by start.action / start.data / start.extras),
 * prints the texts the screen shows and writes a screenshot to start.png (or -Dstart.out).
 * Options: -Dstart.signin=USER signs in a user of stubs/data/data.json first; -Dstart.type sets
 * the intent's MIME type (a shared video).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  private static DataApiServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = DataApiServer.start();
    // The property is set in class-level setup so it is in place before the app reads it; both
    // screen runs therefore talk to this one server.
    System.setProperty("flashback.server", server.baseUrl());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /** A phone-sized screen. */
  @Test
  @Config(qualifiers = "normal-port")
  public void phone() throws Exception {
    run();
  }

  /** A large screen. */
  @Test
  @Config(qualifiers = "xlarge-land")
  public void tablet() throws Exception {
    run();
  }

  private void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Ids run from v0 to v19, and 600000 ms is ten minutes; a video id outside this range gets no
    // registered stream.
    for (int i = 0; i < 20; i++) {
      // Every video of the data file plays for ten minutes.
      TestSupport.stream(server, "v" + i, 600000);
    }
    // The default empty value skips sign-in entirely; any other value becomes the local part of
    // the account name and the prefix of both tokens, e.g. alice gives the token alice-token.
    String user = System.getProperty("start.signin", "");
    if (!user.isEmpty()) {
      Account account = new Account(user + "@example.com", "com.google");
      AccountManager accounts = AccountManager.get(app);
      shadowOf(accounts).addAccount(account);
      // A token for each scope that the app asks for: sign-in and +1.
      accounts.setAuthToken(account, "oauth2:email", user + "-token");
      accounts.setAuthToken(account, ApiaryPlusOneApi.AUTH_SCOPE, user + "-token");
      // Storing the name under user_account in the youtube preferences makes the app start already
      // signed in; commit() writes synchronously, before the activity is built.
      app.getSharedPreferences("youtube", Context.MODE_PRIVATE).edit()
          .putString("user_account", account.name).commit();
    }
    // This must come before the intent is resolved, because it decides which manifest components
    // are enabled for this screen, and resolution depends on that.
    device(app);
    Intent intent = intent(app);
    System.out.println("start: " + intent);
    // An alias opens its target activity.
    ActivityInfo target = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
    // targetActivity is non-null only for an activity-alias; for a plain activity, name is the
    // class to load. The unchecked cast takes the loaded class to be an Activity.
    ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>)
        Class.forName(target.targetActivity != null ? target.targetActivity : target.name), intent);
    // setup() carries the activity through create, start, resume and visible, so the decor view is
    // attached and laid out before it is drawn.
    controller.setup();
    // Thirty rounds of idling with 100 ms sleeps, about three seconds in all, give worker threads
    // time to fetch from the server and post results, which the next idle delivers.
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }
    View root = controller.get().getWindow().getDecorView();
    printTexts(root);
    // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or height,
    // as happens when the decor view was never measured.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    root.draw(canvas);
    // A dialog that the screen shows (such as the tablet's upload form) stands over it.
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Only the most recent dialog is considered, and only while it is still showing.
    if (dialog != null && dialog.isShowing()) {
      View window = dialog.getWindow().getDecorView();
      printTexts(window);
      // Centres the dialog over the screen: for a 1280-wide root and a 600-wide dialog, the canvas
      // shifts (1280 - 600) / 2 = 340 pixels right.
      canvas.translate((root.getWidth() - window.getWidth()) / 2f,
          (root.getHeight() - window.getHeight()) / 2f);
      window.draw(canvas);
    }
    // A relative path resolves against the working directory; the absolute form is what gets
    // printed.
    File out = new File(System.getProperty("start.out", "start.png")).getAbsoluteFile();
    try (FileOutputStream stream = new FileOutputStream(out)) {
      // PNG is lossless, so the quality argument of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    System.out.println("screenshot: " + out);
  }

  /**
   * What the host gives the app as the device would: NFC hardware, and each component's
   * {@code android:enabled="@bool/..."} flag of the manifest for this screen's resources
   * (Robolectric reads them once, with the default configuration). Tests that need the device call
   * it too.
   */
  public static void device(Application app) throws Exception {
    // Both the package manager feature and the NFC adapter shadow are set, since app code may
    // consult either one.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    ShadowNfcAdapter.setNfcHardwareExists(true);
    // The manifest is read from a path relative to the working directory, and the wildcard tag
    // name returns every element at any depth.
    NodeList components = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("*");
    for (int i = 0; i < components.getLength(); i++) {
      Element component = (Element) components.item(i);
      // getAttribute returns an empty string when the attribute is absent, so elements without the
      // flag, or with a literal true or false, fail the prefix check and are left as they are.
      String enabled = component.getAttribute("android:enabled");
      if (enabled.startsWith("@bool/")) {
        // substring(6) drops the six characters of @bool/ to leave the resource name. The value is
        // read with the current qualifiers, so a bool overridden for xlarge screens takes effect
        // on the tablet run.
        boolean on = app.getResources().getBoolean(app.getResources()
            .getIdentifier(enabled.substring(6), "bool", app.getPackageName()));
        // The class name is built by plain concatenation of the package and android:name, so a
        // manifest name such as .Foo becomes the package followed by .Foo.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app.getPackageName(),
            app.getPackageName() + component.getAttribute("android:name")), on
            ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
      }
    }
  }

  /**
   * The platform's menu inflater for the host: as on a device, an activity with an action bar
   * inflates its menu, and so the action views in the bar, with the bar's widget theme.
   */
  @Implements(Activity.class)
  public static class ThemedMenus extends ShadowActivity {
    /**
     * Robolectric injects the activity that this shadow stands behind.
     */
    @RealObject private Activity activity;

    @Implementation
    @Override
    protected MenuInflater getMenuInflater() {
      // Falls back to the activity's own context when its theme provides no action bar.
      ActionBar bar = activity.getActionBar();
      return new MenuInflater(bar != null ? bar.getThemedContext() : activity, activity);
    }
  }

  /**
   * The platform's package monitors for the host, whose package manager takes none (the share
   * provider's app list watches packages): no package comes or goes here.
   */
  @Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
  public static class PackageMonitors {
    /**
     * The empty body turns registration into a no-op, so no receiver or handler is ever set up.
     */
    @Implementation
    protected void register(Context context, UserHandle user, Handler handler) {
    }
  }

  /**
   * The platform's tabs for the host: Robolectric's own tab host adds each tab's indicator to the
   * host, not to its tab widget, and hides no pane. These shadows implement nothing, so that the
   * platform's {@code TabHost} and {@code TabSpec} run as on a device.
   */
  @Implements(TabHost.class)
  public static class Tabs extends ShadowViewGroup {
  }

  /** The platform's tab spec for the host, with {@link Tabs}. */
  @Implements(TabHost.TabSpec.class)
  public static class TabSpecs {
  }

  /**
   * The platform's search service for the host: the searchable info that the manifest declares for
   * an activity, its own {@code android.app.searchable} or that of its
   * {@code android.app.default_searchable}. Set for every run in robolectric.properties.
   */
  @Implements(SearchManager.class)
  public static class Searchables {
    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName component) throws Exception {
      Application app = RuntimeEnvironment.getApplication();
      PackageManager packages = app.getPackageManager();
      // GET_META_DATA is needed to get the metaData bundle filled in at all.
      ActivityInfo activity = packages.getActivityInfo(component, PackageManager.GET_META_DATA);
      // metaData is null when the activity declares no meta-data, and then no default is looked
      // up.
      String other = activity.metaData == null ? null
          : activity.metaData.getString("android.app.default_searchable");
      // An activity with its own searchable resource keeps it; getInt returns 0 when the key is
      // absent, and only then is the default_searchable activity used instead.
      if (other != null && activity.metaData.getInt("android.app.searchable") == 0) {
        // A name starting with a dot is relative to the app package; e.g. .Search becomes the
        // package name followed by .Search.
        activity = packages.getActivityInfo(new ComponentName(app.getPackageName(),
            other.startsWith(".") ? app.getPackageName() + other : other),
            PackageManager.GET_META_DATA);
      }
      // null when the chosen activity declares no searchable XML, and that null is returned as no
      // searchable info.
      XmlResourceParser xml = activity.loadXmlMetaData(packages, "android.app.searchable");
      // Calls the platform's hidden static factory by reflection. The component passed is the
      // activity that owns the XML, which can differ from the one that was asked about.
      return xml == null ? null : ReflectionHelpers.callStaticMethod(SearchableInfo.class,
          "getActivityMetaData", ClassParameter.from(Context.class, app),
          ClassParameter.from(XmlPullParser.class, xml), ClassParameter.from(ComponentName.class,
              new ComponentName(activity.packageName, activity.name)));
    }
  }

  /** The launcher intent, or the one given on the command line. */
  private static Intent intent(Application app) {
    String action = System.getProperty("start.action", "");
    // Without an action, start.data, start.type and start.extras are all ignored.
    if (action.isEmpty()) {
      return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }
    Intent intent = new Intent(action).setPackage(app.getPackageName());
    String data = System.getProperty("start.data", "");
    if (!data.isEmpty()) {
      // The literal SERVER is replaced with the server's base URL, so SERVER/watch?v=v1 points at
      // the local server's /watch?v=v1.
      intent.setData(Uri.parse(data.replace("SERVER", server.baseUrl())));
    }
    if (!System.getProperty("start.type", "").isEmpty()) {
      // setDataAndType is used because Intent.setType alone clears the data; when start.data is
      // empty, this sets the type with null data.
      intent.setDataAndType(intent.getData(), System.getProperty("start.type"));
    }
    // Pairs are comma-separated and split at the first =, so a=b=c gives key a and value b=c.
    // Entries without =, including the empty string when the property is unset, are skipped, and
    // every value is a string.
    for (String extra : System.getProperty("start.extras", "").split(",")) {
      if (extra.contains("=")) {
        intent.putExtra(extra.substring(0, extra.indexOf('=')),
            extra.substring(extra.indexOf('=') + 1));
      }
    }
    // The copy carries the component resolved with device() already applied, which run() needs in
    // order to find the activity class.
    Intent resolved = new Intent(intent);
    resolved.setComponent(intent.resolveActivity(app.getPackageManager()));
    return resolved;
  }

  private static void printTexts(View view) {
    // A view that is invisible or gone is skipped together with all of its children, so hidden
    // panes print nothing.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Empty texts are skipped; the texts print in depth-first order.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("text: " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
