package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.codekidlabs.storagechooser.StorageChooser;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.snatik.storage.Storage;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.ConfigurationAdapter;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.PrefManager;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class AddConfigurationActivity extends AppCompatActivity {

    private static final String TAG=AddConfigurationActivity.class.getSimpleName();
    /**
     * Comma-terminated paths that openFile appends on each pick; being static they outlive this
     * activity, and besides openFile only the log reads them, since saving takes paths from the
     * button tags instead.
     */
    static String mergedNewAssert = "";
    static String mergedOldAssert = "";
    /**
     * Rebuilt from configSecondAssert by verifyConfiguration and mainOption each time they run;
     * being static, every instance of this activity shares them.
     */
    static StringBuilder sbmergedOldAssert,sbmergedNewAssert;
    /**
     * Suffix for the failure toasts; verifyConfiguration resets it to the empty-fields code, and
     * later checks overwrite it with a more specific code before returning false.
     */
    String ERRORCODE="<Error Code 00: Empty Fields>";
    int fileName=1;

    /**
     * Trimmed texts of every input field in the key section, in depth-first layout order, so each
     * index is a fixed field: mainConfig reads 0, 1, 2 and 4, and multiConfig reads groups of four
     * from index 5.
     */
    ArrayList<String> configFirstHalf = new ArrayList<>();
    /**
     * Trimmed texts of the option section's fields, read by mainOption as alternating name and
     * value.
     */
    ArrayList<String> configSecondHalf = new ArrayList<>();
    /**
     * Tags of the file-picking buttons in the option section that have a picked path, alternating
     * original then modified; a button with no pick adds nothing, which shifts the pairing.
     */
    ArrayList<String> configSecondAssert = new ArrayList<>();

    /**
     * Per-entry lists: createConfigRules adds one item to each, generateXml reads only get(0), and
     * resetConfig clears them, so each holds at most one entry between a save and the next reset.
     */
    ArrayList<String> configTitle = new ArrayList<>();
    ArrayList<String> configDescription = new ArrayList<>();
    ArrayList<String> configKey = new ArrayList<>();
    ArrayList<String> configEndValue = new ArrayList<>();
    ArrayList<String> isMultiConfig = new ArrayList<>();
    ArrayList<String> configMultiKey = new ArrayList<>();
    ArrayList<String> configMultiValue = new ArrayList<>();
    ArrayList<String> configMultiEndValue = new ArrayList<>();
    ArrayList<String> configMultiOptionValue = new ArrayList<>();
    ArrayList<String> configOptionName = new ArrayList<>();
    ArrayList<String> configOptionValue = new ArrayList<>();
    ArrayList<String> configOldAssert = new ArrayList<>();
    ArrayList<String> configNewAssert = new ArrayList<>();

    private LinearLayout mainKeyParentLinearLayout;
    /**
     * Null until onMultiKeyCheck or generateArrayList looks it up inside the current key layout,
     * so onAddMultiKey depends on one of those having run first.
     */
    private LinearLayout subMainLinearLayout;
    private LinearLayout mainOptionParentLinearLayout;


    /**
     * Maps THEME_CODE 1 to 8 onto four light/dark pairs of styles: odd codes get a light theme
     * with light status and navigation bars, even codes a dark one; any other code leaves the
     * manifest theme and bars unchanged.
     */
    private void setAppTheme() {
        switch (Constants.THEME_CODE) {

            case 1: {
                setTheme(R.style.AppTheme_Adreno);
                try {
                    // The bar helpers call requireNonNull on the support action bar, so a missing
                    // action bar throws here; the catch only prints it and onCreate goes on to
                    // inflate the layout.
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 2: {
                setTheme(R.style.AppTheme_Adreno_Dark);

                try {
                    darkNavBarColor();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 3: {
                setTheme(R.style.AppTheme_Nvidia);

                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 4: {
                setTheme(R.style.AppTheme_Nvidia_Dark);
                try {
                    darkNavBarColor();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 5: {
                setTheme(R.style.AppTheme_Mali);

                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 6: {
                setTheme(R.style.AppTheme_Mali_Dark);
                try {
                    darkNavBarColor();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 7: {
                setTheme(R.style.AppTheme_PowerVr);

                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 8: {
                setTheme(R.style.AppTheme_PowerVr_Dark);
                try {
                    darkNavBarColor();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }

    /**
     * Sets light bars and a white, flat action bar; only API 26 and up has a light navigation bar
     * flag, so older versions get a grey navigation bar instead of white.
     */
    private void lightNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setSystemUiVisibility replaces all flags rather than adding to them, so the light
            // status flag is set again here alongside the light navigation flag.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else {
            getWindow().setNavigationBarColor(
                    ContextCompat.getColor(this, R.color.md_grey_400));
        }
        // Both calls throw NullPointerException when the theme has no action bar; setAppTheme
        // catches that.
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
    }

    /**
     * Dark counterpart of lightNavBarColor: on API 26 and up, clearing every flag makes the status
     * and navigation icons light again, and both bars take the dark status colour.
     */
    public void darkNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            getWindow().getDecorView().setSystemUiVisibility(0);

        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
    }

    /**
     * Light status icons exist only from API 23, so that is the only case where the bar can be
     * white with dark icons; older versions get grey so the default white icons stay visible.
     */
    public void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // OR keeps any flags already set on the view instead of replacing them.
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        } else {
            getWindow().setStatusBarColor(
                    ContextCompat.getColor(this, R.color.md_grey_400));
        }
    }


    String selectedLine="";

    ExtendedFloatingActionButton fab;
    ExtendedFloatingActionButton fab1;

    TextInputEditText mainTitle,mainDesc,mainCong,mainValue,keyOption,multiCong,multiValue,keyValue;

    SwitchMaterial isMulti,isAssert;

    PrefManager prefManager;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setTheme must run before setContentView, because the style applies only to views
        // inflated after it.
        setAppTheme();
        setContentView(R.layout.activity_add_configuration);
        prefManager = new PrefManager(AddConfigurationActivity.this);

        mainKeyParentLinearLayout = findViewById(R.id.main_parent_linear_layout);
        mainOptionParentLinearLayout = findViewById(R.id.main_option_parent_linear_layout);

        // The rows first shown depend on the switch's initial state in the layout: a plain key row
        // when unchecked, a multi-key row when checked.
        SwitchCompat switchCompat = findViewById(R.id.ismulti);
        if(!switchCompat.isChecked())
        {
            LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView1 = inflater1.inflate(R.layout.add_key_without_multi_key, null);
            mainKeyParentLinearLayout.addView(addView1, mainKeyParentLinearLayout.getChildCount());
            // The mainkey field exists only once a key layout is inflated, so setSelectedLine must
            // follow the addView.
            setSelectedLine();
        }
        else
        {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = inflater.inflate(R.layout.add_key_with_multi_key, null);
            mainKeyParentLinearLayout.addView(addView, mainKeyParentLinearLayout.getChildCount());
            setSelectedLine();
        }

        // Same choice for the option section, driven by the isassert switch: plain option rows, or
        // rows with file-picking buttons.
        SwitchCompat switchCompat1 = findViewById(R.id.isassert);
        if(!switchCompat1.isChecked())
        {
            LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView2 = inflater2.inflate(R.layout.add_option_default_without_assert, null);
            mainOptionParentLinearLayout.addView(addView2, mainOptionParentLinearLayout.getChildCount());
            setSelectedLine();
        }
        else
        {
            LayoutInflater inflater3 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView3 = inflater3.inflate(R.layout.add_option_default_with_assert, null);
            mainOptionParentLinearLayout.addView(addView3, mainOptionParentLinearLayout.getChildCount());
            setSelectedLine();
        }

    }



    private void initToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        }
    }


    /**
     * Appends another multi-key row to the end of the current multi-key container;
     * generateArrayList later reads these rows in order after the main key fields.
     */
    public void onAddMultiKey(View view)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.add_multi_key, null);
        Log.d(TAG, "onAddKey: ChildCount=" + subMainLinearLayout.getChildCount());

            subMainLinearLayout.addView(addView, subMainLinearLayout.getChildCount());

    }

    /**
     * Removes the view two levels above the clicked button, which is the row that holds it, from
     * the multi-key container.
     */
    public void onDeleteMultiKey(View view)
    {
        subMainLinearLayout.removeView((View)view.getParent().getParent());
    }

    /**
     * Copies the line held in ConfigurationAdapter.currentLine into the key field; findViewById
     * returns the first view with that id anywhere in the activity, so only one key layout may be
     * present at a time.
     */
    void setSelectedLine()
    {
        mainCong = findViewById(R.id.mainkey);
        mainValue= findViewById(R.id.key);
        mainCong.setText(ConfigurationAdapter.currentLine);
        selectedLine = ConfigurationAdapter.currentLine;

    }

    /**
     * Runs when the ismulti switch changes: the whole key section is replaced by the layout that
     * matches the new state, so anything typed in the old key rows is lost.
     */
    @SuppressLint("ResourceType")
    public void onMultiKeyCheck(View view)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both layouts are inflated on each call and only the one matching the switch is attached.
        View addViewR = inflater.inflate(R.layout.add_key_without_multi_key, null);

        View addView4 = inflater.inflate(R.layout.add_key_with_multi_key, null);

        SwitchCompat switchCompat = findViewById(R.id.ismulti);
        if (!switchCompat.isChecked()){
            dynamicView(mainKeyParentLinearLayout,addViewR);
        } else {
            dynamicView(mainKeyParentLinearLayout, addView4);
        }

        // The old container was removed with its layout, so the reference must be refreshed from
        // the newly attached layout before onAddMultiKey or a save uses it.
        subMainLinearLayout = mainKeyParentLinearLayout.findViewById(R.id.sub_main_linear_layout);
        mainOptionParentLinearLayout = findViewById(R.id.main_option_parent_linear_layout);

        // The new layout brings an empty key field, so the selected line is written into it again.
        setSelectedLine();

    }
    /**
     * Removes every direct LinearLayout child of main, keeping other children such as the switch,
     * then appends viewToAdd at the end.
     */
    void dynamicView(LinearLayout main,View viewToAdd){

        boolean allViewsDeleted = false;
        while (!allViewsDeleted) {
            int childCount = main.getChildCount();
            int i = 0;
            for (i = 0; i < childCount; i++) {
                View childAt = main.getChildAt(i);
                if (childAt instanceof LinearLayout) {
                    // Removing shifts the indices of later children, so the scan stops here and
                    // the outer loop starts a fresh scan from index 0.
                    main.removeView(childAt);
                    break;
                }
            }
            // i reaches childCount only when a full scan found no LinearLayout left; for example,
            // with children [switch, row, row] the loop removes one row per pass and stops on the
            // third pass.
            if (i == childCount) {
                // loop completed without removing any View
                allViewsDeleted = true;
            }
        }
        main.addView(viewToAdd, main.getChildCount());
    }
    /**
     * Appends one option row of the kind the isassert switch selects; only the assert kind brings
     * the buttons whose tags generateArrayList collects.
     */
    public void onAddOption(View view)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.add_option_without_assert, null);

        View addView2 = inflater.inflate(R.layout.add_option_with_assert, null);

        SwitchCompat switchCompat = findViewById(R.id.isassert);
        if(!switchCompat.isChecked())
        {
            mainOptionParentLinearLayout.addView(addView, mainOptionParentLinearLayout.getChildCount());

        }
        else
        {
            mainOptionParentLinearLayout.addView(addView2, mainOptionParentLinearLayout.getChildCount());
        }
    }
    /**
     * Removes the option row that holds the clicked delete button, found two levels up.
     */
    public void onDeleteOption(View view)
    {
        mainOptionParentLinearLayout.removeView((View)view.getParent().getParent());
    }

    /**
     * Runs when the isassert switch changes: every option row is replaced by a single default row
     * of the new kind, discarding options entered so far.
     */
    @SuppressLint("ResourceType")
    public void onCheck(View view)
    {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addViewD = inflater.inflate(R.layout.add_option_default_without_assert, null);

        View addViewDA = inflater.inflate(R.layout.add_option_default_with_assert, null);

        SwitchCompat switchCompat = findViewById(R.id.isassert);
        if (!switchCompat.isChecked()){
            dynamicView(mainOptionParentLinearLayout,addViewD);
        } else {
            dynamicView(mainOptionParentLinearLayout, addViewDA);
        }
    }
    /**
     * Opens a file picker themed to the current night mode and, on a pick, records the chosen path
     * on the button that was tapped.
     */
    public void openFile(View view)
    {
        StorageChooser.Theme theme = new StorageChooser.Theme(getApplicationContext());
        // Masking uiMode keeps only the night bits; the undefined state falls to default and gets
        // the light scheme.
        int currentNightMode = getApplicationContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme
                theme.setScheme(theme.getDefaultScheme());
                break;
            case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme
                theme.setScheme(theme.getDefaultDarkScheme());
                break;
            default:
                theme.setScheme(theme.getDefaultScheme());
                break;
        }

        final StorageChooser chooser = new StorageChooser.Builder()
                .withActivity(AddConfigurationActivity.this)
                .withFragmentManager(getFragmentManager())
                .withMemoryBar(true)
                .allowCustomPath(true)
                .setType("file")
                .setTheme(theme)
                .build();

        // The listener is set after show, but it only fires on a later user pick, so it is in
        // place in time.
        chooser.show();

// get path that the user has chosen
        chooser.setOnSelectListener(new StorageChooser.OnSelectListener() {
            @Override
            public void onSelect(String path) {
                switch(view.getId()){
                    // Only the two asset buttons react; either one shows the file name after the
                    // last '/', so "/a/b/c.png" shows "c.png".
                    case R.id.chooseamodsseert:
                        ((Button) view).setText(path.substring(path.lastIndexOf("/")+1));

                        mergedNewAssert+=path+",";
                        Log.d(TAG, "onSelect: " + mergedNewAssert);
                        // The full path in the tag is what generateArrayList reads later; a button
                        // with no pick keeps a null tag and is skipped.
                        view.setTag(path);

                        break;
                    case R.id.chooseorgasseert:
                        ((Button) view).setText(path.substring(path.lastIndexOf("/")+1));

                        mergedOldAssert+=path+",";
                        Log.d(TAG, "onSelect: " + mergedOldAssert);
                        view.setTag(path);

                        break;
                }


                Log.d(TAG, "onSelect: " + path.substring(path.lastIndexOf("/")+1));

            }
        });

    }

    /**
     * Depth-first walk that collects the inner EditText of each TextInputLayout in child order;
     * that order is what gives the fixed positions in configFirstHalf and configSecondHalf.
     */
    public ArrayList<EditText> getEditTextFromLinearLayout(LinearLayout linearLayoutObj)
    {
        ArrayList<EditText> editTextArrayList =  new ArrayList<EditText>();
        int total = linearLayoutObj.getChildCount();
        for (int i = 0; i < total; i++)
        {
            View v = linearLayoutObj.getChildAt(i);
            Log.d("View Class LinearLayout", "Child index %d" + i + " --- "+ v.getClass().toString());
            // TextInputLayout is itself a LinearLayout, so it has to be tested first, or the walk
            // would recurse into it instead of taking its EditText.
            if(v instanceof TextInputLayout)
            {
                EditText edtView = ((TextInputLayout)v).getEditText();
                editTextArrayList.add(edtView);
            }
            else if(v instanceof LinearLayout)
            {
                LinearLayout linLayout = (LinearLayout)v;
                ArrayList<EditText> returnArrList = getEditTextFromLinearLayout(linLayout);
                editTextArrayList.addAll(returnArrList);
            }
        }

        return editTextArrayList;
    }

    /**
     * Same depth-first walk for Button views, in child order; generateArrayList relies on this
     * order to pair original and modified asset buttons.
     */
    public ArrayList<Button> getTextFromLinearLayout(LinearLayout btnTextLinearLay)
    {
        ArrayList<Button> txtViewArrayList =  new ArrayList<Button>();
        int total = btnTextLinearLay.getChildCount();
        for (int i = 0; i < total; i++)
        {
            View txtV = btnTextLinearLay.getChildAt(i);
            Log.d("Button in LinearLayout", "Child index %d" + i + " --- "+ txtV.getClass().toString());

            if(txtV instanceof Button)
            {
                txtViewArrayList.add((Button)txtV);
            }
            else if(txtV instanceof LinearLayout)
            {
                LinearLayout linLayout = (LinearLayout)txtV;
                ArrayList<Button> returnArrList = getTextFromLinearLayout(linLayout);
                txtViewArrayList.addAll(returnArrList);
            }
        }

        return txtViewArrayList;
    }

    /**
     * Returns false if a required field is empty and, when asserts are on, also builds the
     * comma-joined original and modified path lists that generateXml and getAssertNames read at
     * index 0.
     */
    boolean verifyConfiguration(){
        boolean valid = true;
        ERRORCODE="<Error Code 00: Empty Fields>";

        // An empty field at index 4 or 7 ends the scan instead of failing it, so those fields
        // count as optional and no field after them is checked.
        for(int a=0;a<configFirstHalf.size();a++){
            Log.i(TAG, "verifyConfiguration: First "+a+" : "+configFirstHalf.get(a));
            if(configFirstHalf.get(a).isEmpty()){
                if(a==4||a==7){
                    break;
                }else {
                    valid = false;
                }

            }
        }

        // Every option name and value must be non-empty.
        for(int a=0;a<configSecondHalf.size();a++){
            Log.i(TAG, "verifyConfiguration: Second "+a+" : "+configSecondHalf.get(a));
            if(configSecondHalf.get(a).isEmpty()){
                valid = false;
            }
        }

        for(int a=0;a<configSecondAssert.size();a++){
            Log.i(TAG, "verifyConfiguration: Assert "+a+" : "+configSecondAssert.get(a));
            if(configSecondAssert.get(a).isEmpty()){
                valid = false;
            }
        }

        sbmergedOldAssert = new StringBuilder();
        sbmergedNewAssert = new StringBuilder();


        isAssert = findViewById(R.id.isassert);
        // Both lists are cleared first so that get(0) always returns the pair built on this pass.
        if(isAssert.isChecked()){
            configNewAssert.clear();
            configOldAssert.clear();
            // Even tags are originals and odd tags are modified files; tags [o1, n1, o2, n2] give
            // old "o1,o2" and new "n1,n2" once the trailing comma is dropped.
            for (int i = 0; i < configSecondAssert.size(); i = (i + 2))
            {
                sbmergedOldAssert.append(configSecondAssert.get(i)).append(",");
            }

            for (int i = 1; i < configSecondAssert.size(); i = (i + 2))
            {
                sbmergedNewAssert.append(configSecondAssert.get(i)).append(",");
            }

            // Both must be non-empty before a trailing comma is dropped; a single tag fills only
            // the old list, so nothing is added and error 03 follows.
            if(sbmergedOldAssert.length()!=0&sbmergedNewAssert.length()!=0) {
                configNewAssert.add(sbmergedNewAssert.substring(0, sbmergedNewAssert.length() - 1));
                configOldAssert.add(sbmergedOldAssert.substring(0, sbmergedOldAssert.length() - 1));
                Log.d(TAG, "generateArrayList:a " + configOldAssert);
                Log.d(TAG, "generateArrayList:b " + configNewAssert);
            }

            if(configNewAssert.size()==0||configOldAssert.size()==0){
                valid = false;
                ERRORCODE="<Error Code 03: Empty Asserts>";
            }
        }
        return valid;
    }
    /**
     * Save handler: an entry that passes both checks is appended, the XML is rewritten in place,
     * and the name dialog is shown to build the archive.
     */
    public void saveValueNew(View view) {
        if(prefManager.getVibrate()){
            Utils.vibratephone();
        }
        // The flat lists must be refreshed from the current views before verifyConfiguration reads
        // them.
        generateArrayList();
        if (verifyConfiguration()) {
            createConfigRules();
            // generateXml both validates and appends to Constants, so the file is written only
            // when the entry has been added.
            if (generateXml()) {
                exportXmlNoBacKPressed(Constants.fileName);
                showSaveFileDialog();
            }
        }else{
            Utils.makeToast(AddConfigurationActivity.this,"Please check the configurationS.\n"+ERRORCODE,R.drawable.ic_info_outline);
        }

    }

    /**
     * Reads the form into the three flat lists; the StringBuilder only collects the untrimmed
     * values for the log.
     */
    void generateArrayList(){

        configFirstHalf.clear();
        configSecondHalf.clear();
        configSecondAssert.clear();

        // Looked up again on every save because onMultiKeyCheck may have replaced the key layout
        // since the last lookup.
        subMainLinearLayout = mainKeyParentLinearLayout.findViewById(R.id.sub_main_linear_layout);

        ArrayList<EditText> arrTxtEdit = getEditTextFromLinearLayout(subMainLinearLayout);
        StringBuilder sb = new StringBuilder();
        for (EditText txtEdit : arrTxtEdit)
        {
            sb.append(txtEdit.getText().toString());
            // Values are trimmed, so a field holding only spaces counts as empty in
            // verifyConfiguration.
            configFirstHalf.add(txtEdit.getText().toString().trim());
            sb.append("\n");
        }
        ArrayList<EditText> arrTxtEdit1 = getEditTextFromLinearLayout(mainOptionParentLinearLayout);
        for (EditText txtEdit : arrTxtEdit1)
        {
            sb.append(txtEdit.getText().toString());
            configSecondHalf.add(txtEdit.getText().toString().trim());
            sb.append("\n");
        }

        ArrayList<Button> arrTv1= getTextFromLinearLayout(mainOptionParentLinearLayout);
        for (Button txt : arrTv1)
        {
            sb.append(txt.getTag());
            // Buttons without a picked path contribute nothing, so the assert list can be shorter
            // than the number of buttons.
            if(txt.getTag()!=null){
                configSecondAssert.add(txt.getTag().toString());
            }
            sb.append("\n");
        }

        Log.d("All EditTexts", sb.toString());
    }

    /**
     * Fills the per-entry lists from the flat lists; isMultiConfig records the switch state as
     * "True" or "False".
     */
    void createConfigRules(){
        isMulti = findViewById(R.id.ismulti);
        isAssert = findViewById(R.id.isassert);

        if(isMulti.isChecked()){
            Log.d(TAG, "createConfigRules: t");

            isMultiConfig.add("True");
            // mainConfig has to run before mainOption, which appends configEndValue.get(0) to
            // every option value and then clears that list.
            mainConfig();
            multiConfig();
            mainOption();
        }else{
            Log.d(TAG, "createConfigRules: f");
            isMultiConfig.add("False");
            mainConfig();
            mainOption();
        }


    }
    void mainConfig(){

        /*
         * First Configuration is the main part.
         * */
        configTitle.add(configFirstHalf.get(0));
        // Positions 0, 1, 2 and 4 of the key section become the title, description, key and end
        // value; position 3 is not read here.
        configDescription.add(configFirstHalf.get(1));
        configKey.add(configFirstHalf.get(2));
        configEndValue.add(configFirstHalf.get(4));

    }
    void multiConfig(){
        /*
         * Merge the Optional Configuration into one.
         * <key1,key2,key3,key4>
         * <value1:value2,value3:value4>
         * Where the optional config will start from index 5 of the generated list,where each key/value pair will have 4 values.
         * */
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        Log.d(TAG, "multiConfig:a "+configFirstHalf.size());
        // Each group of four fields from index 5 contributes its first field as a key, its third
        // as a suffix and its fourth as a comma-separated value list; the second is not read.
        for(int a=5;a<configFirstHalf.size();a=a+4){

            try{
                key.add(configFirstHalf.get(a)+",");
                // With fields [K, x, "s", "1,2"] the value list becomes "1:2", then "1:2:" has
                // each ':' replaced by "s:", giving "1s:2s:", and dropping the last character
                // leaves "1s:2s".
                String temp1 = configFirstHalf.get(a + 3)
                        .replace(",", ":");

                temp1 = (temp1 + ":").replace(":", configFirstHalf.get(a + 2) + ":");

                value.add(temp1.substring(0, temp1.length() - 1) + ",");
            }catch(IndexOutOfBoundsException e) {
                Utils.makeToast(this, "Error, Please check advance configuration", R.drawable.ic_info_outline);
            }

        }
        Log.d(TAG, "multiConfig:b "+key.size());



        String tempk = "";
        String tempv = "";

        for(int a=0;a<key.size();a++){
            try{
                tempk+=key.get(a);
                tempv+=value.get(a);
            }catch(IndexOutOfBoundsException e) {
                Utils.makeToast(this, "Error, Please check advance configuration", R.drawable.ic_info_outline);
            }
        }



        // At least one group has to be present, since dropping the trailing comma needs a
        // non-empty string; two groups give keys like "K1,K2" and values like "1s:2s,3s:4s".
        configMultiKey.add(tempk.substring(0,tempk.length()-1));
        configMultiValue.add(tempv.substring(0,tempv.length()-1));

        Log.d(TAG, "multiConfigk: "+configMultiKey);
        Log.d(TAG, "multiConfigv: "+configMultiValue);

    }
    /**
     * Pairs the option fields as name then value, adds the main end value to each value, and joins
     * each side with commas into configOptionName and configOptionValue.
     */
    void mainOption(){

        /*
         * Configuration for main option.
         * <name1,name2,name3,name4>
         * <value1,value2,value3,value4>
         * Where each name/value pair of the option list will have 2 values.
         * */

        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();


        Log.d(TAG, "mainOption:a "+configSecondHalf.size());
        // With [Low, 1, High, 2] and end value "f", the names become "Low,High" and the values
        // "1f,2f".
        for(int a=0;a<configSecondHalf.size();a=a+2){
            try{
                key.add(configSecondHalf.get(a)+",");
                // An odd field count leaves the last name without a value, which lands in the
                // catch and shows the toast.
                value.add(configSecondHalf.get(a+1)+configEndValue.get(0)+",");
            }catch(IndexOutOfBoundsException e) {
                Utils.makeToast(this, "Error, Please check options value", R.drawable.ic_info_outline);
            }

        }
        // The end value is used up here; a second mainOption before the next mainConfig would find
        // the list empty.
        configEndValue.clear();

        String tempk="";
        String tempv="";

        for(int a=0;a<key.size();a++){

            try{
                tempk+=key.get(a);
                tempv+=value.get(a);
            }catch(IndexOutOfBoundsException e) {
                Utils.makeToast(this, "Error, Please check options value", R.drawable.ic_info_outline);
            }


        }

        // These joins need at least one option pair, which the option section's default row
        // provides.
        configOptionName.add(tempk.substring(0,tempk.length()-1));
        configOptionValue.add(tempv.substring(0,tempv.length()-1));

        isAssert = findViewById(R.id.isassert);
        // This repeats the pairing done in verifyConfiguration and appends a second entry to
        // configOldAssert and configNewAssert. Later code reads only get(0), the entry added by
        // verifyConfiguration, which clears both lists first, as resetConfig does.
        if(isAssert.isChecked()){
            sbmergedOldAssert = new StringBuilder();
            sbmergedNewAssert = new StringBuilder();


            for (int i = 0; i < configSecondAssert.size(); i = (i + 2))
            {
                sbmergedOldAssert.append(configSecondAssert.get(i)).append(",");
            }

            for (int i = 1; i < configSecondAssert.size(); i = (i + 2))
            {
                sbmergedNewAssert.append(configSecondAssert.get(i)).append(",");
            }

            if(sbmergedOldAssert.length()!=0&sbmergedNewAssert.length()!=0) {
                configNewAssert.add(sbmergedNewAssert.substring(0, sbmergedNewAssert.length() - 1));
                configOldAssert.add(sbmergedOldAssert.substring(0, sbmergedOldAssert.length() - 1));
                Log.d(TAG, "generateArrayList:a " + configOldAssert);
                Log.d(TAG, "generateArrayList:b " + configNewAssert);
            }

        }

    }

    /**
     * Checks that counts agree across options, asserts and multi-key values; if they do, appends
     * one item to each of the same thirteen Constants lists whichever switches are on. The
     * per-entry lists are reset in both cases.
     */
    boolean generateXml() {

        isMulti = findViewById(R.id.ismulti);
        boolean valid = true;
        isAssert = findViewById(R.id.isassert);
        if(isAssert.isChecked()){
            // With asserts on, the option value count must equal both the original and modified
            // path counts, and none of the first items may be empty; otherwise error 02.
            String optionValue[] = configOptionValue.get(0).split(",");
            String configOldasso[] = configOldAssert.get(0).split(",");
            String configNewAsso[] = configNewAssert.get(0).split(",");
            // For example, "1f,2f" with paths "a,b" and "c,d" passes, while "1f,2f" with a single
            // pair fails.
            if(configOldasso.length!=configNewAsso.length||optionValue.length!=configOldasso.length||(optionValue[0].isEmpty())||(configOldasso[0].isEmpty())||(configNewAsso[0].isEmpty())) {
                valid = false;
                ERRORCODE="<Error Code 02: Asserts & Main Options Mismatch>";
            }
        }
        if(isMulti.isChecked()) {
            String optionValue[] = configOptionValue.get(0).split(",");
            // Each multi-key value list, split on ':', must have as many parts as there are option
            // values: "1s:2s,3s:4s" against "1f,2f" passes, "1s" against "1f,2f" gives error 01.
            if (configMultiValue.get(0).contains(",")) {
                String multiV[] = configMultiValue.get(0).split(",");
                for(int a=0;a<multiV.length;a++) {
                    String nOpt[] = multiV[a].split(":");
                    if (nOpt.length != optionValue.length || (optionValue[0].isEmpty()) || (nOpt[0].isEmpty()))
                    {
                        valid = false;
                        ERRORCODE = "<Error Code 01: Advance Options mismatch>";
                    }
                }
            } else {
                String nOpt[] = configMultiValue.get(0).split(":");
                if (nOpt.length != optionValue.length || (optionValue[0].isEmpty()) || (nOpt[0].isEmpty())) {
                    valid = false;
                    ERRORCODE = "<Error Code 01: Advance Options & Main Options mismatch>";
                }
            }
        }
        // Every branch fills the same lists, using "N/A" where a switch is off, so that exportXml
        // can read index a of each list without going out of bounds.
        if(valid){

            if(isMulti.isChecked()&isAssert.isChecked()){
                Constants.mconfigKey.add(configKey.get(0));
                Constants.mconfigTitle.add(configTitle.get(0));
                Constants.mconfigDescription.add(configDescription.get(0));
                Constants.misMultiConfig.add("True");
                Constants.mconfigMultiKey.add(configMultiKey.get(0));
                Constants.mconfigMultiValue.add(configMultiValue.get(0));
                Constants.mconfigOptionName.add(configOptionName.get(0));
                Constants.mconfigOptionValue.add(configOptionValue.get(0));
                Constants.misAssert.add("True");
                Constants.mconfigOldAssert.add(configOldAssert.get(0));
                // With asserts on, getAssertNames supplies the two name entries and the modified
                // path entry, which keeps all thirteen lists the same length.
                getAssertNames();


            }else if(!isMulti.isChecked()&isAssert.isChecked()){
                Constants.mconfigKey.add(configKey.get(0));
                Constants.mconfigTitle.add(configTitle.get(0));
                Constants.mconfigDescription.add(configDescription.get(0));
                Constants.misMultiConfig.add("False");
                Constants.mconfigMultiKey.add("N/A");
                Constants.mconfigMultiValue.add("N/A");
                Constants.mconfigOptionName.add(configOptionName.get(0));
                Constants.mconfigOptionValue.add(configOptionValue.get(0));
                Constants.misAssert.add("True");
                Constants.mconfigOldAssert.add(configOldAssert.get(0));
                getAssertNames();
            }else if(isMulti.isChecked()&!isAssert.isChecked()){
                Constants.mconfigKey.add(configKey.get(0));
                Constants.mconfigTitle.add(configTitle.get(0));
                Constants.mconfigDescription.add(configDescription.get(0));
                Constants.misMultiConfig.add("True");
                Constants.mconfigMultiKey.add(configMultiKey.get(0));
                Constants.mconfigMultiValue.add(configMultiValue.get(0));
                Constants.mconfigOptionName.add(configOptionName.get(0));
                Constants.mconfigOptionValue.add(configOptionValue.get(0));
                Constants.misAssert.add("False");
                Constants.mconfigOldAssert.add("N/A");
                Constants.mconfigNewAssert.add("N/A");
                Constants.mconfigOldAssertName.add("N/A");
                Constants.mconfigNewAssertName.add("N/A");
            }else if(!isMulti.isChecked()&!isAssert.isChecked()){
                Constants.mconfigKey.add(configKey.get(0));
                Constants.mconfigTitle.add(configTitle.get(0));
                Constants.mconfigDescription.add(configDescription.get(0));
                Constants.misMultiConfig.add("False");
                Constants.mconfigMultiKey.add("N/A");
                Constants.mconfigMultiValue.add("N/A");
                Constants.mconfigOptionName.add(configOptionName.get(0));
                Constants.mconfigOptionValue.add(configOptionValue.get(0));
                Constants.misAssert.add("False");
                Constants.mconfigOldAssert.add("N/A");
                Constants.mconfigNewAssert.add("N/A");
                Constants.mconfigOldAssertName.add("N/A");
                Constants.mconfigNewAssertName.add("N/A");
            }
            // Reset here so the next save starts with empty per-entry lists; the flat lists are
            // cleared separately by generateArrayList.
            resetConfig();


        }else{
            Utils.makeToast(AddConfigurationActivity.this,"Please check the configurations.\n"+ERRORCODE,R.drawable.ic_info_outline);
            // The failed entry is dropped too, so the user must save again after correcting the
            // form.
            resetConfig();

        }

            return valid;


    }

    /**
     * Writes sBody to "<name>.xml" in the app's external "Current" folder, creating the folder if
     * needed; FileWriter truncates, so an existing file of that name is replaced.
     */
    public void generateXml(Context context, String sFileName, String sBody) {
        try {
            // requireNonNull throws when external storage is unavailable, because
            // getExternalFilesDir returns null then.
            File root = new File(Objects.requireNonNull(getExternalFilesDir("Current")).getAbsolutePath());
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName.trim() + ".xml");
            // An IOException is only printed, so no "Saved" toast appears and the caller is not
            // told that the write failed.
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
            Utils.makeToast(AddConfigurationActivity.this,"Saved",R.drawable.ic_info_outline);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Like saveValueNew but with no archive: the entry stays in Constants, the XML is written, and
     * the activity closes so that another key can be picked and added.
     */
    public void addMore(View view) {
        generateArrayList();
        if (verifyConfiguration()) {
            createConfigRules();
            if (generateXml()) {
                // exportXml also calls onBackPressed, so the "Saved" toast below is shown while
                // the activity is closing.
                exportXml(Constants.fileName);
                Utils.makeToast(AddConfigurationActivity.this,"Saved",R.drawable.ic_info_outline);
            }
        }else{
            Utils.makeToast(AddConfigurationActivity.this,"Please check the configurationS.\n"+ERRORCODE,R.drawable.ic_info_outline);
        }

    }

    /**
     * Clears only the per-entry lists; the flat lists and the Constants lists are not touched
     * here.
     */
    void resetConfig(){

        configKey.clear();
        configTitle.clear();
        configDescription.clear();
        isMultiConfig.clear();
        configMultiKey.clear();
        configMultiValue.clear();
        configMultiEndValue.clear();
        configOptionName.clear();
        configOptionValue.clear();
        configOldAssert.clear();
        configNewAssert.clear();
    }


    /**
     * Builds the XML from the app header fields in Constants and one ConfigInfo block per entry,
     * writes it and leaves the activity; values are inserted as they are, without escaping.
     */
    void exportXml(String fileName) {

        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("\n");
        sb.append("\n");
        sb.append("<Info>");
        sb.append("\n");
        sb.append("<Name>");
        sb.append(Constants.appName);
        sb.append("</Name>");
        sb.append("\n");
        sb.append("<Version>");
        sb.append(Constants.appVersion);
        sb.append("</Version>");
        sb.append("\n");
        sb.append("<Status>");
        sb.append(Constants.appStatus);
        sb.append("</Status>");
        sb.append("\n");
        sb.append("<Package>");
        sb.append(Constants.appPackage);
        sb.append("</Package>");
        sb.append("\n");
        sb.append("<RootPermission>");
        sb.append(Constants.isRoot);
        sb.append("</RootPermission>");
        sb.append("\n");
        sb.append("<Author>");
        sb.append(Constants.appDeveloper);
        sb.append("</Author>");
        sb.append("\n");
        sb.append("<StartOfConfigPart>");
        sb.append(Constants.configStart);
        sb.append("</StartOfConfigPart>");
        sb.append("\n");
        sb.append("<EndOfConfigPart>");
        sb.append(Constants.configEnd);
        sb.append("</EndOfConfigPart>");
        sb.append("\n");
        sb.append("<Path>");
        sb.append(Constants.orgFilePath);
        sb.append("</Path>");
        sb.append("\n");
        sb.append("<FileName>");
        sb.append(Constants.orgFileName);
        sb.append("</FileName>");
        sb.append("\n");
        sb.append("<ImagePath>");
        sb.append(Constants.appImagePath);
        sb.append("</ImagePath>");
        sb.append("\n");
        sb.append("<ImageName>");
        sb.append(Constants.appImageName);
        sb.append("</ImageName>");
        sb.append("\n");
        sb.append("\n");

        // Every Constants list is indexed by the same a, so they must all hold as many items as
        // mconfigKey, as generateXml ensures.
        for(int a=0;a<Constants.mconfigKey.size();a++){
            sb.append("\n");
            sb.append("<ConfigInfo>");
            sb.append("\n");
            sb.append("<Key>");
            sb.append(Constants.mconfigKey.get(a));
            sb.append("</Key>");
            sb.append("\n");
            sb.append("<KeyInfo>");
            sb.append(Constants.mconfigTitle.get(a));
            sb.append("</KeyInfo>");
            sb.append("\n");
            sb.append("<KeyDescription>");
            sb.append(Constants.mconfigDescription.get(a));
            sb.append("</KeyDescription>");
            sb.append("\n");

            sb.append("<IsMultipleKeys>");
            sb.append(Constants.misMultiConfig.get(a));
            sb.append("</IsMultipleKeys>");
            sb.append("\n");

            sb.append("<MultipleKeys>");
            sb.append(Constants.mconfigMultiKey.get(a));
            sb.append("</MultipleKeys>");
            sb.append("\n");
            sb.append("<MultipleKeyValues>");
            sb.append(Constants.mconfigMultiValue.get(a));
            sb.append("</MultipleKeyValues>");
            sb.append("\n");
            sb.append("<nValue>");
            sb.append(Constants.mconfigOptionName.get(a));
            sb.append("</nValue>");
            sb.append("\n");
            sb.append("<rValue>");
            sb.append(Constants.mconfigOptionValue.get(a));
            sb.append("</rValue>");
            sb.append("\n");
            sb.append("<RequiredAssert>");
            sb.append(Constants.misAssert.get(a));
            sb.append("</RequiredAssert>");
            sb.append("\n");
            sb.append("<OriginalAssertPath>");
            sb.append(Constants.mconfigOldAssert.get(a));
            sb.append("</OriginalAssertPath>");
            sb.append("\n");

            sb.append("<OriginalAssertName>");
            sb.append(Constants.mconfigOldAssertName.get(a));
            sb.append("</OriginalAssertName>");
            sb.append("\n");

            sb.append("<ModifiedAssertPath>");
            sb.append(Constants.mconfigNewAssert.get(a));
            sb.append("</ModifiedAssertPath>");
            sb.append("\n");

            sb.append("<ModifiedAssertName>");
            sb.append(Constants.mconfigNewAssertName.get(a));
            sb.append("</ModifiedAssertName>");
            sb.append("\n");

            sb.append("</ConfigInfo>");
            sb.append("\n");
        }
        sb.append("</Info>");
        // The file name comes from Constants.fileName; each save rewrites the whole file from all
        // collected entries.
        generateXml(this, fileName, sb.toString());
        onBackPressed();

    }

    /**
     * Same document as exportXml, but the activity stays open so that showSaveFileDialog can
     * follow.
     */
    void exportXmlNoBacKPressed(String fileName) {

        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("\n");
        sb.append("\n");
        sb.append("<Info>");
        sb.append("\n");
        sb.append("<Name>");
        sb.append(Constants.appName);
        sb.append("</Name>");
        sb.append("\n");
        sb.append("<Version>");
        sb.append(Constants.appVersion);
        sb.append("</Version>");
        sb.append("\n");
        sb.append("<Status>");
        sb.append(Constants.appStatus);
        sb.append("</Status>");
        sb.append("\n");
        sb.append("<Package>");
        sb.append(Constants.appPackage);
        sb.append("</Package>");
        sb.append("\n");
        sb.append("<RootPermission>");
        sb.append(Constants.isRoot);
        sb.append("</RootPermission>");
        sb.append("\n");
        sb.append("<Author>");
        sb.append(Constants.appDeveloper);
        sb.append("</Author>");
        sb.append("\n");
        sb.append("<StartOfConfigPart>");
        sb.append(Constants.configStart);
        sb.append("</StartOfConfigPart>");
        sb.append("\n");
        sb.append("<EndOfConfigPart>");
        sb.append(Constants.configEnd);
        sb.append("</EndOfConfigPart>");
        sb.append("\n");
        sb.append("<Path>");
        sb.append(Constants.orgFilePath);
        sb.append("</Path>");
        sb.append("\n");
        sb.append("<FileName>");
        sb.append(Constants.orgFileName);
        sb.append("</FileName>");
        sb.append("\n");
        sb.append("<ImagePath>");
        sb.append(Constants.appImagePath);
        sb.append("</ImagePath>");
        sb.append("\n");
        sb.append("<ImageName>");
        sb.append(Constants.appImageName);
        sb.append("</ImageName>");
        sb.append("\n");
        sb.append("\n");

        for (int a = 0; a < Constants.mconfigKey.size(); a++) {
            sb.append("\n");
            sb.append("<ConfigInfo>");
            sb.append("\n");
            sb.append("<Key>");
            sb.append(Constants.mconfigKey.get(a));
            sb.append("</Key>");
            sb.append("\n");
            sb.append("<KeyInfo>");
            sb.append(Constants.mconfigTitle.get(a));
            sb.append("</KeyInfo>");
            sb.append("\n");
            sb.append("<KeyDescription>");
            sb.append(Constants.mconfigDescription.get(a));
            sb.append("</KeyDescription>");
            sb.append("\n");

            sb.append("<IsMultipleKeys>");
            sb.append(Constants.misMultiConfig.get(a));
            sb.append("</IsMultipleKeys>");
            sb.append("\n");

            sb.append("<MultipleKeys>");
            sb.append(Constants.mconfigMultiKey.get(a));
            sb.append("</MultipleKeys>");
            sb.append("\n");
            sb.append("<MultipleKeyValues>");
            sb.append(Constants.mconfigMultiValue.get(a));
            sb.append("</MultipleKeyValues>");
            sb.append("\n");
            sb.append("<nValue>");
            sb.append(Constants.mconfigOptionName.get(a));
            sb.append("</nValue>");
            sb.append("\n");
            sb.append("<rValue>");
            sb.append(Constants.mconfigOptionValue.get(a));
            sb.append("</rValue>");
            sb.append("\n");
            sb.append("<RequiredAssert>");
            sb.append(Constants.misAssert.get(a));
            sb.append("</RequiredAssert>");
            sb.append("\n");
            sb.append("<OriginalAssertPath>");
            sb.append(Constants.mconfigOldAssert.get(a));
            sb.append("</OriginalAssertPath>");
            sb.append("\n");

            sb.append("<OriginalAssertName>");
            sb.append(Constants.mconfigOldAssertName.get(a));
            sb.append("</OriginalAssertName>");
            sb.append("\n");

            sb.append("<ModifiedAssertPath>");
            sb.append(Constants.mconfigNewAssert.get(a));
            sb.append("</ModifiedAssertPath>");
            sb.append("\n");

            sb.append("<ModifiedAssertName>");
            sb.append(Constants.mconfigNewAssertName.get(a));
            sb.append("</ModifiedAssertName>");
            sb.append("\n");

            sb.append("</ConfigInfo>");
            sb.append("\n");
        }
        sb.append("</Info>");
        generateXml(this, fileName, sb.toString());


    }

    /**
     * Turns the paired path lists into bare file names, copies each modified file into "Current"
     * so that it goes into the archive, and records "CurrentDir" as its path.
     */
    void getAssertNames(){
        String configOldasso[] = configOldAssert.get(0).split(",");
        String configOldassoNames = "";
        for(int a=0;a<configOldasso.length;a++){
            // Takes the text after the last '/', so "/sdcard/a/x.png,/sdcard/b/y.png" becomes
            // "x.png,y.png".
            configOldassoNames+=configOldasso[a].substring(configOldasso[a].lastIndexOf("/")+1)+",";
        }

        String configNewassoNames ="";
        String configNewasso[] = configNewAssert.get(0).split(",");
        for(int a=0;a<configNewasso.length;a++){
            configNewassoNames+=configNewasso[a].substring(configNewasso[a].lastIndexOf("/")+1)+",";
        }

        Constants.mconfigOldAssertName.add(configOldassoNames.substring(0,configOldassoNames.length()-1));
        Constants.mconfigNewAssertName.add(configNewassoNames.substring(0,configNewassoNames.length()-1));
        /*Copy the new asserts into the folder and add the path*/
        String configNewAssertPath = "";
        String temp[] = configNewassoNames.substring(0,configNewassoNames.length()-1).split(",");
        Storage storage = new Storage(AddConfigurationActivity.this);
        for(int a=0;a<configNewasso.length;a++){
            // Each modified file is copied under its bare name; two picks with the same file name
            // end up as one file in "Current".
            storage.copy(configNewasso[a],Objects.requireNonNull(getExternalFilesDir("Current")).getAbsolutePath() + "/" + temp[a]);
        }
        // One "CurrentDir" per name, so two files give "CurrentDir,CurrentDir", which keeps the
        // path list aligned with the name list.
        for(int a=0;a<temp.length;a++){
            configNewAssertPath+="CurrentDir,";
        }

        Constants.mconfigNewAssert.add(configNewAssertPath.substring(0,configNewAssertPath.length()-1));

    }

    /**
     * Opens PreviewActivity; no data is put in the intent.
     */
    public void onPreview(View view) {
        startActivity(new Intent(AddConfigurationActivity.this, PreviewActivity.class));
    }
    /**
     * Asks for an archive name; a non-empty name runs createZip and closes the dialog, while an
     * empty one keeps the dialog open and shows a toast.
     */
    public void showSaveFileDialog() {
        final Dialog dialog = setDialogTheme(new Dialog(this), AddConfigurationActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save);
        final Button positiveButton = dialog.findViewById(R.id.upositiveBtn);
        final TextInputEditText fileNameText = dialog.findViewById(R.id.et_filename);
        dialog.show();

        try{
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = Objects.requireNonNull(fileNameText.getText()).toString();
                Log.d(TAG, "FileName: "+name);
                // The name is not trimmed, so surrounding spaces end up in the archive file name.
                if (!name.isEmpty()) {
                    createZip(name);
                    dialog.dismiss();

                } else {
                    Utils.makeToast(AddConfigurationActivity.this, "Enter file name.", R.drawable.ic_info_outline);

                }

            }
        });

        ImageButton imageButton = dialog.findViewById(R.id.close);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens a fixed web page in a Custom Tab with a white toolbar and a dark secondary bar.
     */
    public void webInfo() {

        Uri url = Uri.parse("https://app-vendor.example/privacy.html");
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite));// ToolBar Color and Back Arrow
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));///Bottom Bar Color


        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, url);

    }

    /**
     * Same Custom Tab setup as webInfo, opening a different fixed page; it takes a View so a
     * layout can use it as a click handler.
     */
    public void dialogInfo(View view) {
        Uri url = Uri.parse("https://app-vendor.example/docs");
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite));// ToolBar Color and Back Arrow
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));///Bottom Bar Color


        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, url);
    }

    /**
     * Returns a new Dialog wrapped in the style that matches THEME_CODE, or the first light style
     * for any other code; the dialog passed in is replaced in every branch.
     */
    Dialog setDialogTheme(Dialog dialog, Context context){
        switch (Constants.THEME_CODE) {
            case 1: {

                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Adreno));
                break;
            }

            case 2: {

                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Adreno_Dark));
                break;
            }

            case 3: {

                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Nvidia));
                break;
            }

            case 4: {

                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Nvidia_Dark));
                break;
            }

            case 5: {

                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Mali));
                break;
            }

            case 6: {
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Mali_Dark));
                break;
            }

            case 7: {
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_PowerVr));
                break;
            }

            case 8: {

                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_PowerVr_Dark));
                break;
            }

            default: {
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Adreno));
                break;
            }
        }
        return dialog;
    }

    /**
     * Packs every regular file directly inside "Current" into an AES-256 encrypted archive
     * "<name>.glt" in the "Created" folder; on success the working state is wiped, and on a
     * ZipException it is kept.
     */
    void createZip(String zipFileName) {

        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setEncryptFiles(true);
        zipParameters.setEncryptionMethod(EncryptionMethod.AES);
        zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);

        File inputDir = new File(Objects.requireNonNull(getExternalFilesDir("Current")).getAbsolutePath());
        File[] inputFiles = inputDir.listFiles();
        List<File> filesToAdd = new ArrayList<>();
        // Only top-level files are added; subfolders of "Current" are skipped.
        for (int i = 0; i < inputFiles.length; i++) {
            if (inputFiles[i].isFile()) {
                filesToAdd.add(new File(Objects.requireNonNull(getExternalFilesDir("Current")).getAbsolutePath(), inputFiles[i].getName()));
            }
        }


        try {
            // ZipFile creates the archive on addFiles; an existing archive of that name has the
            // files added to it rather than being replaced.
            ZipFile zipFile = new ZipFile(Objects.requireNonNull(getExternalFilesDir("Created")).getAbsolutePath() + "/" + zipFileName + ".glt", "password".toCharArray());
            zipFile.addFiles(filesToAdd, zipParameters);

            zipFile.setRunInThread(true);
            if(prefManager.getVibrate()){
                Utils.vibratephone();
            }
            Utils.makeToast(AddConfigurationActivity.this, "Configuration created at"+Objects.requireNonNull(getExternalFilesDir("Created")).getAbsolutePath() + "/" + zipFileName + ".glt", R.drawable.ic_info_outline);

        } catch (ZipException e) {
            e.printStackTrace();
            Utils.makeToast(AddConfigurationActivity.this, "Configuration not created: " + e.getMessage(), R.drawable.ic_info_outline);
            return;
        }
        // Reached only after addFiles has returned without an exception.
        Storage storage = new Storage(this);
        Log.d(TAG, "createZip: Delete "+Objects.requireNonNull(getExternalFilesDir("")).getAbsolutePath());

        // Once zipped, "Current", the entry lists and the picked file are emptied, so the next
        // configuration starts from nothing. A failed zip keeps them for another try.
        storage.deleteDirectory(Objects.requireNonNull(getExternalFilesDir("Current")).getAbsolutePath());
        Constants.clearConfiguration();

    }


}
