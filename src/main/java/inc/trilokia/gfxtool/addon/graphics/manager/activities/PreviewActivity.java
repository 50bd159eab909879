/*
 * Shows a preview of a loaded configuration: a header with the app's name, developer, status,
 * package, file name, version and a stored image, followed by one list row per configuration
 * entry. All displayed data comes from static fields in Constants, which must be filled before the
 * activity starts. onCreate applies the theme picked by Constants.THEME_CODE before inflating the
 * layout, sets up the toolbar, fills the header, attaches the adapter and finally builds the rows
 * from Constants' parallel lists.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.PreviewAdapter;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.models.Preview;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PreviewActivity extends AppCompatActivity {

    TextView title, description, key, value, advancekey, advanceoptions, options, author, isadvance, isassert, oldassert, newassert;
    private static final String TAG = PreviewActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private PreviewAdapter previewAdapter;
    private List<Preview> previewList = new ArrayList<>();
    Chip versionChip, packageChip, statusChip, filenameChip;
    TextView name;
    ImageView imageView;

    private void setAppTheme() {
        // Odd codes (1, 3, 5, 7) pick a light theme with light status and navigation bars; even
        // codes (2, 4, 6, 8) pick the matching dark theme with dark bars. Any other code,
        // including 0, leaves the activity's current theme. For example, code 4 applies
        // AppTheme_Nvidia_Dark and then calls darkNavBarColor.
        switch (Constants.THEME_CODE) {
            case 1:
                setTheme(R.style.AppTheme_Adreno);
                // Bar styling failures are only printed, so the theme set on the line above still
                // takes effect.
                try {
                    // setLightStatusBar runs first; on Android O and later, lightNavBarColor then
                    // replaces the whole system UI flag set, so its flags are the ones that
                    // remain.
                    setLightStatusBar(getWindow().getDecorView(), this);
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
                    setLightStatusBar(getWindow().getDecorView(), this);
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
                    setLightStatusBar(getWindow().getDecorView(), this);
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
                    setLightStatusBar(getWindow().getDecorView(), this);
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

            default:
                break;

        }

    }

    private void lightNavBarColor() {
        // The light navigation bar flag exists only from API 26 (O), so older versions cannot
        // darken the navigation icons and get a grey bar instead of a white one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            // Sets both light flags in one call, overwriting any flags set earlier, so status and
            // navigation icons draw dark on the white bars.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));

        } else {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
        // requireNonNull turns a missing support action bar into a NullPointerException, which the
        // try blocks in setAppTheme catch and print.
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        Objects.requireNonNull(getSupportActionBar()).setElevation(0F);
    }

    public void darkNavBarColor() {

        // Clearing all flags to 0 removes any light status or navigation flag, so icons draw light
        // over the dark bars; below O only the bar colors change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getWindow().getDecorView().setSystemUiVisibility(0);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));

        Objects.requireNonNull(getSupportActionBar()).setElevation(0F);
    }

    public void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ORs the flag into the existing ones so other system UI flags on the view are kept.
            // The light status bar flag needs API 23 (M); older versions get a grey status bar
            // instead of a white one.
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
        // The theme must be set before setContentView, because views take their styles when they
        // are inflated.
        setAppTheme();
        setContentView(R.layout.activity_preview);
        initToolbar();

        recyclerView = findViewById(R.id.preview_recycler_view);
        imageView = findViewById(R.id.backdrop);


        // The adapter keeps this list instance, and preparePreviewData fills it later and notifies.
        // The field must therefore not be reassigned.
        previewAdapter = new PreviewAdapter(previewList);
        versionChip = findViewById(R.id.chip_version);
        packageChip = findViewById(R.id.chip_package);
        statusChip = findViewById(R.id.chip_status);
        filenameChip = findViewById(R.id.chip_filename);


        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout on updates.
        recyclerView.setHasFixedSize(true);

        // The image is read from the app-specific external directory "Current". If the file is
        // missing, the backdrop is left as inflated; if it cannot be decoded, decodeFile returns
        // null, which clears the image.
        File imgFile = new File(getExternalFilesDir("Current"), Constants.appImageName);

        if (imgFile.exists()) {

            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            imageView.setImageBitmap(myBitmap);

        }

        name = findViewById(R.id.tvXmlName);
        author = findViewById(R.id.tvAuthor);

        name.setText(Constants.appName);
        author.setText("By " + Constants.appDeveloper);
        statusChip.setText(Constants.appStatus);
        packageChip.setText(Constants.appPackage);
        filenameChip.setText(Constants.orgFileName);
        versionChip.setText(Constants.appVersion);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(previewAdapter);

        // Runs after setAdapter, so the notifyDataSetChanged inside it reaches an attached
        // adapter.
        preparePreviewData();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void preparePreviewData() {
        // Constants holds parallel lists indexed alike, and the count comes from mconfigKey, so
        // every other list needs at least as many items or get throws IndexOutOfBoundsException.
        // For example, three keys build three rows from indexes 0, 1 and 2 of each list. Each call
        // appends to previewList without clearing it.
        for (int i = 0; i < Constants.mconfigKey.size(); i++) {

            Preview preview = new Preview(Constants.mconfigTitle.get(i),
                    Constants.mconfigDescription.get(i),
                    Constants.mconfigKey.get(i),
                    Constants.misMultiConfig.get(i),
                    Constants.mconfigMultiKey.get(i),
                    Constants.mconfigMultiValue.get(i),
                    Constants.mconfigOptionName.get(i),
                    Constants.mconfigOptionValue.get(i),
                    Constants.misAssert.get(i),
                    Constants.mconfigOldAssert.get(i),
                    Constants.mconfigNewAssert.get(i),
                    Constants.mconfigOldAssertName.get(i),
                    Constants.mconfigNewAssertName.get(i)
            );
            previewList.add(preview);
        }

        // One full refresh after the loop instead of a notification for each added row.
        previewAdapter.notifyDataSetChanged();
    }


}
