/*
 * Applies the saved graphics preferences to a game's config file on external storage and then
 * launches that game. onCreate takes the target package and theme from the launching intent,
 * falling back to PrefManager. It asks for storage write permission if needed, copies bundled
 * assets into the cache directory and calls apply(). apply() stops the target's background
 * processes, then takes one of two paths. For the package names it lists, it rewrites single
 * "+CVars=" entries in place through GFX and GFX3. For any other package, it runs a pipeline:
 * decode the file into a temp folder, split it into User.ini and Backup.ini, edit, merge,
 * re-encode when needed and copy it back. The StringBuilder fields, fileName, filePath and sdcard
 * are shared by these steps, and every builder is emptied after it is written so the next step
 * starts clean.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.snatik.storage.Storage;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.PrefManager;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.Objects;

/**
 * Single-screen activity: once permission is in place, onCreate does all the work, and launchApp
 * finishes the activity once the game starts.
 */
public class ApplyActivity extends AppCompatActivity {
    /**
     * Set to true only when the rationale dialog was shown, that is, after an earlier denial.
     * onRequestPermissionsResult sends the user to the app settings page only when it is true.
     * Being static, it survives the recreate() call within the same process.
     */
    private static boolean CHECK_PERMISSSION = false;
    /**
     * Request code used both for the permission request and for the settings screen, and matched
     * in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST = 100;
    private static final String TAG = ApplyActivity.class.getSimpleName();
    /**
     * Read from the intent or the stored preferences in onCreate. It chooses the apply branch, the
     * config path and the app to launch.
     */
    String configPath = "";
    String pkgName = "";
    String appName = "";
    TextView head, sub,textView;
    List<String> categories;
    /**
     * Set by configConversion. apply uses it to choose between re-encoding the merged file and
     * copying it unchanged.
     */
    Boolean isDecrypted = false;

    TextView tvResolution, tvGraphics, tvStyle, tvFps, tvShadow, tvShadowQuality,
            tvShadowDistance, tvShadowResolution, tvShadowDynamic, tvMsaa, tvMsaaLevel, tvMsaaFxaa,
            tvMsaaAnisotropy, tvTexture, tvDetail, tvColor, tvLod, tvLight, tvWater,
            tvGpu, tvApi, tvSound;
    /**
     * Default pipeline writes its result to the temp folder under this name, and GFX edits the
     * game file of the same name.
     */
    String fileName = "";
    /**
     * Relative to the external storage root. Every user prepends sdcard or the storage root, so
     * the value must start with a slash and must not end with one.
     */
    String filePath = "";
    //File path and file names;
    File gfxfile, originalfile, userfile, backfile, mergedfile;
    /**
     * Reused scratch buffers. Every writer appends to one, writes it out and then resets it to
     * zero length, so content left over from one step would show up in the next file.
     */
    StringBuilder decryptstr,encryptstr, userstr, backupstr, editedstr,genericstr,mergedstr;

    PrefManager prefManager;
    Storage storage;
    File sdcard;


    /**
     * Display labels that match resolutionValues index for index. For example, index 4 "1280x720"
     * pairs with "1.0", the same value resolutionlite writes for preference 4.
     */
    String[] resolutionOptions = new String[]{"Default", "768×480", "960x540", "1024x576"
            , "1280x720", "1366x768", "1440x810", "1600x900", "1920x1080", "2220x1080", "2560x1440"};
    String[] resolutionValues = new String[]{"", ".75", ".75", ".80", "1.0", "1.15", "1.30"
            , "1.35", "1.40", "1.44", "1.49"};
    String resolution = "";

    /**
     * Labels that match styleValues by index. Index 0 "Default" pairs with the empty value.
     */
    String[] styleOptions = new String[]{"Default", "Classic", "Colorful", "Realistic", "Soft", "Movie"};
    String[] styleValues = new String[]{"", "1", "2", "3", "4", "6"};
    String style = "";

    /**
     * Three parallel arrays indexed by the graphics preference. Index 4 "HDR" pairs with quality
     * "2" and HDR value "1.0", while index 3 "HD" shares the quality "2" but has HDR "0.0".
     */
    String[] graphicsOptions = new String[]{"Default", "Smooth", "Balanced", "HD", "HDR", "Ultra HD"};
    String[] graphicsValues = new String[]{"", "0", "1", "2", "2", "3"};
    String[] graphicHDRValues = new String[]{"", "0.0", "0.0", "0.0", "1.0", "1.0"};
    String graphic = "";
    String graphicHDR = "";


    /**
     * FPS labels. Their indices are the values that ufps and ufpslite switch on, so index 5 "60
     * FPS" is case 5.
     */
    String[] fpsOptions = new String[]{"Default", "20 FPS", "25 FPS", "30 FPS", "40 FPS", "60 FPS", "90 FPS", "120 FPS"};

    /**
     * Labels for the shadow preferences. Index 1 "Disable" is the value that makes shadow and
     * shadowlite skip the quality switch.
     */
    String[] shadowOptions = new String[]{"Default", "Disable", "Enable"};
    String[] shadowQuality = new String[]{"Low", "Medium", "High", "Ultra"};
    String[] shadowDistanceValue = new String[]{"Low", "Medium", "High", "Ultra"};
    String[] shadowResolutionValue = new String[]{"Low", "Medium", "High", "Ultra"};

    /**
     * Labels for the anti-aliasing preferences. msaa and msaalite use index 1 as the disabled case
     * and indices 1 and 2 of the level list for the higher levels.
     */
    String[] msaaOptions = new String[]{"Default", "Disable", "Enable"};
    String[] msaaLevelValue = new String[]{"1x", "2x", "4x"};
    String[] msaaAnisotropyValues = new String[]{"1x", "2x", "4x", "8x"};
    String[] msaaFxaaValues = new String[]{"1x", "2x", "3x"};

    /**
     * Texture labels. Their indices 1 to 3 are the cases in graphicsrendering and
     * graphicsrenderinglite.
     */
    String[] textureOptions = new String[]{"Default", "Low", "Medium", "High"};
    String[] detailValues = new String[]{"Default", "Low", "Medium", "High"};
    String[] colorValues = new String[]{"Default", "32-bit", "64-bit"};
    String[] lodValues = new String[]{"Default", "Low", "Medium", "High"};
    /**
     * Light effect labels. Index 1 "Disable" is case 1 in lightEffect.
     */
    String[] lightValues = new String[]{"Default", "Disable", "Low", "Medium", "High"};
    String[] waterValues = new String[]{"Default", "Disable", "Enable"};
    String texture = "";
    String[] gpuOptions = new String[]{"Default", "Disable", "Enable"};
    /**
     * API labels by index. apilite and gpuApi switch on these positions.
     */
    String[] gpuApi = new String[]{"Default", "OpenGL", "Vulkan"};
    String gpu = "";

    /**
     * Sound labels that match soundValues by index. apply uses preferences 1 to 3 to pick which
     * bundled UserSettings file to copy.
     */
    String[] soundOptions = new String[]{"Default", "Low", "High", "Ultra"};
    String[] soundValues = new String[]{"", "0", "1", "2"};
    String sound = "";
    String originalSignature = "04 00 00 00 00 00 00 00 00 06 00 00 00";
    /**
     * Always holds the data last passed to generateFileOnSD.
     */
    String test = "";

