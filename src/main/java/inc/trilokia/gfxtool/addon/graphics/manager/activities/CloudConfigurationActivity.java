/*
 * Shows a list of configurations fetched as JSON from a URL kept in PrefManager. onCreate applies
 * the style picked by Constants.THEME_CODE before inflating the layout, then starts a GetAddons
 * fetch if a URL is stored, or shows the empty view if not. The settings menu item opens a themed
 * dialog that saves a new URL and starts the fetch again. GetAddons parses the "configurations"
 * array on a worker thread into the shared data field, and its onPostExecute wraps that list in a
 * new adapter on the UI thread. Fetch and parse failures show a toast, and the list view is still
 * shown afterwards.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.CloudConfigurations;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.MyDividerItemDecoration;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.RecyclerViewConfiguration;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.HttpHandler;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.MyApplication;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.PrefManager;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Utils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigurationActivity extends AppCompatActivity {

    /**
     * Replaced by a new adapter each time a fetch completes; it is never updated in place.
     */
    RecyclerViewConfiguration recyclerViewAddons;
    RecyclerView recyclerView;

    private String TAG = CloudConfigurationActivity.class.getSimpleName();

    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread.
     * It is replaced rather than cleared, so the old list is kept until a response parses far
     * enough to reach the array.
     */
    private ArrayList<CloudConfigurations> data = new ArrayList<>();
    /**
     * Created in onCreate; its stored URL decides whether the first fetch runs, is overwritten by
     * the settings dialog and is read again at the start of each fetch.
     */
    PrefManager prefManager;

    /**
     * Odd codes 1 to 7 pick a light style with light bars, and even codes 2 to 8 pick the matching
     * dark style. Any other code sets no style and leaves the bars alone. Each bar call sits in a
     * try block, so a failure such as requireNonNull finding no action bar is only printed and
     * skips the rest of that block.
     */
    private void setAppTheme(){
        switch (Constants.THEME_CODE){
            case 1:
                setTheme(R.style.AppTheme_Adreno);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                }catch (Exception e){e.printStackTrace();}
                break;
            case 2:
                setTheme(R.style.AppTheme_Adreno_Dark);
                try {
                    darkNavBarColor();
                }catch (Exception e){e.printStackTrace();}
                break;
            case 3:
                setTheme(R.style.AppTheme_Nvidia);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                }catch (Exception e){e.printStackTrace();}
                break;
            case 4:
                setTheme(R.style.AppTheme_Nvidia_Dark);
                try {
                    darkNavBarColor();
                }catch (Exception e){e.printStackTrace();}
                break;
            case 5:
                setTheme(R.style.AppTheme_Mali);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                }catch (Exception e){e.printStackTrace();}
                break;
            case 6:
                setTheme(R.style.AppTheme_Mali_Dark);
                try {
                    darkNavBarColor();
                }catch (Exception e){e.printStackTrace();}
                break;
            case 7:
                setTheme(R.style.AppTheme_PowerVr);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                }catch (Exception e){e.printStackTrace();}
                break;
            case 8:
                setTheme(R.style.AppTheme_PowerVr_Dark);
                try {
                    darkNavBarColor();
                }catch (Exception e){e.printStackTrace();}
                break;
        }
    }

    /**
     * On O and later the visibility flags are replaced outright rather than ORed, so any other
     * flags set earlier are dropped, but light status-bar icons stay on. Below O, light navigation
     * icons aren't available, so a grey bar is used instead of white.
     */
    private void lightNavBarColor(){
        //lightNavBarColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //dark status and navigation bar icons since light backgrounds are used
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        }else {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
        // requireNonNull throws if there is no support action bar yet; setAppTheme catches that.
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
    }

    public void darkNavBarColor(){
        //darkNavBarColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Clearing every flag undoes the light-icon flags, so the bar icons draw light on the
            // dark bar colour.
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
    }

    /**
     * On M and later the flag is ORed in, so existing flags are kept. Below M, dark status icons
     * can't be requested, so the bar is made grey rather than white. The else branch sets this
     * activity's window, not the window of the activity passed in.
     */
    public void setLightStatusBar(View view, Activity activity){
        //for lightstatusbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setSystemUiVisibility(view.getSystemUiVisibility()| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the style applies to the views inflated from the
        // layout.
        setAppTheme();
        setContentView(R.layout.activity_cloud_configurations);
        initToolbar();

        prefManager = new PrefManager(MyApplication.getAppContext());

        recyclerView = findViewById(R.id.addons_recycler_view);

        // An empty stored URL means none has been set up, so no request is made and only the empty
        // view shows until a URL is saved through the settings dialog.
        if(!prefManager.getURL().equals("")) {
            new GetAddons().execute();
        } else {
            findViewById(R.id.loadingView).setVisibility(View.INVISIBLE);
            findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initialize toolbar.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            cloudsettings();
            return true;
        }
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The passed dialog is ignored; a new Dialog over a theme-wrapped context is always returned.
     * Unknown codes fall back to the light Adreno style, so the dialog is themed for any code.
     */
    Dialog setDialogTheme(Dialog dialog){
        switch (Constants.THEME_CODE){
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

    private void cloudsettings() {
        // The Dialog built here is thrown away by setDialogTheme, which returns the themed one
        // that is actually used.
        final Dialog dialog = setDialogTheme(new Dialog(this));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cloud_settingst);

        Button upositiveBtn = dialog.findViewById(R.id.upositiveBtn);

        dialog.show();
        try {
            // Made transparent after show so the layout's own background shape is what shows; a
            // failure is only printed.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final EditText url = dialog.findViewById(R.id.keyurl);

        upositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!url.getText().toString().trim().equals("") & (url.getText().length() != 0)) {
                    prefManager.setURL(url.getText().toString());
                    dialog.dismiss();
                    // The list is hidden and the loader shown until onPostExecute swaps them back;
                    // the stored URL is already replaced even if the fetch then fails.
                    findViewById(R.id.addons_recycler_view).setVisibility(View.INVISIBLE);
                    findViewById(R.id.loadingView).setVisibility(View.VISIBLE);
                    new GetAddons().execute();
                } else {
                    Utils.makeToast(CloudConfigurationActivity.this, "Invalid url", R.drawable.ic_info_outline);
                }

            }
        });

        ImageButton close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the fixed documentation page in a Custom Tab with a white toolbar and a primary-dark
     * secondary toolbar.
     */
    public void webInfo() {
        Uri mWebpageUri = Uri.parse("https://appdocs.example/docs");
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, mWebpageUri);
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class GetAddons extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String url = prefManager.getURL();
            // Runs on the worker thread and reads the URL at run time, so a URL saved just before
            // execute() is the one requested.
            String jsonStr = sh.makeServiceCall(url);

            Log.e(TAG, "Response from url: " + jsonStr);

            // A null response counts as a failed fetch: only a toast is shown, and data keeps its
            // old contents.
            if (jsonStr != null) {
                try {
                    // For example,
                    // {"configurations":[{"id":"1","name":"A","version":"2","package_name":"p","description":"d","link":"l"}]}
                    // gives a list with one entry built from version "2", name "A", package "p",
                    // description "d" and link "l".
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray addons = jsonObj.getJSONArray("configurations");

                    // A new list is started only after the response parses and has a
                    // "configurations" array; the shown adapter keeps the old one. If a later
                    // entry fails, the entries added before it stay in the new list.
                    data = new ArrayList<>();

                    // looping through all configurations
                    for (int i = 0; i < addons.length(); i++) {
                        JSONObject c = addons.getJSONObject(i);

                        // not used, but an entry without an id fails parsing
                        c.getString("id");
                        // getString throws JSONException when a key is missing, which ends the
                        // loop and sends control to the catch below.
                        String addons_name= c.getString("name");
                        String addons_version = c.getString("version");
                        String addons_pkg = c.getString("package_name");
                        String addons_descr = c.getString("description");
                        String addon_link = c.getString("link");

                        // The constructor takes version first, then name, package, description and
                        // link, which is not the order the keys are read in.
                        CloudConfigurations addon = new CloudConfigurations(addons_version, addons_name, addons_pkg, addons_descr, addon_link);

                        // adding addons to addons array
                        data.add(addon);
                    }

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // doInBackground runs off the UI thread, so the toast has to be posted with
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.makeToast(CloudConfigurationActivity.this, "Json parsing error: " + e.getMessage(), R.drawable.ic_info_outline);
                        }
                    });

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.makeToast(CloudConfigurationActivity.this, "Couldn't get json from server. Check LogCat for possible errors!", R.drawable.ic_info_outline);
                    }
                });
            }

            // The result isn't used; the parsed list reaches onPostExecute through the data field.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Showing the parsed configurations in the list
            findViewById(R.id.addons_recycler_view).setVisibility(View.VISIBLE);
            findViewById(R.id.loadingView).setVisibility(View.INVISIBLE);
            findViewById(R.id.emptyView).setVisibility(View.INVISIBLE);

            // A new adapter is built over the fetched data list on every fetch.
            recyclerViewAddons = new RecyclerViewConfiguration(data);

            recyclerView.setHasFixedSize(true);
            // A new layout manager replaces the previous one on every fetch.
            LinearLayoutManager layoutManager = new LinearLayoutManager(CloudConfigurationActivity.this);
            recyclerView.setLayoutManager(layoutManager);
            // The divider is added only once, because repeated fetches would otherwise stack one
            // divider per fetch.
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new MyDividerItemDecoration(CloudConfigurationActivity.this, DividerItemDecoration.VERTICAL, 16));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(recyclerViewAddons);
            findViewById(R.id.addons_recycler_view).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same style mapping and fallback as the one-argument version, but it wraps the given context
     * instead of this activity.
     */
    Dialog setDialogTheme(Dialog dialog, Context context){
        switch (Constants.THEME_CODE){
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
}
