package com.norderex.flashback4dot1;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command, not a test: runs the app in Robolectric against the replacement server,
 * opens the launcher intent (or the intent given by start.action / start.data / start.extras),
 * prints the texts the screen shows and writes a screenshot to start.png (or -Dstart.out).
 * Options: -Dstart.signin=USER signs in a user of stubs/data/data.json first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  private static DataApiServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = DataApiServer.start();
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
    for (int i = 0; i < 20; i++) {
      // Every video of the data file plays for ten minutes.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl()
          + "/videoplayback?v=v" + i + "&itag=18"), new ShadowMediaPlayer.MediaInfo(600000, 0));
    }
    String user = System.getProperty("start.signin", "");
    if (!user.isEmpty()) {
      Account account = new Account(user + "@example.com", "com.google");
      AccountManager accounts = AccountManager.get(app);
      shadowOf(accounts).addAccount(account);
      accounts.setAuthToken(account, "oauth2:email", user + "-token");
      app.getSharedPreferences("youtube", Context.MODE_PRIVATE).edit()
          .putString("user_account", account.name).commit();
    }
    // Robolectric reads the manifest's enabled flags once, with the default configuration; set the
    // two homes as the platform does for this screen's resources.
    enable(app, ".app.honeycomb.phone.HomeActivity", R.bool.phone_home_enabled);
    enable(app, ".app.honeycomb.tablet.HomeActivity", R.bool.tablet_home_enabled);
    Intent intent = intent(app);
    System.out.println("start: " + intent);
    ActivityController<Activity> controller = Robolectric.buildActivity(
        (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    controller.setup();
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }
    View root = controller.get().getWindow().getDecorView();
    printTexts(root);
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File out = new File(System.getProperty("start.out", "start.png")).getAbsoluteFile();
    try (FileOutputStream stream = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    System.out.println("screenshot: " + out);
  }

  private static void enable(Application app, String activity, int enabledRes) {
    app.getPackageManager().setComponentEnabledSetting(
        new ComponentName(app.getPackageName(), app.getPackageName() + activity),
        app.getResources().getBoolean(enabledRes)
            ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
  }

  /** The launcher intent, or the one given on the command line. */
  private static Intent intent(Application app) {
    String action = System.getProperty("start.action", "");
    if (action.isEmpty()) {
      return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }
    Intent intent = new Intent(action).setPackage(app.getPackageName());
    String data = System.getProperty("start.data", "");
    if (!data.isEmpty()) {
      intent.setData(Uri.parse(data.replace("SERVER", server.baseUrl())));
    }
    for (String extra : System.getProperty("start.extras", "").split(",")) {
      if (extra.contains("=")) {
        intent.putExtra(extra.substring(0, extra.indexOf('=')),
            extra.substring(extra.indexOf('=') + 1));
      }
    }
    Intent resolved = new Intent(intent);
    resolved.setComponent(intent.resolveActivity(app.getPackageManager()));
    return resolved;
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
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