    /**
     * Picks one of eight styles from the static THEME_CODE. Odd codes are light themes that also
     * get light status and navigation bars, and even codes are dark. Any other code leaves the
     * theme untouched. Bar colouring errors, such as a missing action bar making requireNonNull
     * throw, are caught so theming cannot stop the activity.
     */
    private void setAppTheme() {
        switch (Constants.THEME_CODE) {
            case 1:
                setTheme(R.style.AppTheme_Adreno);
                try {
                    setLightStatusBar(getWindow().getDecorView(), ApplyActivity.this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                setTheme(R.style.AppTheme_Adreno_Dark);
                try {
                    darkNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                setTheme(R.style.AppTheme_Nvidia);
                try {
                    setLightStatusBar(getWindow().getDecorView(), ApplyActivity.this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                setTheme(R.style.AppTheme_Nvidia_Dark);
                try {
                    darkNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 5:
                setTheme(R.style.AppTheme_Mali);
                try {
                    setLightStatusBar(getWindow().getDecorView(), ApplyActivity.this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                setTheme(R.style.AppTheme_Mali_Dark);
                try {
                    darkNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                setTheme(R.style.AppTheme_PowerVr);
                try {
                    setLightStatusBar(getWindow().getDecorView(), ApplyActivity.this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                setTheme(R.style.AppTheme_PowerVr_Dark);
                try {
                    darkNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * From API 26 it sets both light flags at once and a white navigation bar.
     * setSystemUiVisibility replaces all flags, so the light status flag has to be part of this
     * call. Older versions get a grey bar, because they have no light navigation icons. The action
     * bar is made white and flat to match.
     */
    private void lightNavBarColor() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }

        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        Objects.requireNonNull(getSupportActionBar()).setElevation(0.0f);
    }

    /**
     * Clearing every system UI flag removes the light-bar flags, so bar icons draw light against
     * the dark colour applied to both bars.
     */
    public void darkNavBarColor() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));

        Objects.requireNonNull(getSupportActionBar()).setElevation(0.0f);
    }

    /**
     * From API 23 it ORs the light status flag into the view's existing flags, so other flags
     * survive, and whitens the given activity's status bar. Older versions cannot draw dark status
     * icons, so they get a grey background on this activity's window instead.
     */
    public void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        try {
            Intent intent = getIntent();
            // Static and shared with every dialog helper. A missing extra yields 0, which falls to
            // the default Adreno light style in setDialogTheme.
            Constants.THEME_CODE = intent.getIntExtra("THEME_CODE", 0);
            prefManager.setVibrate(intent.getBooleanExtra("HAPTIC_FEEDBACK", true));
            // Intent extras win over the stored preferences. If reading the intent throws, pkgName
            // and appName stay at whatever was assigned before the failure, which may be the empty
            // string.
            if (intent.getStringExtra("APP_PACKAGE") != null) {
                pkgName = intent.getStringExtra("APP_PACKAGE");
            } else {
                pkgName = prefManager.getPackageName();
            }
            if (intent.getStringExtra("APP_NAME") != null) {
                appName = intent.getStringExtra("APP_NAME");
            } else {
                appName = prefManager.getAppName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Content is set before the permission check, so the dialogs below open over the
        // activity's own layout.
        setContentView(R.layout.activity_apply);

        //Permission
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // A true rationale means the user has denied before. Both branches build the same
            // dialog, and only this branch sets the flag that makes a second denial open the
            // settings page.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CHECK_PERMISSSION = true;
                final Dialog dialog = setDialogTheme(new Dialog(ApplyActivity.this), this);
                // Not cancellable, so only the two buttons below can close it.
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.dialog_permission);
                final Button positiveButton = dialog.findViewById(R.id.upositiveBtn);
                dialog.show();
                try {
                    // Transparent window background, so only the layout's own shape shows.
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The answer arrives in onRequestPermissionsResult under
                        // MY_PERMISSIONS_REQUEST.
                        ActivityCompat.requestPermissions(ApplyActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST);
                        dialog.dismiss();


                    }
                });

                // Closing without asking leaves the activity open with only its layout and nothing
                // applied.
                ImageButton close = dialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
            } else {
                final Dialog dialog = setDialogTheme(new Dialog(ApplyActivity.this), this);
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.dialog_permission);
                final Button positiveButton = dialog.findViewById(R.id.upositiveBtn);
                dialog.show();
                try {
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(ApplyActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST);
                        dialog.dismiss();


                    }
                });

                ImageButton close = dialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
            }
            // Stops here so apply never runs against storage it cannot write.
            return;
        }

        //Initialization
        prefManager = new PrefManager(this);
        storage = new Storage(this);

        //File creation
        sdcard = Environment.getExternalStorageDirectory();
        // Temp folder for the pipeline files. It must be the same folder generateFileOnSD writes
        // into, because the File fields below read those files back.
        String tempDir = storage.getExternalStorageDirectory() + getString(R.string.tempAppData);
        fileName = "UserCustom.ini";
        // Built here as well as in apply, because originalfile below needs the path before apply
        // runs.
        filePath = "/Android/data/" + pkgName + "/files/UE4Game/ShadowTrackerExtra/" +
                "ShadowTrackerExtra/Saved/Config/Android";

        originalfile = new File(sdcard + filePath, fileName);
        gfxfile = new File(tempDir, fileName);
        userfile = new File(tempDir, "User.ini");
        backfile = new File(tempDir, "Backup.ini");
        mergedfile = new File(tempDir, "MergedUserCustom.ini");

        // Logs the resolved game config path, which helps when a package's folder does not exist.
        Log.d(TAG, "Path " + originalfile.getAbsolutePath());
        //Initialization
        decryptstr = new StringBuilder();
        encryptstr = new StringBuilder();
        userstr = new StringBuilder();
        backupstr = new StringBuilder();
        editedstr = new StringBuilder();
        genericstr = new StringBuilder();
        mergedstr = new StringBuilder();

        // Assets must be in the cache before apply, which copies them out by these exact names
        // from getCacheDir().
        extractAsset("ASSET");
        extractAsset("ASSET2");
        extractAsset("LOG");
        extractAsset("u.ini");
        extractAsset("h.ini");
        extractAsset("l.ini");
        extractAsset("u1.ini");
        extractAsset("h1.ini");
        extractAsset("l1.ini");
        // Runs the whole apply step at once. There is no confirmation screen in between.
        apply();
    }

    /**
     * A grant recreates the activity so onCreate passes its permission check. An empty
     * grantResults array, as from a cancelled request, counts as a denial. A denial sends the user
     * to settings only when the rationale dialog was shown earlier. A first denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    recreate();
                } else {
                    if (CHECK_PERMISSSION) {
                        // Opens this app's own details page, where the permission can still be
                        // granted by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        this.startActivityForResult(intent, MY_PERMISSIONS_REQUEST);
                        Utils.makeToast(ApplyActivity.this,
                                getText(R.string.wper) + "\n"
                                        + getString(R.string.sper1), R.drawable.ic_info_outline);
                    }
                }

            }
        }

    }


    /**
     * Copies a bundled asset byte for byte into the cache directory under the same name,
     * overwriting any earlier copy. read returns -1 at the end of the stream, which ends the loop.
     * An IOException, such as a missing asset, is printed and swallowed, so apply may then copy an
     * older cached file or none at all.
     */
    void extractAsset(String name) {
        try {
            InputStream in = getAssets().open(name);
            File outFile = new File(getCacheDir(), name);
            try (OutputStream out = new FileOutputStream(outFile)) {
                // 4 KB chunk. Only the count actually read is written, so the final partial chunk
                // is not padded.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Ignores the dialog passed in and builds a new one on a ContextThemeWrapper for the current
     * THEME_CODE. Callers must use the returned instance. Codes outside 1 to 8, including 0, get
     * the Adreno light style.
     */
    Dialog setDialogTheme(Dialog dialog, Context context) {
        switch (Constants.THEME_CODE
        ) {
            case 1:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Adreno));
                break;
            case 2:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Adreno_Dark));
                break;
            case 3:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Nvidia));
                break;
            case 4:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Nvidia_Dark));
                break;
            case 5:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Mali));
                break;
            case 6:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Mali_Dark));
                break;
            case 7:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_PowerVr));
                break;
            case 8:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_PowerVr_Dark));
                break;
            default:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Adreno));

        }
        return dialog;
    }

    /**
     * Walks every installed application and asks the ActivityManager to stop background processes
     * of the one whose package name equals appPackage. It skips system apps and this app itself.
     * killBackgroundProcesses leaves foreground processes alone. apply calls this before any game
     * file is edited.
     */
    private void killAppByPackage(String appPackage) {
        final List<ApplicationInfo> packages;
        final PackageManager pm = getPackageManager();
        packages = pm.getInstalledApplications(0);
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String myPackage = getApplicationContext().getPackageName();

        for (ApplicationInfo packageInfo : packages) {
            // FLAG_SYSTEM is the bit of value 1, so comparing the masked result with 1 tests
            // exactly that flag.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
            if (packageInfo.packageName.equals(myPackage)) continue;
            if (packageInfo.packageName.equals(appPackage)) {
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
            }
        }

    }


    /**
     * Replaces the whole first section of UserCustom.ini with the given preset text and keeps
     * everything from the "[BackUp DeviceProfile]" header onward. The file is read in one go using
     * available() as its size. A file without "+CVars" is left as it is. With "+CVars" but no
     * backup header, indexOf gives -1, substring throws and the exception is caught, so the file
     * stays unchanged.
     */
    public void GFX2(String BackUp0) {
        try {

            //reading file
            FileInputStream fIn = new FileInputStream(sdcard + filePath + "/" + fileName);
            int bufferSize = fIn.available();
            byte[] buffer = new byte[bufferSize];
            fIn.read(buffer);
            String UCD = new String(buffer);


            if (UCD.contains("+CVars")) {

                String BU0 = UCD.substring(UCD.indexOf("[BackUp DeviceProfile]"));
                BU0.trim();
                //Writing file
                FileOutputStream fOut = new FileOutputStream(sdcard + filePath + "/" + fileName);
                // Result: the preset, one newline, then the backup section. For example,
                // "[UserCustom DeviceProfile]\n+CVars=a\n[BackUp DeviceProfile]\n+CVars=b" becomes
                // "<preset>\n[BackUp DeviceProfile]\n+CVars=b".
                UCD = BackUp0 + "\n" + BU0;
                fOut.write(UCD.getBytes());

                fIn.close();
                fOut.close();

            } else {
                UCD.trim();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Edits one entry of the game's UserCustom.ini through replaceEntry. targetString is the key
     * text that follows "+CVars=".
     */
    public void GFX(String targetString, String newString) {
        replaceEntry(sdcard + filePath + "/" + fileName, targetString, newString);
    }

    /**
     * Same edit against UserSettings.ini in the same config folder.
     */
    public void GFX3(String targetString, String newString) {
        replaceEntry(sdcard + filePath + "/UserSettings.ini", targetString, newString);
    }

    /**
     * Replaces the value of the first "+CVars=" entry for targetString in the file; a file without
     * that entry is left as it is.
     */
    private void replaceEntry(String path, String targetString, String newString) {
        // Any read or write failure is printed and swallowed, so the file is either fully
        // rewritten or left as it was before the write began.
        try {

            //reading file
            FileInputStream fIn = new FileInputStream(path);
            int bufferSize = fIn.available();
            byte[] buffer = new byte[bufferSize];
            fIn.read(buffer);
            String UCD = new String(buffer);
            // The search includes the "+CVars=" prefix, so only an entry line matches and not a
            // key that appears in the middle of another line.
            String firstString = "+CVars=" + targetString;
            if (!UCD.contains(firstString)) {
                fIn.close();
                return;
            }
            // the entry ends with its line
            int strsearch = UCD.indexOf(firstString);
            // The end index includes the newline. Without a newline after the entry, indexOf gives
            // -1, the sum gives 0 and the entry runs to the end of the file. Example: in
            // "A\n+CVars=k=1\nB", strsearch is 2, the newline sits at 12 and endsearch is 13.
            int endsearch = UCD.indexOf("\n", strsearch) + 1;
            if (endsearch == 0) {
                endsearch = UCD.length();
            }
            // Continuing the example, target is "+CVars=k=1\n", before is "A\n+CVars=k=1\n" and
            // after is "B".
            String target = UCD.substring(strsearch, endsearch);
            String after = UCD.substring(endsearch, UCD.length());
            String before = UCD.substring(0, endsearch);

            // Replacing only inside before keeps the same text later in the file untouched. The
            // whole old line, old value included, becomes the key, the new value and a newline.
            // With newString "2" the example becomes "A\n+CVars=k=2\nB". A last line that had no
            // newline gains one.
            String edited = before.replace(target, firstString + newString + "\n") + after;

            FileOutputStream fOut = new FileOutputStream(path);
            fOut.write(edited.getBytes());

            fIn.close();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps graphics preferences 1 to 5 to preset string resources and hands them to GFX2. Anything
     * else uses the same preset as case 1. apply calls this before the per-key edits, because GFX2
     * swaps the whole first section and would undo any edit made earlier.
     */
    void grap(int value) {
        switch (value) {
            case 1:
                GFX2(getResources().getString(R.string.gbs));
                break;
            case 2:
                GFX2(getResources().getString(R.string.gbb));
                break;
            case 3:
                GFX2(getResources().getString(R.string.gbhd));
                break;
            case 4:
                GFX2(getResources().getString(R.string.gbhdr));
                break;
            case 5:
                GFX2(getResources().getString(R.string.gbuhdr));
                break;
            default:
                GFX2(getResources().getString(R.string.gbs));
                break;
        }
    }

    /**
     * Same as grap for the other branch of apply. Cases 4 and 5 share one preset, and the default
     * uses the case 2 preset rather than case 1's.
     */
    void graplite(int value) {
        switch (value) {
            case 1:
                GFX2(getResources().getString(R.string.gblsd));
                break;
            case 2:
                GFX2(getResources().getString(R.string.gblbd));
                break;
            case 3:
                GFX2(getResources().getString(R.string.gblhd));
                break;
            case 4:
                GFX2(getResources().getString(R.string.gblh2d));
                break;
            case 5:
                GFX2(getResources().getString(R.string.gblh2d));
                break;
            default:
                GFX2(getResources().getString(R.string.gblbd));
                break;
        }
    }

    /**
     * Writes one encoded key with a value chosen by the resolution preference. Both are compared
     * as plain text by replaceEntry. Case 4 and the default write the same value.
     */
    void resolution(int value) {
        switch (value) {
            case 1:
                GFX("0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44", "49574F49");
                break;
            case 2:
                GFX("0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44", "49574E4C");
                break;
            case 3:
                GFX("0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44", "49574149");
                break;
            case 4:
                GFX("0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44", "485749");
                break;
            case 5:
                GFX("0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44", "4857484C");
                break;
            case 6:
                GFX("0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44", "48574A49");
                break;
            case 7:
                GFX("0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44", "48574A4C");
                break;
            case 8:
                GFX("0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44", "48574D49");
                break;
            case 9:
                GFX("0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44", "48574D4D");
                break;
            case 10:
                GFX("0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44", "48574D40");
                break;
            default:
                GFX("0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B44", "485749");
                break;
        }
    }

    /**
     * Plain-text form of the resolution edit. Preferences 1 and 2 both give 0.75, and 0 or any
     * unknown value gives 1.0, the same as preference 4. The other values follow resolutionValues
     * by index, for example 7 gives "1.35".
     */
    void resolutionlite(int value) {
        switch (value) {
            case 1:
            case 2:
                GFX("r.MobileContentScaleFactor=", "0.75");
                break;
            case 3:
                GFX("r.MobileContentScaleFactor=", "0.80");
                break;

            case 4:
                GFX("r.MobileContentScaleFactor=", "1.0");
                break;
            case 5:
                GFX("r.MobileContentScaleFactor=", "1.15");
                break;
            case 6:
                GFX("r.MobileContentScaleFactor=", "1.30");
                break;
            case 7:
                GFX("r.MobileContentScaleFactor=", "1.35");
                break;
            case 8:
                GFX("r.MobileContentScaleFactor=", "1.40");
                break;
            case 9:
                GFX("r.MobileContentScaleFactor=", "1.44");
                break;
            case 10:
                GFX("r.MobileContentScaleFactor=", "1.49");
                break;
            default:
                GFX("r.MobileContentScaleFactor=", "1.0");
                break;
        }
    }

    /**
     * Writes the same value to four encoded keys for each FPS preference. Cases 5, 6 and 7 write
     * the same value, and the default matches case 3. apply also copies a save file for
     * preferences 4 to 7.
     */
    void ufps(int value) {
        switch (value) {
            case 1:
                GFX("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4B49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4B49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4B49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4B49");
                break;
            case 2:
                GFX("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4B4C");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4B4C");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4B4C");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4B4C");
                break;
            case 3:
                GFX("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4A49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4A49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4A49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4A49");
                break;
            case 4:
                GFX("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4D49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4D49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4D49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4D49");
                break;
            case 5:
                GFX("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                break;
            case 6:
                GFX("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                break;
            case 7:
                GFX("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4F49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4F49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4F49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4F49");
                break;
            default:
                GFX("0B57292C3B3E3D1C0F101A1C3F292A35160E44", "4A49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A34101D44", "4A49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A31101E1144", "4A49");
                GFX("0B57292C3B3E3D1C0F101A1C3F292A313D2B44", "4A49");
                break;
        }
    }

    /**
     * Sets all four FPS keys to one number. Preferences 1 to 4 give 20, 25, 30 and 40. Preferences
     * 5 to 7 all give 60, even though fpsOptions labels 6 and 7 as 90 and 120, and apply copies
     * ASSET2 for those two. Any other value gives 30.
     */
    void ufpslite(int value) {
        switch (value) {
            case 1:
                GFX("r.PUBGDeviceFPSLow=", "20");
                GFX("r.PUBGDeviceFPSMid=", "20");
                GFX("r.PUBGDeviceFPSHigh=", "20");
                GFX("r.PUBGDeviceFPSHDR=", "20");
                break;
            case 2:
                GFX("r.PUBGDeviceFPSLow=", "25");
                GFX("r.PUBGDeviceFPSMid=", "25");
                GFX("r.PUBGDeviceFPSHigh=", "25");
                GFX("r.PUBGDeviceFPSHDR=", "25");
                break;
            case 3:
                GFX("r.PUBGDeviceFPSLow=", "30");
                GFX("r.PUBGDeviceFPSMid=", "30");
                GFX("r.PUBGDeviceFPSHigh=", "30");
                GFX("r.PUBGDeviceFPSHDR=", "30");
                break;
            case 4:
                GFX("r.PUBGDeviceFPSLow=", "40");
                GFX("r.PUBGDeviceFPSMid=", "40");
                GFX("r.PUBGDeviceFPSHigh=", "40");
                GFX("r.PUBGDeviceFPSHDR=", "40");
                break;
            case 5:
            case 6:
            case 7:
                GFX("r.PUBGDeviceFPSLow=", "60");
                GFX("r.PUBGDeviceFPSMid=", "60");
                GFX("r.PUBGDeviceFPSHigh=", "60");
                GFX("r.PUBGDeviceFPSHDR=", "60");
                break;
            default:
                GFX("r.PUBGDeviceFPSLow=", "30");
                GFX("r.PUBGDeviceFPSMid=", "30");
                GFX("r.PUBGDeviceFPSHigh=", "30");
                GFX("r.PUBGDeviceFPSHDR=", "30");
                break;
        }
    }

    /**
     * One encoded key. Preferences 1 to 5 each give their own value, and everything else,
     * including 0, falls back to the case 1 value.
     */
    void style(int value) {
        switch (value) {
            case 1:
                GFX("0B572C0A1C0B313D2B2A1C0D0D10171E44", "48");
                break;
            case 2:
                GFX("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4B");
                break;
            case 3:
                GFX("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4A");
                break;
            case 4:
                GFX("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4D");
                break;
            case 5:
                GFX("0B572C0A1C0B313D2B2A1C0D0D10171E44", "4F");
                break;
            default:
                GFX("0B572C0A1C0B313D2B2A1C0D0D10171E44", "48");
                break;
        }
    }

    /**
     * Preference 1 writes two keys and leaves the rest of the first switch out. Any other value
     * first writes default quality, resolution and distance values, and the later switches then
     * overwrite them. Those later switches all have default branches equal to these first values,
     * so an unknown input ends with the same result. Quality cases 2 and 3 share a value, and
     * distance cases 1 and 2 share one. dynamicShadow is not read.
     */
    void shadow(int shadowEffect, int shadowQuality, int shadowDistance, int shadowResolution, int dynamicShadow) {
        switch (shadowEffect) {
            case 1:
                GFX("0B572C0A1C0B2A11181D160E2A0E100D1A1144", "49");
                GFX("0B572A11181D160E280C1815100D0044", "49");
                break;

            default:
                GFX("0B572A11181D160E280C1815100D0044", "48");
                GFX("0B572A11181D160E573418013A2A342B1C0A16150C0D10161744", "484B41");
                GFX("0B572A11181D160E573D100A0D18171A1C2A1A18151C44", "49574F ");
                break;
        }

        // disabled shadows keep the quality that turns them off
        if (shadowEffect != 1) {
            switch (shadowQuality) {
                case 1:
                    GFX("0B572A11181D160E280C1815100D0044", "4B");
                    break;
                case 2:
                case 3:
                    GFX("0B572A11181D160E280C1815100D0044", "4A");
                    break;
                default:
                    GFX("0B572A11181D160E280C1815100D0044", "48");
                    break;
            }
        }

        switch (shadowDistance) {
            case 1:
            case 2:
                GFX("0B572A11181D160E573D100A0D18171A1C2A1A18151C44", "48574B");
                break;
            case 3:
                GFX("0B572A11181D160E573D100A0D18171A1C2A1A18151C44", "485741");
                break;
            default:
                GFX("0B572A11181D160E573D100A0D18171A1C2A1A18151C44", "49574F ");
                break;
        }

        switch (shadowResolution) {
            case 1:
                GFX("0B572A11181D160E573418013A2A342B1C0A16150C0D10161744", "4B4C4F");
                break;
            case 2:
                GFX("0B572A11181D160E573418013A2A342B1C0A16150C0D10161744", "48494B4D");
                break;
            case 3:
                GFX("0B572A11181D160E573418013A2A342B1C0A16150C0D10161744", "4B494D41");
                break;
            default:
                GFX("0B572A11181D160E573418013A2A342B1C0A16150C0D10161744", "484B41");
                break;
        }
    }

    /**
     * Plain-text version of shadow. Worked example: effect 2 and quality 3 first write
     * ShadowQuality 1, then 3. Distance gives 0.6, 1.2 or 1.8 for 1 to 3, and 0.6 otherwise.
     * Resolution gives 512, 1024 or 2048 for 1 to 3, and 128 otherwise. dynamicShadow is not read.
     */
    void shadowlite(int shadowEffect, int shadowQuality, int shadowDistance, int shadowResolution, int dynamicShadow) {
        switch (shadowEffect) {
            case 1:
                GFX("r.ShadowQuality=", "0");
                break;
            default:
                GFX("r.ShadowQuality=", "1");
                break;
        }

        // disabled shadows keep the quality that turns them off
        if (shadowEffect != 1) {
            switch (shadowQuality) {
                case 1:
                    GFX("r.ShadowQuality=", "1");
                    break;
                case 2:
                    GFX("r.ShadowQuality=", "2");
                    break;
                case 3:
                    GFX("r.ShadowQuality=", "3");
                    break;
                default:
                    GFX("r.ShadowQuality=", "1");
                    break;
            }
        }

        switch (shadowDistance) {
            case 1:

                GFX("r.Shadow.DistanceScale=", "0.6");
                break;
            case 2:

                GFX("r.Shadow.DistanceScale=", "1.2");
                break;
            case 3:

                GFX("r.Shadow.DistanceScale=", "1.8");
                break;
            default:
                GFX("r.Shadow.DistanceScale=", "0.6");
                break;
        }

        switch (shadowResolution) {
            case 1:

                GFX("r.Shadow.MaxCSMResolution=", "512");
                break;
            case 2:

                GFX("r.Shadow.MaxCSMResolution=", "1024");
                break;
            case 3:

                GFX("r.Shadow.MaxCSMResolution=", "2048");
                break;
            default:
                GFX("r.Shadow.MaxCSMResolution=", "128");
                break;
        }
    }

    /**
     * Only preferences 2 and 3 change the value. 0, 1 and anything else share the default.
     */
    void detailMode(int value) {
        switch (value) {
            case 2:
                GFX("0B573D1C0D18101534161D1C44", "48");
                break;
            case 3:
                GFX("0B573D1C0D18101534161D1C44", "4B");
                break;
            default:
                GFX("0B573D1C0D18101534161D1C44", "49");
                break;
        }
    }

    /**
     * Only preference 2 picks the first value. Every other preference, including the labelled
     * 32-bit option at index 1, gets the second.
     */
    void colorRendering(int value) {
        if (value == 2) {
            GFX("0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D44", "4B5749");
        } else {
            GFX("0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D44", "485749");

        }
    }

    /**
     * Only preference 2 writes the first value. All other preferences, including 0, write the
     * second.
     */
    void gpuApi(int value) {
        if (value == 2) {
            GFX("0B572C0A1C0B2F0C151218172A1C0D0D10171E44", "48");
        } else {
            GFX("0B572C0A1C0B2F0C151218172A1C0D0D10171E44", "49");
        }
    }

    /**
     * Preference 1 sets DisableVulkanSupport to 0 and DisableOpenGLES31Support to 1, and
     * preference 2 swaps the two. Any other value sets both to 1.
     */
    void apilite(int value) {
        if (value == 1) {
            GFX("r.Android.DisableVulkanSupport=", "0");
            GFX("r.Android.DisableOpenGLES31Support=", "1");
        } else if (value == 2) {
            GFX("r.Android.DisableVulkanSupport=", "1");
            GFX("r.Android.DisableOpenGLES31Support=", "0");
        } else {
            GFX("r.Android.DisableVulkanSupport=", "1");
            GFX("r.Android.DisableOpenGLES31Support=", "1");
        }
    }

    /**
     * Changes UserSettings.ini, not UserCustom.ini. Water reflection is on only when the water
     * preference is 2 and the graphics preference is 5, and any other pair writes 0. The
     * non-short-circuit & still gives the plain boolean AND here.
     */
    void water(int waterRef) {
        if (waterRef == 2 & prefManager.getGraphicsValue() == 5) {
            GFX3("WaterReflectionSetting=", "1");

        } else {
            GFX3("WaterReflectionSetting=", "0");
        }
    }


    /**
     * Sets two encoded distance keys together. Case 2 and case 3 swap the two values between the
     * keys.
     */
    void objLOD(int value) {
        switch (value) {
            case 2:
                GFX("0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44", "485749");
                GFX("1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44", "495741");
                break;
            case 3:

                GFX("0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44", "495741");
                GFX("1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44", "485749");
                break;
            default:
                GFX("0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44", "48574A");
                GFX("1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44", "49574F");
                break;
        }
    }

    /**
     * Moves the mesh and foliage scales in opposite directions: 1.0/0.8 for 2, 0.8/1.0 for 3 and
     * 1.3/0.6 otherwise, including 0 and 1.
     */
    void objLODLite(int value) {
        switch (value) {
            case 2:

                GFX("r.StaticMeshLODDistanceScale=", "1.0");
                GFX("foliage.LODDistanceScale=", "0.8");
                break;
            case 3:

                GFX("r.StaticMeshLODDistanceScale=", "0.8");
                GFX("foliage.LODDistanceScale=", "1.0");
                break;
            default:

                GFX("r.StaticMeshLODDistanceScale=", "1.3");
                GFX("foliage.LODDistanceScale=", "0.6");
                break;
        }
    }

    /**
     * Preferences 1, 3 and 4 each have their own value. 2, 0 and unknown values share the default.
     */
    void lightEffect(int value) {
        switch (value) {
            case 1:
                GFX("0B573B15161614280C1815100D0044", "49");
                break;
            case 3:
                GFX("0B573B15161614280C1815100D0044", "4B");
                break;
            case 4:
                GFX("0B573B15161614280C1815100D0044", "4A");
                break;
            default:
                GFX("0B573B15161614280C1815100D0044", "48");
                break;
        }
    }

    /**
     * The first switch sets a baseline for every anti-aliasing key, and the three switches after
     * it refine level, post-process and anisotropy. Each later switch has a default branch and so
     * always writes, which means the final values of those keys come from the later switches
     * whatever the first switch wrote.
     */
    void msaa(int value, int msaa, int msaaPostprocess, int antisotropy) {
        switch (value) {
            case 1:
                GFX("0B572C0A1C0B342A38382A1C0D0D10171E44", "49");
                GFX("0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E44", "495749");
                GFX("0B5734161B10151C342A383844", "485749");
                GFX("0B57342A38383A160C170D44", "4D5749");
                GFX("0B57292C3B3E342A38382A0C0909160B0D44", "49");

                break;
            default:
                GFX("0B572C0A1C0B342A38382A1C0D0D10171E44", "48");
                GFX("0B5734161B10151C342A383844", "485749");
                GFX("0B57342A38383A160C170D44", "485749");
                GFX("0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E44", "485749");
                GFX("0B573418013817100A160D0B16090044", "48");

                break;
        }

        switch (msaa) {
            case 1:
                GFX("0B5734161B10151C342A383844", "4B5749");
                GFX("0B57342A38383A160C170D44", "4B5749");
                break;
            case 2:
                GFX("0B5734161B10151C342A383844", "4D5749");
                GFX("0B57342A38383A160C170D44", "4D5749");
                break;
            default:
                GFX("0B5734161B10151C342A383844", "485749");
                GFX("0B57342A38383A160C170D44", "485749");
                break;
        }

        switch (msaaPostprocess) {
            case 1:
                GFX("0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E44", "4B5749");
                break;
            case 2:
                GFX("0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E44", "4A5749");
                break;
            default:
                GFX("0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E44", "485749");
                break;
        }

        switch (antisotropy) {
            case 1:
                GFX("0B573418013817100A160D0B16090044", "4B");
                break;
            case 2:
                GFX("0B573418013817100A160D0B16090044", "4D");
                break;
            case 3:
                GFX("0B573418013817100A160D0B16090044", "41");
                break;
            default:
                GFX("0B573418013817100A160D0B16090044", "48");
                break;
        }
    }

    /**
     * Plain-text version of msaa with the same order. Preference 1 turns the user and support
     * flags to 0, and anything else sets both to 1. Levels give 2.0 or 4.0 for 1 or 2 and 1.0
     * otherwise. Post-process gives 2.0, 3.0 or 1.0. Anisotropy gives 2, 4, 8 or 1.
     */
    void msaalite(int value, int msaa, int msaaPostprocess, int antisotropy) {
        switch (value) {
            case 1:
                GFX("r.UserMSAASetting=", "0");
                GFX("r.DefaultFeature.AntiAliasing=", "0.0");
                GFX("r.MobileMSAA=", "1.0");
                GFX("r.MSAACount=", "4.0");
                GFX("r.PUBGMSAASupport=", "0");
                break;
            default:
                GFX("r.UserMSAASetting=", "1");
                GFX("r.PUBGMSAASupport=", "1");
                break;
        }

        switch (msaa) {
            case 1:
                GFX("r.MobileMSAA=", "2.0");
                GFX("r.MSAACount=", "2.0");
                break;
            case 2:
                GFX("r.MobileMSAA=", "4.0");
                GFX("r.MSAACount=", "4.0");
                break;
            default:
                GFX("r.MobileMSAA=", "1.0");
                GFX("r.MSAACount=", "1.0");
                break;
        }

        switch (msaaPostprocess) {
            case 1:
                GFX("r.DefaultFeature.AntiAliasing=", "2.0");
                break;
            case 2:
                GFX("r.DefaultFeature.AntiAliasing=", "3.0");
                break;
            default:
                GFX("r.DefaultFeature.AntiAliasing=", "1.0");
                break;
        }

        switch (antisotropy) {
            case 1:
                GFX("r.MaxAnisotropy=", "2");
                break;
            case 2:
                GFX("r.MaxAnisotropy=", "4");
                break;
            case 3:
                GFX("r.MaxAnisotropy=", "8");
                break;
            default:
                GFX("r.MaxAnisotropy=", "1");
                break;
        }
    }


    /**
     * The texture preference drives this encoded key. Cases 2 and default share a value, so only 1
     * and 3 differ.
     */
    void graphicsrendering(int value) {
        switch (value) {
            case 1:
                GFX("0B5734180D1C0B101815280C1815100D00351C0F1C1544", "49");
                break;
            case 2:
                GFX("0B5734180D1C0B101815280C1815100D00351C0F1C1544", "48");
                break;

            case 3:
                GFX("0B5734180D1C0B101815280C1815100D00351C0F1C1544", "4B");
                break;
            default:
                GFX("0B5734180D1C0B101815280C1815100D00351C0F1C1544", "48");
                break;
        }
    }

    /**
     * Material quality level is one less than the preference for 1 to 3. Any other value,
     * including 0, writes 0, the same as preference 1.
     */
    void graphicsrenderinglite(int value) {
        switch (value) {
            case 1:

                GFX("r.MaterialQualityLevel=", "0");
                break;
            case 2:

                GFX("r.MaterialQualityLevel=", "1");
                break;

            case 3:

                GFX("r.MaterialQualityLevel=", "2");
                break;
            default:

                GFX("r.MaterialQualityLevel=", "0");
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps an index to one of the listed package names. Any value outside 1 to 6 selects the
     * default package.
     */
    void setPackageName(int value) {
        switch (value) {
            case 1:
                pkgName = "com.tencent.igce";
                break;
            case 2:
                pkgName = "com.tencent.iglite";
                break;
            case 3:
                pkgName = "com.pubg.krmobile";
                break;
            case 4:
                pkgName = "com.rekoo.pubgm";
                break;
            case 5:
                pkgName = "com.vng.pubgmobile";
                break;
            case 6:
                pkgName = "com.tencent.tmgp.pubgmhd";
                break;
            default:
                pkgName = "com.tencent.ig";
                break;
        }
    }


    /**
     * Recomputes the path from the current pkgName and stops the game's background processes
     * before any file change. Then it edits the config in one of three ways by package name. Every
     * branch ends in launchApp, which leaves the activity when the game can be started.
     */
    public void apply() {
        fileName = "UserCustom.ini";
        filePath = "/Android/data/" + pkgName + "/files/UE4Game/ShadowTrackerExtra/" +
                "ShadowTrackerExtra/Saved/Config/Android";
        killAppByPackage(pkgName);

        switch (pkgName) {
            case "com.tencent.iglite":
                // Preset first, because GFX2 replaces the whole section and would overwrite the
                // single-key edits that follow.
                graplite(prefManager.getGraphicsValue());
                resolutionlite(prefManager.getResolutionValue());
                ufpslite(prefManager.getFpsValue());
                if (prefManager.getFpsValue() == 4 || prefManager.getFpsValue() == 5) {
                    // FPS preferences 4 and 5 replace Active.sav with the bundled ASSET copy, and
                    // 6 and 7 with ASSET2. Other values leave the save file untouched.
                    storage.copy(getCacheDir() + "/ASSET", sdcard + "/Android/data/" + pkgName
                            + "/files/UE4Game/ShadowTrackerExtra/" +
                            "ShadowTrackerExtra/Saved/SaveGames/Active.sav");
                } else if (prefManager.getFpsValue() == 6 || prefManager.getFpsValue() == 7) {
                    storage.copy(getCacheDir() + "/ASSET2", sdcard + "/Android/data/" + pkgName
                            + "/files/UE4Game/ShadowTrackerExtra/" +
                            "ShadowTrackerExtra/Saved/SaveGames/Active.sav");
                }
                shadowlite(prefManager.getShadowValue(), prefManager.getShadowQualityValue(),
                        prefManager.getShadowDistanceValue(), prefManager.getShadowResolutionValue(), prefManager.getShadowDynamicValue());
                msaalite(prefManager.getMsaaValue(), prefManager.getMsaaLevelValue(), prefManager.getMsaaFxaaValue(), prefManager.getMsaaAnisotropyValue());

                graphicsrenderinglite(prefManager.getTextureValue());

                objLODLite(prefManager.getLodValue());
                apilite(prefManager.getGpuApiValue());
                // Overwrites the game's log file with the bundled LOG asset.
                storage.copy(getCacheDir() + "/LOG", sdcard + "/Android/data/" + pkgName
                        + "/files/UE4Game/ShadowTrackerExtra/" +
                        "ShadowTrackerExtra/Saved/Logs/ShadowTrackerExtra.log");
                break;
            case "com.tencent.igce":
            case "com.tencent.ig":
            case "com.vng.pubgmobile":
            case "com.rekoo.pubgm":
            case "com.pubg.krmobile":
            case "com.tencent.tmgp.pubgmhd":

                // Same order as the other branch: the preset through grap, then every key edit
                // that depends on the section it produced.
                grap(prefManager.getGraphicsValue());
                resolution(prefManager.getResolutionValue());
                ufps(prefManager.getFpsValue());
                if (prefManager.getFpsValue() == 4 || prefManager.getFpsValue() == 5) {
                    storage.copy(getCacheDir() + "/ASSET", sdcard + "/Android/data/" + pkgName
                            + "/files/UE4Game/ShadowTrackerExtra/" +
                            "ShadowTrackerExtra/Saved/SaveGames/Active.sav");
                } else if (prefManager.getFpsValue() == 6 || prefManager.getFpsValue() == 7) {
                    storage.copy(getCacheDir() + "/ASSET2", sdcard + "/Android/data/" + pkgName
                            + "/files/UE4Game/ShadowTrackerExtra/" +
                            "ShadowTrackerExtra/Saved/SaveGames/Active.sav");
                }
                style(prefManager.getStyleValue());
                shadow(prefManager.getShadowValue(), prefManager.getShadowQualityValue(),
                        prefManager.getShadowDistanceValue(), prefManager.getShadowResolutionValue(), prefManager.getShadowDynamicValue());
                msaa(prefManager.getMsaaValue(), prefManager.getMsaaLevelValue(), prefManager.getMsaaFxaaValue(), prefManager.getMsaaAnisotropyValue());
                graphicsrendering(prefManager.getTextureValue());
                detailMode(prefManager.getDetailValue());
                colorRendering(prefManager.getColorValue());
                objLOD(prefManager.getLodValue());
                lightEffect(prefManager.getEffectValue());
                gpuApi(prefManager.getGpuApiValue());
                // Sound 1, 2 and 3 pick the l, h and u files. The "1" variants are used when
                // graphics is 5 and water is 2. For example, graphics 5, water 2 and sound 3 copy
                // u1.ini. Any other sound value copies h.ini. Any of these copies replaces the
                // whole UserSettings.ini.
                if (prefManager.getSoundValue() == 1) {
                    Log.i(TAG, "apply: " + sdcard + "/Android/data/" + pkgName
                            + "/files/UE4Game/ShadowTrackerExtra/" +
                            "ShadowTrackerExtra/Saved/Config/Android/UserSettings.ini");
                    if (prefManager.getGraphicsValue() == 5 & prefManager.getWaterEffectValue() == 2) {
                        storage.copy(getCacheDir() + "/l1.ini", sdcard + "/Android/data/" + pkgName
                                + "/files/UE4Game/ShadowTrackerExtra/" +
                                "ShadowTrackerExtra/Saved/Config/Android/UserSettings.ini");
                    } else {
                        storage.copy(getCacheDir() + "/l.ini", sdcard + "/Android/data/" + pkgName
                                + "/files/UE4Game/ShadowTrackerExtra/" +
                                "ShadowTrackerExtra/Saved/Config/Android/UserSettings.ini");
                    }

                } else if (prefManager.getSoundValue() == 2) {
                    if (prefManager.getGraphicsValue() == 5 & prefManager.getWaterEffectValue() == 2) {
                        storage.copy(getCacheDir() + "/h1.ini", sdcard + "/Android/data/" + pkgName
                                + "/files/UE4Game/ShadowTrackerExtra/" +
                                "ShadowTrackerExtra/Saved/Config/Android/UserSettings.ini");
                    } else {
                        storage.copy(getCacheDir() + "/h.ini", sdcard + "/Android/data/" + pkgName
                                + "/files/UE4Game/ShadowTrackerExtra/" +
                                "ShadowTrackerExtra/Saved/Config/Android/UserSettings.ini");
                    }

                } else if (prefManager.getSoundValue() == 3) {
                    if (prefManager.getGraphicsValue() == 5 & prefManager.getWaterEffectValue() == 2) {
                        storage.copy(getCacheDir() + "/u1.ini", sdcard + "/Android/data/" + pkgName
                                + "/files/UE4Game/ShadowTrackerExtra/" +
                                "ShadowTrackerExtra/Saved/Config/Android/UserSettings.ini");
                    } else {
                        storage.copy(getCacheDir() + "/u.ini", sdcard + "/Android/data/" + pkgName
                                + "/files/UE4Game/ShadowTrackerExtra/" +
                                "ShadowTrackerExtra/Saved/Config/Android/UserSettings.ini");
                    }
                } else {
                    storage.copy(getCacheDir() + "/h.ini", sdcard + "/Android/data/" + pkgName
                            + "/files/UE4Game/ShadowTrackerExtra/" +
                            "ShadowTrackerExtra/Saved/Config/Android/UserSettings.ini");
                }

                storage.copy(getCacheDir() + "/LOG", sdcard + "/Android/data/" + pkgName
                        + "/files/UE4Game/ShadowTrackerExtra/" +
                        "ShadowTrackerExtra/Saved/Logs/ShadowTrackerExtra.log");
                try {
                    // A missing UserCustom.ini throws here. The exception is caught, so the game
                    // is still launched.
                    deleteDuplicateUserProfile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:

                // Must come first. It writes the decoded working copy that generateConfig reads
                // back as gfxfile.
                configConversion();
                generateConfig();
                // Values are the raw preference indices turned into text, so resolution preference
                // 4 writes "4" and not a scale factor. String.valueOf of an int is never empty, so
                // every one of these calls goes through to replace or append.
                applyingConfig("+CVars=r.MobileContentScaleFactor=", String.valueOf(prefManager.getResolutionValue()));
                applyingConfig("+CVars=r.UserQualitySetting=", String.valueOf(prefManager.getGraphicsValue()));
                applyingConfig("+CVars=r.UserHDRSetting=", String.valueOf(prefManager.getStyleValue()));
                applyingConfig("+CVars=r.ShadowQuality=", String.valueOf(prefManager.getShadowQualityValue()));
                applyingConfig("+CVars=r.MobileMSAA=", String.valueOf(prefManager.getMsaaLevelValue()));
                applyingConfig("+CVars=r.MSAACount=", String.valueOf(prefManager.getMsaaLevelValue()));
                applyingConfig("+CVars=r.MaxAnisotropy=", String.valueOf(prefManager.getMsaaAnisotropyValue()));
                applyingConfig("+CVars=r.MaterialQualityLevel=", String.valueOf(prefManager.getTextureValue()));
                applyingConfig("+CVars=r.MobileSimpleShader=", String.valueOf(prefManager.getGpuValue()));
                mergeConfig();
                // A file that arrived encoded is encoded again from the merged file. One that
                // arrived in plain text is copied as merged.
                if (!isDecrypted){
                    generateEncryptedConfig();
                }
                else {
                    copyConfig(mergedfile);
                }
                // Both paths are relative to the external root. finalizingConfig prefixes it,
                // copies the temp file over the game file and then deletes the temp folder.
                finalizingConfig(getString(R.string.tempAppData) + "/" + fileName, filePath + "/" + fileName);
                break;
        }
        // Tries to start the game right away. If no launch intent exists, the activity stays open
        // and shows a toast.
        launchApp(pkgName);
    }

    /**
     * Same style mapping as the two-argument overload, with this activity as the context.
     */
    Dialog setDialogTheme(Dialog dialog) {
        switch (Constants.THEME_CODE) {
            case 1:
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Adreno));

                break;
            case 2:
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Adreno_Dark));

                break;
            case 3:
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Nvidia));

                break;
            case 4:
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Nvidia_Dark));

                break;
            case 5:
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Mali));

                break;
            case 6:
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Mali_Dark));

                break;
            case 7:
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_PowerVr));

                break;
            case 8:
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_PowerVr_Dark));

                break;
            default:
                dialog = new Dialog(new ContextThemeWrapper(this, R.style.AppTheme_Adreno));
        }
        return dialog;
    }

    /**
     * Themed dialog that confirms the config was applied and offers to launch appName.
     */
    public void showLaunchDialog() {
        final Dialog dialog = setDialogTheme(new Dialog(ApplyActivity.this), this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_launch);
        final Button positiveButton = dialog.findViewById(R.id.upositiveBtn);
        dialog.show();
        try {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        positiveButton.setText("Launch " + appName);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder("Configuration" + " has been applied.\nTip: If configuration is not applied then reset setting from game menu");
        // "Configuration" is 13 characters, so span 0 to 13 bolds exactly that word.
        strBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // In the message, the newline sits at index 31 and "Tip" at 32 to 34, so the exclusive
        // range 31 to 35 bolds the newline and "Tip". Both spans must be recounted if the text
        // changes.
        strBuilder.setSpan(new StyleSpan(Typeface.BOLD), 31, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView installation_text = dialog.findViewById(R.id.yv_auto_gaming);
        installation_text.setText(strBuilder);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // launchApp finishes the activity on success, so dismissing afterwards only
                // matters when the launch fails.
                launchApp(pkgName);
                dialog.dismiss();
            }
        });

        ImageButton close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity. That case only shows a toast and leaves the activity open. Otherwise the phone
     * vibrates if the haptic preference is on, the game starts and this activity finishes.
     */
    void launchApp(String pkg) {
        Intent i = getPackageManager().getLaunchIntentForPackage(pkg);
        if (i != null) {
            Log.i(TAG, "launchApp: " + pkg);
            if (prefManager.getVibrate()) {
                Utils.vibratephone();
            }
            startActivity(i);
            finish();
        } else {
            Utils.makeToast(ApplyActivity.this, "Please select an app", R.drawable.ic_info_outline);
        }
    }

    /**
     * Copies UserCustom.ini line by line into a temp file until it meets a "[UserCustom
     * DeviceProfile]" header. Only when it stops that way does the temp file replace the original,
     * so everything from that header on is dropped. Without such a header the original stays as it
     * was.
     */
    void deleteDuplicateUserProfile() throws IOException {
        boolean stopFlag = false;
        // The path is the external cache path with "temp.txt" appended directly, with no
        // separator. The reader and outFile below build it the same way. Creating the writer
        // empties the file.
        PrintWriter pWriter = new PrintWriter(getExternalCacheDir() + "temp.txt");
        BufferedReader headBReader = new BufferedReader(new FileReader(sdcard + filePath + "/" + fileName));
        for (String headStr = headBReader.readLine(); headStr != null && !stopFlag; headStr = headBReader.readLine()) {
            // The temp file is re-read on every outer pass, and the header check runs only inside
            // its loop, so a header is recognised only once at least one line has been written.
            // For example, a file that starts with the header keeps that first header and stops at
            // the next one.
            BufferedReader infileBReader = new BufferedReader(new FileReader(getExternalCacheDir() + "temp.txt"));
            for (String inStr = infileBReader.readLine(); inStr != null; inStr = infileBReader.readLine()) {
                if (headStr.equals("[UserCustom DeviceProfile]")) {
                    stopFlag = true;
                    break;
                }
            }
            infileBReader.close();
            if (!stopFlag) {
                pWriter.println(headStr);
                pWriter.flush();
            }


        }
        headBReader.close();
        pWriter.close();
        File outFile = new File(getExternalCacheDir() + "temp.txt");
        // The original is replaced only when a second profile header was found.
        if (stopFlag) {
            outFile.renameTo(new File(sdcard + filePath + "/" + fileName));
        }
    }

    /**
     * Maps one two-character code to one character using the table below. Any code not in the
     * table comes back unchanged, so plain text passes through. Each test looks at the current
     * value. After a match it is a single character, which never equals a two-character key, so at
     * most one mapping applies.
     */
    String decrypt(String str) {
        if (str.equals("48")) {
            str = "1";
        }
        if (str.equals("4B")) {
            str = "2";
        }
        if (str.equals("4A")) {
            str = "3";
        }
        if (str.equals("4D")) {
            str = "4";
        }
        if (str.equals("4C")) {
            str = "5";
        }
        if (str.equals("4F")) {
            str = "6";
        }
        if (str.equals("4E")) {
            str = "7";
        }
        if (str.equals("41")) {
            str = "8";
        }
        if (str.equals("40")) {
            str = "9";
        }
        if (str.equals("49")) {
            str = "0";
        }
        if (str.equals("38")) {
            str = "A";
        }
        if (str.equals("3B")) {
            str = "B";
        }
        if (str.equals("3A")) {
            str = "C";
        }
        if (str.equals("3D")) {
            str = "D";
        }
        if (str.equals("3C")) {
            str = "E";
        }
        if (str.equals("3F")) {
            str = "F";
        }
        if (str.equals("3E")) {
            str = "G";
        }
        if (str.equals("31")) {
            str = "H";
        }
        if (str.equals("30")) {
            str = "I";
        }
        if (str.equals("33")) {
            str = "J";
        }
        if (str.equals("32")) {
            str = "K";
        }
        if (str.equals("35")) {
            str = "L";
        }
        if (str.equals("34")) {
            str = "M";
        }
        if (str.equals("37")) {
            str = "N";
        }
        if (str.equals("36")) {
            str = "O";
        }
        if (str.equals("29")) {
            str = "P";
        }
        if (str.equals("28")) {
            str = "Q";
        }
        if (str.equals("2B")) {
            str = "R";
        }
        if (str.equals("2A")) {
            str = "S";
        }
        if (str.equals("2D")) {
            str = "T";
        }
        if (str.equals("2C")) {
            str = "U";
        }
        if (str.equals("2F")) {
            str = "V";
        }
        if (str.equals("2E")) {
            str = "W";
        }
        if (str.equals("21")) {
            str = "X";
        }
        if (str.equals("20")) {
            str = "Y";
        }
        if (str.equals("23")) {
            str = "Z";
        }
        if (str.equals("18")) {
            str = "a";
        }
        if (str.equals("1B")) {
            str = "b";
        }
        if (str.equals("1A")) {
            str = "c";
        }
        if (str.equals("1D")) {
            str = "d";
        }
        if (str.equals("1C")) {
            str = "e";
        }
        if (str.equals("1F")) {
            str = "f";
        }
        if (str.equals("1E")) {
            str = "g";
        }
        if (str.equals("11")) {
            str = "h";
        }
        if (str.equals("10")) {
            str = "i";
        }
        if (str.equals("13")) {
            str = "j";
        }
        if (str.equals("12")) {
            str = "k";
        }
        if (str.equals("15")) {
            str = "l";
        }
        if (str.equals("14")) {
            str = "m";
        }
        if (str.equals("17")) {
            str = "n";
        }
        if (str.equals("16")) {
            str = "o";
        }
        if (str.equals("09")) {
            str = "p";
        }
        if (str.equals("08")) {
            str = "q";
        }
        if (str.equals("0B")) {
            str = "r";
        }
        if (str.equals("0A")) {
            str = "s";
        }
        if (str.equals("0D")) {
            str = "t";
        }
        if (str.equals("0C")) {
            str = "u";
        }
        if (str.equals("0F")) {
            str = "v";
        }
        if (str.equals("0E")) {
            str = "w";
        }
        if (str.equals("01")) {
            str = "x";
        }
        if (str.equals("00")) {
            str = "y";
        }
        if (str.equals("03")) {
            str = "z";
        }
        if (str.equals("44")) {
            str = "=";
        }
        if (str.equals("57")) {
            str = ".";
        }
        if (str.equals("26")) {
            str = "_";
        }
        return str;
    }

    /**
     * Maps one character to its two-character code. A character missing from the table, such as
     * '+', '[' or a space, is returned as itself. A mapped result is two characters long and
     * cannot match any single-character key, so each input converts at most once.
     */
    String encrypt(String str) {
        if (str.equals("1")) {
            str = "48";
        }
        if (str.equals("2")) {
            str = "4B";
        }
        if (str.equals("3")) {
            str = "4A";
        }
        if (str.equals("4")) {
            str = "4D";
        }
        if (str.equals("5")) {
            str = "4C";
        }
        if (str.equals("6")) {
            str = "4F";
        }
        if (str.equals("7")) {
            str = "4E";
        }
        if (str.equals("8")) {
            str = "41";
        }
        if (str.equals("9")) {
            str = "40";
        }
        if (str.equals("0")) {
            str = "49";
        }
        if (str.equals("A")) {
            str = "38";
        }
        if (str.equals("B")) {
            str = "3B";
        }
        if (str.equals("C")) {
            str = "3A";
        }
        if (str.equals("D")) {
            str = "3D";
        }
        if (str.equals("E")) {
            str = "3C";
        }
        if (str.equals("F")) {
            str = "3F";
        }
        if (str.equals("G")) {
            str = "3E";
        }
        if (str.equals("H")) {
            str = "31";
        }
        if (str.equals("I")) {
            str = "30";
        }
        if (str.equals("J")) {
            str = "33";
        }
        if (str.equals("K")) {
            str = "32";
        }
        if (str.equals("L")) {
            str = "35";
        }
        if (str.equals("M")) {
            str = "34";
        }
        if (str.equals("N")) {
            str = "37";
        }
        if (str.equals("O")) {
            str = "36";
        }
        if (str.equals("P")) {
            str = "29";
        }
        if (str.equals("Q")) {
            str = "28";
        }
        if (str.equals("R")) {
            str = "2B";
        }
        if (str.equals("S")) {
            str = "2A";
        }
        if (str.equals("T")) {
            str = "2D";
        }
        if (str.equals("U")) {
            str = "2C";
        }
        if (str.equals("V")) {
            str = "2F";
        }
        if (str.equals("W")) {
            str = "2E";
        }
        if (str.equals("X")) {
            str = "21";
        }
        if (str.equals("Y")) {
            str = "20";
        }
        if (str.equals("Z")) {
            str = "23";
        }
        if (str.equals("a")) {
            str = "18";
        }
        if (str.equals("b")) {
            str = "1B";
        }
        if (str.equals("c")) {
            str = "1A";
        }
        if (str.equals("d")) {
            str = "1D";
        }
        if (str.equals("e")) {
            str = "1C";
        }
        if (str.equals("f")) {
            str = "1F";
        }
        if (str.equals("g")) {
            str = "1E";
        }
        if (str.equals("h")) {
            str = "11";
        }
        if (str.equals("i")) {
            str = "10";
        }
        if (str.equals("j")) {
            str = "13";
        }
        if (str.equals("k")) {
            str = "12";
        }
        if (str.equals("l")) {
            str = "15";
        }
        if (str.equals("m")) {
            str = "14";
        }
        if (str.equals("n")) {
            str = "17";
        }
        if (str.equals("o")) {
            str = "16";
        }
        if (str.equals("p")) {
            str = "09";
        }
        if (str.equals("q")) {
            str = "08";
        }
        if (str.equals("r")) {
            str = "0B";
        }
        if (str.equals("s")) {
            str = "0A";
        }
        if (str.equals("t")) {
            str = "0D";
        }
        if (str.equals("u")) {
            str = "0C";
        }
        if (str.equals("v")) {
            str = "0F";
        }
        if (str.equals("w")) {
            str = "0E";
        }
        if (str.equals("x")) {
            str = "01";
        }
        if (str.equals("y")) {
            str = "00";
        }
        if (str.equals("z")) {
            str = "03";
        }
        if (str.equals("=")) {
            str = "44";
        }
        if (str.equals(".")) {
            str = "57";
        }
        if (str.equals("_")) {
            str = "26";
        }

        return str;
    }

    /**
     * Decodes the second line, the first line after the header, pair by pair from index 7, just
     * past "+CVars=". If the line already contains that decoded text, the file counts as plain
     * text and is copied as it is. Otherwise it is decoded in full.
     */
    void configConversion() {
        try {
            BufferedReader br = new BufferedReader(new FileReader(originalfile));
            // skip the header line
            br.readLine();
            String content = br.readLine();
            int len = content.length();
            int index = 7;
            int jndex = 8;
            // index < len - 1 keeps jndex = index + 1 inside the string. For len 12, the pairs are
            // (7,8) and (9,10), and index 11 stops the loop.
            while (index < len - 1) {
                String pair = "" + content.charAt(index) + content.charAt(jndex);
                decryptstr.append(decrypt(pair));
                index += 2;
                jndex += 2;
            }
            // Plain text passes through decrypt almost unchanged, so the decoded result is still a
            // substring of the line. For example, "+CVars=r.x=1" yields "r.x=". An encoded line
            // decodes to different characters, so the test fails.
            if (content.contains(decryptstr)) {
                decryptstr.setLength(0);
                encryptstr.setLength(0);
                Log.d(TAG, "Skipping : Decrypted!");
                isDecrypted = true;
                // Plain input goes straight to the temp copy that generateConfig reads.
                copyConfig(originalfile);

            } else {
                decryptstr.setLength(0);
                encryptstr.setLength(0);
                isDecrypted= false;
                Log.d(TAG, "autoConversion: Encrypted to Decrypted");
                generateDecryptedConfig();
            }
            br.close();


        } catch (IOException e) {

        }
    }
    /**
     * Re-reads a file line by line and writes it into the temp folder under fileName, with every
     * line ending in '\n', the last one included. backupstr is borrowed as scratch and cleared, so
     * this must not run while generateConfig is filling that builder.
     */
    void copyConfig(File file) {
        try {
        BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                backupstr.append(line);
                backupstr.append('\n');
            }
            generateFileOnSD(fileName,String.valueOf(backupstr));
            backupstr.setLength(0);
            br.close();
        } catch (IOException e) {

        }
    }

    /**
     * Rewrites the encoded original into plain text in the temp folder under fileName. Section
     * header lines keep only the header text. Other non-blank lines get "+CVars=" and their code
     * pairs from index 7 on, each decoded. Example: a line of length 11 gives pairs (7,8) and
     * (9,10), so two decoded characters follow the prefix. A blank line keeps its newline and
     * nothing else.
     */
    void generateDecryptedConfig() {
        try {
            String line;
            BufferedReader br = new BufferedReader(new FileReader(originalfile));
            while ((line = br.readLine()) != null) {
                int len = line.length();
                if (line.contains("[UserCustom DeviceProfile]")) {
                    decryptstr.append("[UserCustom DeviceProfile]");
                    decryptstr.append('\n');
                } else if (line.contains("[BackUp DeviceProfile]")) {
                    decryptstr.append("[BackUp DeviceProfile]");
                    decryptstr.append('\n');
                } else {
                    if (!line.trim().isEmpty())
                        decryptstr.append("+CVars=");
                    int index = 7;
                    int jndex = 8;
                    while (index < len) {
                        String pair = "" + line.charAt(index) + line.charAt(jndex);
                        decryptstr.append(decrypt(pair));
                        index += 2;
                        jndex += 2;
                    }
                    decryptstr.append('\n');
                }

            }
            generateFileOnSD(fileName,String.valueOf(decryptstr));
            decryptstr.setLength(0);
            br.close();
        } catch (IOException e) {

        }
    }

    /**
     * Splits the decoded copy at its second section header into Backup.ini and User.ini, in
     * whichever order the sections appear. The header that ends the first loop is carried over as
     * the first line of the second file. Example: "[UserCustom DeviceProfile]\n+CVars=a\n[BackUp
     * DeviceProfile]\n+CVars=b" puts the first two lines in User.ini and the last two in
     * Backup.ini.
     */
    void generateConfig() {
        try {
            String line;
            BufferedReader br = new BufferedReader(new FileReader(gfxfile));
            String header = br.readLine();
            if (header.contains("[BackUp DeviceProfile]")) {
                backupstr.append(header);
                backupstr.append('\n');
                while (true) {
                    line = br.readLine();
                    if (line == null || line.contains("[UserCustom DeviceProfile]"))
                        break;
                    backupstr.append(line);
                    backupstr.append('\n');
                }
                generateFileOnSD("Backup.ini",String.valueOf(backupstr));
                // a file without its second section ends here
                if (line != null) {
                    userstr.append(line);
                    userstr.append('\n');
                }
                while ((line = br.readLine()) != null) {
                    userstr.append(line);
                    userstr.append('\n');
                }
                generateFileOnSD("User.ini",String.valueOf(userstr));

            } else {
                userstr.append(header);
                userstr.append('\n');
                while (true) {
                    line = br.readLine();
                    if (line == null || line.contains("[BackUp DeviceProfile]"))
                        break;
                    userstr.append(line);
                    userstr.append('\n');
                }
                generateFileOnSD("User.ini",String.valueOf(userstr));
                // a file without its second section ends here
                if (line != null) {
                    backupstr.append(line);
                    backupstr.append('\n');
                }
                while ((line = br.readLine()) != null) {
                    backupstr.append(line);
                    backupstr.append('\n');
                }
                generateFileOnSD("Backup.ini",String.valueOf(backupstr));
            }
            // Cleared so later steps, such as copyConfig or the editing helpers, start from empty
            // buffers.
            userstr.setLength(0);
            backupstr.setLength(0);
            br.close();
        } catch (IOException e) {

        }
    }

    /**
     * Changes one key in User.ini. If some line contains target, every such line is rewritten with
     * the new value. Otherwise target plus value is added at the end. An empty value skips the key
     * entirely.
     */
    void applyingConfig(String target, String replaced) {
        if (!replaced.isEmpty()) {
            if (verifyConfig(target))
                findAndReplaceLine(target, replaced);
            else
                addMissingConfig(target, replaced);
        }
    }

    /**
     * Adds config as a whole line when condition is true, or removes every line containing it when
     * false.
     */
    void applyingConfig(String config, boolean condition) {
        if (condition)
            addMissingConfig(config);
        else
            findAndRemoveLine(config);
    }

    /**
     * Scans all of User.ini and reports whether any trimmed line contains ini. A missing or
     * unreadable file gives false, so the caller tries to append instead.
     */
    boolean verifyConfig(String ini) {
        boolean isFound = false;
        String content;
        try {
            BufferedReader BReader = new BufferedReader(new FileReader(userfile));
            while ((content = BReader.readLine()) != null) {
                String currentLine = content.trim();
                if (currentLine.contains(ini)) {
                    isFound = true;
                    Log.d(TAG, "Configuration founded: " + ini);
                }
            }
            BReader.close();
        } catch (IOException ignored) {
        }
        return isFound;
    }

    /**
     * Rebuilds User.ini. Every line containing ini becomes exactly ini + value, losing any leading
     * spaces and any trailing text, while other lines stay as they are. Example:
     * "+CVars=r.MSAACount=1" with value "4" becomes "+CVars=r.MSAACount=4".
     */
    void findAndReplaceLine(String ini, String value) {
        try {
            String content;
            BufferedReader infileBReader = new BufferedReader(new FileReader(userfile));

            while ((content = infileBReader.readLine()) != null) {
                String currentLine = content.trim();
                if (currentLine.contains(ini)) {
                    String config = ini + value;
                    editedstr.append(config);
                    editedstr.append('\n');
                    Log.d(TAG, "Replaced: " + ini + " with " + config);
                } else {
                    editedstr.append(content);
                    editedstr.append('\n');
                }
            }
            generateFileOnSD("User.ini",String.valueOf(editedstr));
            editedstr.setLength(0);
            infileBReader.close();
        } catch (IOException e) {
        }
    }

    /**
     * Rebuilds User.ini without any line that contains config. Each removal is logged.
     */
    void findAndRemoveLine(String config) {
        try {
            String content;
            BufferedReader infileBReader = new BufferedReader(new FileReader(userfile));

            while ((content = infileBReader.readLine()) != null) {
                String currentLine = content.trim();
                if (currentLine.contains(config))
                    Log.d(TAG, "Removed: " + config);
                else{
                    editedstr.append(content);
                    editedstr.append('\n');
                }
            }
            generateFileOnSD("User.ini",String.valueOf(editedstr));
            editedstr.setLength(0);
            infileBReader.close();
        } catch (IOException e) {
        }
    }

    /**
     * Copies User.ini and appends ini + value as a new last line, so the key ends up at the end of
     * the user section. The file is written only after the read succeeds.
     */
    void addMissingConfig(String ini, String value) {

        String content;
        try {
            BufferedReader infileBReader = new BufferedReader(new FileReader(userfile));
            Log.d(TAG, "addMissingConfig");
            while ((content = infileBReader.readLine()) != null) {
                editedstr.append(content);
                editedstr.append('\n');
            }

            String config = ini + value;
            Log.d(TAG, "adding missing config: " + config);
            editedstr.append(config);
            editedstr.append('\n');
            generateFileOnSD("User.ini",String.valueOf(editedstr));
            editedstr.setLength(0);
            infileBReader.close();
        } catch (IOException e) {
        }

    }

    /**
     * Same as the two-argument form, but appends config exactly as given.
     */
    void addMissingConfig(String config) {

        String content;
        try {
            BufferedReader infileBReader = new BufferedReader(new FileReader(userfile));
            Log.d(TAG, "addCustomConfig");
            while ((content = infileBReader.readLine()) != null) {
                editedstr.append(content);
                editedstr.append('\n');
            }
            Log.d(TAG, "adding custom config: " + config);
            editedstr.append(config);
            editedstr.append('\n');
            generateFileOnSD("User.ini",String.valueOf(editedstr));
            editedstr.setLength(0);
            infileBReader.close();
        } catch (IOException e) {
        }
    }

    /**
     * Writes MergedUserCustom.ini: User.ini without its empty lines, then one blank separator
     * line, then Backup.ini as it stands. The output is written only after both inputs are read.
     */
    void mergeConfig() {
        String content;
        String content2;

        try {
            BufferedReader infileBReader = new BufferedReader(new FileReader(userfile));
            BufferedReader infileBReader2 = new BufferedReader(new FileReader(backfile));

            while ((content = infileBReader.readLine()) != null) {
                if (!content.equals("")) {
                    mergedstr.append(content);
                    mergedstr.append('\n');
                }
            }
            mergedstr.append('\n');
            while ((content2 = infileBReader2.readLine()) != null) {
                mergedstr.append(content2);
                mergedstr.append('\n');
            }
            generateFileOnSD("MergedUserCustom.ini",String.valueOf(mergedstr));
            mergedstr.setLength(0);
            infileBReader.close();
            infileBReader2.close();
        } catch (IOException e) {
        }
    }

    /**
     * Re-encodes the merged file into the temp folder under fileName, which finalizingConfig
     * copies to the game. Headers stay as plain text. Other lines keep their first seven
     * characters only as a fresh "+CVars=" on non-blank lines, and every character after that is
     * encoded on its own. The blank separator from mergeConfig comes out as an empty line.
     */
    void generateEncryptedConfig() {
        try {
            String line;
            BufferedReader br = new BufferedReader(new FileReader(mergedfile));
            while ((line = br.readLine()) != null) {
                int len = line.length();
                if (line.contains("[UserCustom DeviceProfile]")) {
                    encryptstr.append("[UserCustom DeviceProfile]");
                    encryptstr.append('\n');
                } else if (line.contains("[BackUp DeviceProfile]")) {
                    encryptstr.append("[BackUp DeviceProfile]");
                    encryptstr.append('\n');
                } else {
                    if (!line.trim().isEmpty()) {
                        encryptstr.append("+CVars=");
                    }
                    int index = 7;

                    // Encoding goes one character at a time, the reverse of decoding's
                    // two-character steps. A line of length 9 yields two encoded characters after
                    // the prefix.
                    while (index < len) {
                        String letter = "" + line.charAt(index);
                        encryptstr.append(encrypt(letter));
                        index += 1;

                    }
                    encryptstr.append('\n');
                }

            }
            generateFileOnSD(fileName,String.valueOf(encryptstr));
            encryptstr.setLength(0);
            br.close();
        } catch (IOException e) {

        }
    }

    /**
     * Creates the temp folder under the external root if needed and overwrites the named file with
     * data. This fileName parameter hides the field of the same name. A failure is only logged, so
     * callers carry on and later reads may find an old file or none.
     */
    public void generateFileOnSD(String fileName,String data) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), getString(R.string.tempAppData));
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, fileName);
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(data);
            test = data;
            writer.flush();
            writer.close();
            Log.d(TAG, fileName+ " file status: Success");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, fileName + " file status: Failed"+e.getMessage());
        }
    }

    /**
     * Both paths are relative to the external storage root. The temp result overwrites the game's
     * config, and then the whole temp folder is deleted, so the pipeline files exist only during
     * one apply.
     */
    void finalizingConfig(String src, String des) {

        Storage storage = new Storage(getApplicationContext());
        Log.d(TAG, "moveFile: " + storage.getExternalStorageDirectory());

        Log.d(TAG, "moving file from " + src + " to " + des);
        storage.copy(storage.getExternalStorageDirectory() + src, storage.getExternalStorageDirectory() + des);
        Log.d(TAG, "deleting temp directory");
        storage.deleteDirectory(storage.getExternalStorageDirectory() + getString(R.string.tempAppData));
    }

}
