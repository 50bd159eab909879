/*
 * Gives the tests a common way to set up device state and drive the UI under Robolectric. The file
 * helpers read and write UTF-8 text on emulated external storage, and install and startProviders
 * prepare the package manager and content providers. tap, click and pick drive rows, views and the
 * file picker's dialogs, each idling the main looper so their effects have run when they return.
 * FreshApplication resets MyApplication's state between tests.
 */
package inc.trilokia.gfxtool.addon.graphics.manager;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.MyApplication;

/**
 * Helpers the tests share: files on external storage, installed packages, taps and toasts.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static File sdcard(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    public static File write(File file, String text) throws IOException {
        // Parent folders are created first, so any path under sdcard can be written, and an
        // existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The application the tests run: MyApplication, each time in a fresh process as on a device.
     * Robolectric keeps Picasso's singleton and the theme code from the test before; MyApplication
     * would set the singleton a second time.
     */
    public static class FreshApplication extends MyApplication {
        @Override
        public void onCreate() {
            try {
                // Clears Picasso's private static singleton by reflection so the
                // setSingletonInstance call in super.onCreate finds none. Both resets must come
                // before super.onCreate.
                Field singleton = Picasso.class.getDeclaredField("singleton");
                singleton.setAccessible(true);
                singleton.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // A theme code set by one test, such as the 2 in the app-list test, would otherwise
            // carry into the next test.
            Constants.THEME_CODE = 0;
            super.onCreate();
        }
    }

    /**
     * Installs a user (non-system) package with a launcher activity.
     */
    public static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.name = label;
        // The ApplicationInfo gets no system flag, so the package counts as a user app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = main.getClassName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
        // A MAIN/LAUNCHER filter on the package's .Main activity lets launcher queries and
        // getLaunchIntentForPackage find it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Creates the content providers the manifest declares, as Android does when the app's process
     * starts and Robolectric does not.
     */
    public static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider's class is loaded by the name the manifest gives and registered under
            // its authority.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /**
     * Taps the row at position with a touch down and up, as a finger would.
     */
    public static void tap(RecyclerView recyclerView, int position) {
        // Idling first runs pending layout so the row's view holder exists. A position that is not
        // laid out gives null and the call fails.
        shadowOf(Looper.getMainLooper()).idle();
        View row = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        // Aims at the row's centre in the RecyclerView's coordinates: a row at left 0, top 200,
        // 1080 wide and 160 high is tapped at 540, 280.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart count as a tap, well under the long-press timeout.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first view under root showing text, or null.
     */
    public static View findText(View root, String text) {
        // Matches the whole text exactly, not a part of it, and returns the first match in
        // depth-first order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the view of an activity that shows text.
     */
    public static void click(Activity activity, String text) {
        // The text must be on screen; otherwise findText gives null and the call throws.
        findText(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the file picker's dialogs down a path under external storage and picks the file.
     */
    public static void pick(String path) {
        for (String part : path.split("/")) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
            int index = items.indexOf(part);
            // Entries may be listed with a trailing slash, so a folder named Android is found as
            // Android/ when the plain name is absent.
            shadowOf(dialog).clickOnItem(index >= 0 ? index : items.indexOf(part + "/"));
        }
    }

    /**
     * Whether the activity asks for dark navigation bar icons, which only a light bar can show.
     */
    public static boolean darkNavigationIcons(Activity activity) {
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;
    }

    /**
     * The text of the latest toast, whether plain or made by Utils.makeToast.
     */
    public static String latestToast() {
        View view = ShadowToast.getLatestToast().getView();
        // Toasts from Utils.makeToast carry a custom view whose text sits in toast_text. Plain
        // toasts have no view, so ShadowToast reads their text instead.
        return view == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) view.findViewById(R.id.toast_text)).getText().toString();
    }
}
