/*
 * Tests the flow that writes the stored graphics settings into a game's config file on emulated
 * external storage. Each test writes a UserCustom.ini, stores choices through PrefManager, starts
 * ApplyActivity with the package as an extra and reads the file back. setUp grants storage
 * permission, so only the permission tests see a dialog. Coded files are produced with code(),
 * which reuses ApplyActivity's own encrypt, so expected text is built rather than written out by
 * hand.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.darkNavigationIcons;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.install;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.latestToast;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.read;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.sdcard;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.startProviders;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.tap;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {

    /**
     * Path of the saved-config folder inside a package's Android/data directory; saved appends a
     * relative file to it.
     */
    private static final String CONFIG = "/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/";

    private Application app;
    private PrefManager prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new PrefManager(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File saved(String pkg, String path) {
        return sdcard("Android/data/" + pkg + CONFIG + path);
    }

    private static File userCustom(String pkg) {
        return saved(pkg, "Config/Android/UserCustom.ini");
    }

    private ApplyActivity applyTo(String pkg) {
        Intent intent = new Intent(app, ApplyActivity.class).putExtra("APP_PACKAGE", pkg).putExtra("APP_NAME", "Game");
        // setup runs the whole lifecycle through resume, and the tests read the file right after
        // it, so the write happens during start-up.
        return Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
    }

    private String asset(String name) throws IOException {
        try (InputStream in = app.getAssets().open(name)) {
            // Reads a bundled asset whole so that a written file can be compared with it as text.
            return new String(in.readAllBytes());
        }
    }

    /** Codes a config file the way the game stores it, through ApplyActivity's own table. */
    private static String code(String plain) {
        // A bare instance, never created as an Activity, is enough because only encrypt is called
        // on it.
        ApplyActivity table = new ApplyActivity();
        StringBuilder coded = new StringBuilder();
        for (String line : plain.split("\n", -1)) {
            // Only +CVars= lines are coded; section headers and blank lines pass through as they
            // are.
            if (line.startsWith("+CVars=")) {
                coded.append("+CVars=");
                for (char c : line.substring(7).toCharArray()) {
                    // Each character is coded on its own and the pieces are joined, while the
                    // +CVars= prefix stays plain.
                    coded.append(table.encrypt(String.valueOf(c)));
                }
            } else {
                coded.append(line);
            }
            coded.append('\n');
        }
        // split with limit -1 keeps a trailing empty piece, so one newline too many is appended,
        // and dropping the last character restores the input's ending. For a text made of a and
        // one newline, the pieces are a and an empty string, the builder ends with two newlines,
        // and the result has one again.
        return coded.substring(0, coded.length() - 1);
    }

    private void setGenericValues() {
        // GENERIC_OUT is the file expected after these eight stored choices.
        prefs.setResolutionValue(2);
        prefs.setGraphicsValue(3);
        prefs.setStyleValue(1);
        prefs.setShadowQualityValue(2);
        prefs.setMsaaLevelValue(1);
        prefs.setMsaaAnisotropyValue(3);
        prefs.setTextureValue(2);
        prefs.setGpuValue(1);
    }

    /**
     * Old UserCustom values followed by a BackUp section that must come out unchanged.
     */
    private static final String GENERIC_IN = "[UserCustom DeviceProfile]\n"
            + "+CVars=r.MobileContentScaleFactor=1.0\n"
            + "+CVars=r.UserQualitySetting=0\n"
            + "[BackUp DeviceProfile]\n"
            + "+CVars=r.MobileContentScaleFactor=1.0\n";

    /**
     * The UserCustom section's old lines give way to one +CVars line per written setting. A blank
     * line then separates it from BackUp, which is copied as is.
     */
    private static final String GENERIC_OUT = "[UserCustom DeviceProfile]\n"
            + "+CVars=r.MobileContentScaleFactor=2\n"
            + "+CVars=r.UserQualitySetting=3\n"
            + "+CVars=r.UserHDRSetting=1\n"
            + "+CVars=r.ShadowQuality=2\n"
            + "+CVars=r.MobileMSAA=1\n"
            + "+CVars=r.MSAACount=1\n"
            + "+CVars=r.MaxAnisotropy=3\n"
            + "+CVars=r.MaterialQualityLevel=2\n"
            + "+CVars=r.MobileSimpleShader=1\n"
            + "\n"
            + "[BackUp DeviceProfile]\n"
            + "+CVars=r.MobileContentScaleFactor=1.0\n";

    /** The list position of the app's row. */
    private static int row(RecyclerView rows, String pkg) {
        // Walks positions from 0 until a row's package text matches. The package must be listed
        // and laid out, since a missing holder makes the lookup throw.
        int position = 0;
        while (!pkg.contentEquals(((TextView) rows.findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.tv_pkgname)).getText())) {
            position++;
        }
        return position;
    }

    @Test
    public void tappedAppGetsTheStoredValuesAndIsLaunched() throws Exception {
        startProviders();
        install("com.example.game", "Example Game");
        write(userCustom("com.example.game"), GENERIC_IN);
        setGenericValues();

        // With theme code 2 the list must not ask for dark navigation icons.
        Constants.THEME_CODE = 2;
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().visible().get();
        assertFalse(darkNavigationIcons(list));
        RecyclerView rows = list.findViewById(R.id.recyclerView_app_list);
        // Gives the list time to load its rows before one is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        tap(rows, row(rows, "com.example.game"));
        // A tap stores the package and label in PrefManager, finishes the list and starts
        // ApplyActivity with the label as APP_NAME.
        assertTrue(list.isFinishing());
        assertEquals("com.example.game", prefs.getPackageName());
        assertEquals("Example Game", prefs.getAppName());

        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Example Game", opened.getStringExtra("APP_NAME"));
        // The intent the list started is used to create ApplyActivity, which applies the values at
        // once.
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, opened).setup().get();

        assertEquals(GENERIC_OUT, read(userCustom("com.example.game")));
        // The temporary copy named by tempAppData is gone once the write is done.
        assertFalse(sdcard(app.getString(R.string.tempAppData)).exists());
        // ApplyActivity ends by launching the game's package and finishing itself.
        assertEquals("com.example.game", shadowOf(apply).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(apply.isFinishing());
    }

    @Test
    public void eachListedAppShowsItsOwnIcon() throws Exception {
        // Two distinct bitmaps, so assertSame proves that each row shows its own app's icon and
        // not the other's.
        Bitmap[] icons = {Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)};
        String[] packages = {"com.example.first", "com.example.second"};
        for (int i = 0; i < 2; i++) {
            install(packages[i], "App " + i);
            shadowOf(app.getPackageManager()).setApplicationIcon(packages[i], new BitmapDrawable(app.getResources(), icons[i]));
        }
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView_app_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        for (int i = 0; i < 2; i++) {
            Bitmap shown = null;
            // Picasso loads off the main thread and posts results to the main looper. The loop
            // therefore sleeps 20 ms and idles, up to 100 rounds, until the row shows the expected
            // bitmap object.
            for (int wait = 0; wait < 100 && shown != icons[i]; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                ImageView icon = rows.findViewHolderForAdapterPosition(row(rows, packages[i])).itemView.findViewById(R.id.iv_appicon);
                // The handler returns a BitmapDrawable's own bitmap, so the row can show the very
                // object that was installed.
                shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            }
            assertSame(icons[i], shown);
        }
    }

    @Test
    public void codedFileIsDecodedEditedAndCodedAgain() throws IOException {
        write(userCustom("com.example.coded"), code(GENERIC_IN));
        setGenericValues();
        // Coded lines are decoded, rewritten with the same settings and coded again, so the result
        // equals the coded form of GENERIC_OUT.
        applyTo("com.example.coded");
        assertEquals(code(GENERIC_OUT), read(userCustom("com.example.coded")));
        // After this run the latest toast is this prompt.
        assertEquals("Please select an app", latestToast());

        // A file cut before its BackUp header must still be rewritten, ending with the UserCustom
        // lines.
        write(userCustom("com.example.nobackup"), GENERIC_IN.substring(0, GENERIC_IN.indexOf("[BackUp")));
        applyTo("com.example.nobackup");
        assertEquals(GENERIC_OUT.substring(0, GENERIC_OUT.indexOf("[BackUp")), read(userCustom("com.example.nobackup")));
    }

    @Test
    public void litePackageGetsThePlainPresetAndItsReplacements() throws IOException {
        write(userCustom("com.tencent.iglite"), "[UserCustom DeviceProfile]\n+CVars=r.Old=1\n"
                + "[BackUp DeviceProfile]\n+CVars=r.ShadowQuality=1\n+CVars=r.MSAACount=1.0\n");
        prefs.setGraphicsValue(3);
        prefs.setResolutionValue(5);
        prefs.setFpsValue(5);
        prefs.setMsaaLevelValue(2);
        prefs.setShadowValue(1);
        prefs.setShadowQualityValue(2);
        prefs.setTextureValue(3);
        // For this package a fixed preset replaces the UserCustom lines, and save-game and log
        // files are written from bundled assets.
        applyTo("com.tencent.iglite");

        String file = read(userCustom("com.tencent.iglite"));
        assertTrue(file.startsWith("[UserCustom DeviceProfile]\n+CVars=r.UserQualitySetting=2\n"));
        // The old UserCustom line r.Old is gone, not kept beside the new ones.
        assertFalse(file.contains("r.Old"));
        assertTrue(file.contains("\n+CVars=r.MobileContentScaleFactor=1.15\n"));
        assertTrue(file.contains("\n+CVars=r.PUBGDeviceFPSLow=60\n+CVars=r.PUBGDeviceFPSMid=60\n+CVars=r.PUBGDeviceFPSHigh=60\n"
                + "+CVars=r.PUBGDeviceFPSHDR=60\n+CVars=r.ShadowQuality=0\n"));
        assertTrue(file.contains("\n+CVars=r.MobileMSAA=4.0\n"));
        // The BackUp section, placed after a blank line, keeps its original ShadowQuality and
        // MSAACount values.
        assertTrue(file.endsWith("\n+CVars=r.MaterialQualityLevel=2\n\n[BackUp DeviceProfile]\n+CVars=r.ShadowQuality=1\n+CVars=r.MSAACount=1.0\n"));
        assertEquals(asset("ASSET"), read(saved("com.tencent.iglite", "SaveGames/Active.sav")));
        assertEquals(asset("LOG"), read(saved("com.tencent.iglite", "Logs/ShadowTrackerExtra.log")));
    }

    @Test
    public void codedPackageGetsThePresetReplacementsAndSoundFile() throws IOException {
        // The file is already coded and holds a second UserCustom section after BackUp.
        write(userCustom("com.tencent.ig"), "[UserCustom DeviceProfile]\n+CVars=0B5749\n"
                + "[BackUp DeviceProfile]\n+CVars=0B5748\n[UserCustom DeviceProfile]\n+CVars=0B574B\n");
        prefs.setGraphicsValue(5);
        prefs.setWaterEffectValue(2);
        prefs.setSoundValue(3);
        prefs.setResolutionValue(4);
        prefs.setGpuApiValue(1);
        prefs.setFpsValue(7);
        prefs.setShadowValue(1);
        prefs.setShadowQualityValue(2);
        applyTo("com.tencent.ig");

        String file = read(userCustom("com.tencent.ig"));
        // The expected first line is built with code() instead of being written out in coded form.
        assertTrue(file.startsWith("[UserCustom DeviceProfile]\n+CVars=" + code("+CVars=r.UserQualitySetting=3").substring(7)));
        assertTrue(file.contains("\n+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44485749\n"));
        assertTrue(file.contains("\n+CVars=0B572C0A1C0B2F0C151218172A1C0D0D10171E4449\n"));
        assertTrue(file.contains("\n+CVars=0B572A11181D160E280C1815100D004449\n"));
        // The file ends with the BackUp section, so the second UserCustom section written after it
        // does not survive.
        assertTrue(file.endsWith("\n[BackUp DeviceProfile]\n+CVars=0B5748\n"));
        // This package also gets UserSettings.ini and a save file copied from assets.
        assertEquals(asset("u1.ini"), read(saved("com.tencent.ig", "Config/Android/UserSettings.ini")));
        assertEquals(asset("ASSET2"), read(saved("com.tencent.ig", "SaveGames/Active.sav")));
    }

    @Test
    public void missingPermissionWaitsAtItsDialogAndAGrantApplies() throws Exception {
        install("com.example.game", "Example Game");
        write(userCustom("com.example.game"), GENERIC_IN);
        setGenericValues();
        // Without the permission the activity shows its dialog and writes nothing.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ApplyActivity activity = applyTo("com.example.game");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(GENERIC_IN, read(userCustom("com.example.game")));
        // Nothing has been launched while the dialog waits.
        assertNull(shadowOf(app).getNextStartedActivity());

        dialog.findViewById(R.id.upositiveBtn).performClick();
        // Robolectric does not call back after a request, so the test grants the permission and
        // delivers the result itself.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(ApplyActivity.MY_PERMISSIONS_REQUEST,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // A granted result carries on with the same write and launch as the normal path.
        assertEquals(GENERIC_OUT, read(userCustom("com.example.game")));
        assertEquals("com.example.game", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void refusedPermissionAfterTheRationaleSendsTheUserToSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the rationale flag set, the dialog's positive button dismisses it and requests the
        // permission with MY_PERMISSIONS_REQUEST.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ApplyActivity activity = applyTo("com.example.none");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.upositiveBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ApplyActivity.MY_PERMISSIONS_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(ApplyActivity.MY_PERMISSIONS_REQUEST,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial after the rationale opens the app's details page in Settings for a result and
        // shows a toast of two strings joined by a newline.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(app.getString(R.string.wper) + "\n" + app.getString(R.string.sper1), latestToast());
    }
}
