/*
 * Drives the configuration-creation flow under Robolectric. It goes from the form screen, through
 * the list of lines read from a picked ini file, to the entry screen and preview. The flow ends in
 * a ".glt" zip package that is extracted and whose Graphics.xml is checked. Fixture files are
 * written to the emulated sdcard before each test; after a chooser button is clicked,
 * TestSupport.pick supplies the chosen file. Entries collect in static Constants lists that every
 * screen shares, so setUp clears them. The "Current" external directory holds entries in progress
 * and "Created" holds finished packages. The error test checks which toast code each kind of
 * incomplete entry produces.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.click;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.darkNavigationIcons;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.latestToast;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.pick;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.read;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.sdcard;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.lingala.zip4j.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class CreateConfigurationTest {

    /**
     * The ini fixture; its absolute path must appear in the package XML.
     */
    private File config;

    @Before
    public void setUp() throws Exception {
        // Constants keeps entries in static lists that outlive an activity, so without this call
        // entries from an earlier test would end up in this test's package.
        Constants.clearConfiguration();
        // The tests rely on list position 1 being "fps=30", 2 being "shadow=1" and 3 being
        // "texture=high".
        config = write(sdcard("game/UserCustom.ini"), "[Graphics]\nfps=30\nshadow=1\ntexture=high\n");
        write(sdcard("game/banner.png"), "image");
        write(sdcard("game/o1.bin"), "original 1");
        write(sdcard("game/o2.bin"), "original 2");
        write(sdcard("game/n1.bin"), "modified 1");
        write(sdcard("game/n2.bin"), "modified 2");
    }

    /**
     * Reads the intent the previous screen started and checks that it targets the expected class.
     * It then builds that activity from the same intent so its extras reach the new screen. If
     * nothing was started, the intent is null and the call fails.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills the form's text fields. */
    private static CreateConfigurationActivity form() {
        // Leaves the configuration file and image unpicked; the "Error Code 00" checks rely on
        // that state.
        CreateConfigurationActivity create = Robolectric.buildActivity(CreateConfigurationActivity.class).setup().visible().get();
        type(create, R.id.et_config_name, "Graphics");
        type(create, R.id.et_app_name, "Example Game");
        type(create, R.id.et_package_name, "com.example.game");
        type(create, R.id.et_version, "1.0");
        type(create, R.id.et_status, "Stable");
        type(create, R.id.et_developer, "Tester");
        type(create, R.id.et_start_of_configuration, "N/A");
        type(create, R.id.et_end_of_configuration, "N/A");
        return create;
    }

    /** Fills the form, picks the file and image, and goes on to the line list. */
    private ListConfigurationActivity fillForm() {
        CreateConfigurationActivity create = form();
        create.findViewById(R.id.fp_configuration_file).performClick();
        pick("game/UserCustom.ini");
        create.findViewById(R.id.fp_configuration_image).performClick();
        pick("game/banner.png");
        // After a pick, the chooser button shows the chosen file's name.
        assertEquals("UserCustom.ini", ((TextView) create.findViewById(R.id.fp_configuration_file)).getText().toString());
        click(create, "Next");
        return next(create, ListConfigurationActivity.class);
    }

    /** Selects a line of the list and opens the entry form with it. */
    private AddConfigurationActivity addLine(ListConfigurationActivity list, int line) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // A plain click selects the line that the next entry is built from.
        rows.findViewHolderForAdapterPosition(line).itemView.performClick();
        click(list, "Add configuration");
        return next(list, AddConfigurationActivity.class);
    }

    /**
     * The main layout keeps its fields in a nested sub layout, while the option layout is searched
     * directly; the order of the returned list defines the indices that fill uses.
     */
    private static List<EditText> fields(AddConfigurationActivity add, int id) {
        LinearLayout layout = add.findViewById(id);
        if (id == R.id.main_parent_linear_layout) {
            layout = layout.findViewById(R.id.sub_main_linear_layout);
        }
        return add.getEditTextFromLinearLayout(layout);
    }

    /**
     * Writes texts into consecutive fields starting at index from; it throws if the list has fewer
     * fields than that.
     */
    private static void fill(List<EditText> fields, int from, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            fields.get(from + i).setText(texts[i]);
        }
    }

    /** The option rows' assert buttons, original then modified, row by row. */
    private static List<View> assertButtons(AddConfigurationActivity add) {
        // Two buttons per option row, so index 2r is row r's original button and 2r+1 its modified
        // one; with two rows, index 3 is the second row's modified button.
        ArrayList<View> buttons = new ArrayList<>();
        LinearLayout rows = add.findViewById(R.id.main_option_parent_linear_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            buttons.add(rows.getChildAt(i).findViewById(R.id.chooseorgasseert));
            buttons.add(rows.getChildAt(i).findViewById(R.id.chooseamodsseert));
        }
        return buttons;
    }

    /** Main key fps= and extra key shadow= with its values, over the options Low 30 and High 60. */
    private static void fillMultiKeyEntry(AddConfigurationActivity add, String shadowValues) {
        // Indices 0 to 3 are the main key fields. After "Add key", the extra key's fields start at
        // index 5, and index 8 receives the values. After "Add option", the option list has four
        // fields for two rows.
        fill(fields(add, R.id.main_parent_linear_layout), 0, "FPS", "Frame rate", "fps=", "30");
        click(add, "Add key");
        fill(fields(add, R.id.main_parent_linear_layout), 5, "shadow=", "", "", shadowValues);
        click(add, "Add option");
        fill(fields(add, R.id.main_option_parent_linear_layout), 0, "Low", "30", "High", "60");
    }

    /**
     * Save opens a naming dialog; confirming it writes name plus ".glt" into the app's "Created"
     * directory.
     */
    private static void save(AddConfigurationActivity add, String name) {
        click(add, "Save");
        Dialog save = ShadowDialog.getLatestDialog();
        ((TextView) save.findViewById(R.id.et_filename)).setText(name);
        save.findViewById(R.id.upositiveBtn).performClick();
    }

    /**
     * Extracts the named package into sdcard "unpacked" and returns its Graphics.xml; a bare
     * Activity only supplies a context. Repeated calls reuse the same folder and overwrite files
     * that have the same names.
     */
    private static String glt(String name) throws Exception {
        File out = sdcard("unpacked");
        new ZipFile(new File(Robolectric.buildActivity(Activity.class).get().getApplicationContext()
                .getExternalFilesDir("Created"), name + ".glt"), "password".toCharArray()).extractAll(out.getPath());
        return read(new File(out, "Graphics.xml"));
    }

    @Test
    public void formToLineToEntryToGltPackage() throws Exception {
        ListConfigurationActivity list = fillForm();
        AddConfigurationActivity add = addLine(list, 1);
        List<EditText> main = fields(add, R.id.main_parent_linear_layout);
        // The selected line's text is prefilled into main field 2.
        assertEquals("fps=30", main.get(2).getText().toString());
        fill(main, 0, "FPS", "Frame rate", "fps=", "30");
        fill(fields(add, R.id.main_option_parent_linear_layout), 0, "Low", "30");
        // The first option row exists from the start; "Add option" adds a second row whose fields
        // are indices 2 and 3.
        click(add, "Add option");
        fill(fields(add, R.id.main_option_parent_linear_layout), 2, "High", "60");

        save(add, "pack");

        String xml = glt("pack");
        assertTrue(xml.contains("<Name>Example Game</Name>"));
        assertTrue(xml.contains("<Path>" + config.getAbsolutePath() + "</Path>"));
        assertTrue(xml.contains("<ImageName>banner.png</ImageName>"));
        assertTrue(xml.contains("<Key>fps=</Key>\n<KeyInfo>FPS</KeyInfo>"));
        // Option names and values are each joined with commas, in row order, into separate
        // elements.
        assertTrue(xml.contains("<nValue>Low,High</nValue>\n<rValue>30,60</rValue>"));
        assertEquals("image", read(new File(sdcard("unpacked"), "banner.png")));
        // Saving the package empties the working "Current" directory.
        assertEquals(0, add.getExternalFilesDir("Current").list().length);

        // A form with no file fails with code 00; so does one with a file but no image, and in
        // both cases no next screen starts.
        click(form(), "Next");
        assertTrue(latestToast().contains("Error Code 00"));
        CreateConfigurationActivity noImage = form();
        noImage.findViewById(R.id.fp_configuration_file).performClick();
        pick("game/UserCustom.ini");
        click(noImage, "Next");
        assertTrue(latestToast().contains("Error Code 00"));
        assertEquals(null, shadowOf(noImage).getNextStartedActivity());
        AddConfigurationActivity second = addLine(fillForm(), 2);
        fill(fields(second, R.id.main_parent_linear_layout), 0, "Shadow", "Shadows", "shadow=", "1");
        fill(fields(second, R.id.main_option_parent_linear_layout), 0, "On", "1");
        save(second, "pack2");
        xml = glt("pack2");
        assertTrue(xml.contains("<Key>shadow=</Key>"));
        assertFalse(xml.contains("<Key>fps=</Key>"));
    }

    @Test
    public void multiLineSelectionKeepsOneLineEach() {
        ListConfigurationActivity list = fillForm();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // A click, then a long-click, then a click select all three lines; the entry text joins
        // them with newlines in list order.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        rows.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        click(list, "Add configuration");
        AddConfigurationActivity add = next(list, AddConfigurationActivity.class);
        assertEquals("fps=30\nshadow=1\ntexture=high", fields(add, R.id.main_parent_linear_layout).get(2).getText().toString());

        // Long-clicking row 3 and then row 2 leaves only rows 1 and 2 in the next entry's text.
        rows.findViewHolderForAdapterPosition(3).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        click(list, "Add configuration");
        add = next(list, AddConfigurationActivity.class);
        assertEquals("fps=30\nshadow=1", fields(add, R.id.main_parent_linear_layout).get(2).getText().toString());
    }

    @Test
    public void multiKeyAndAssertEntryIsWrittenAsTheXmlExpects() throws Exception {
        AddConfigurationActivity add = addLine(fillForm(), 1);
        add.findViewById(R.id.ismulti).performClick();
        add.findViewById(R.id.isassert).performClick();
        fillMultiKeyEntry(add, "0,1");
        // Field 0 is emptied, so the first "Add more" below is rejected. Field 0 is then filled,
        // and the second pass of picks replaces the first rather than adding to it, which is why
        // the XML lists o1 before o2.
        fill(fields(add, R.id.main_parent_linear_layout), 0, "");
        String[] earlier = {"o2.bin", "n2.bin", "o1.bin", "n1.bin"};
        String[] files = {"o1.bin", "n1.bin", "o2.bin", "n2.bin"};
        for (String[] picks : new String[][]{earlier, files}) {
            for (int i = 0; i < picks.length; i++) {
                assertButtons(add).get(i).performClick();
                pick("game/" + picks[i]);
            }
            click(add, "Add more");
            fill(fields(add, R.id.main_parent_linear_layout), 0, "FPS");
        }
        assertTrue(add.isFinishing());
        String xml = read(new File(add.getExternalFilesDir("Current"), "Graphics.xml"));
        // The extra key values typed as "0,1" are written with a colon as "0:1".
        assertTrue(xml.contains("<IsMultipleKeys>True</IsMultipleKeys>\n<MultipleKeys>shadow=</MultipleKeys>\n"
                + "<MultipleKeyValues>0:1</MultipleKeyValues>"));
        // Each modified path is written as "CurrentDir", and the modified file itself is copied
        // into "Current", as the n2.bin check shows.
        assertTrue(xml.contains("<RequiredAssert>True</RequiredAssert>\n<OriginalAssertPath>"
                + sdcard("game/o1.bin") + "," + sdcard("game/o2.bin") + "</OriginalAssertPath>\n"
                + "<OriginalAssertName>o1.bin,o2.bin</OriginalAssertName>\n"
                + "<ModifiedAssertPath>CurrentDir,CurrentDir</ModifiedAssertPath>\n"
                + "<ModifiedAssertName>n1.bin,n2.bin</ModifiedAssertName>"));
        assertEquals("modified 2", read(new File(add.getExternalFilesDir("Current"), "n2.bin")));
    }

    @Test
    public void previewExpandsAnEntryAndDeletesItEverywhere() {
        // Set before the screens are built; with 4, the form, entry and preview screens are all
        // expected to have light navigation icons.
        Constants.THEME_CODE = 4;
        assertFalse(darkNavigationIcons(form()));
        ListConfigurationActivity list = fillForm();
        AddConfigurationActivity add = addLine(list, 1);
        fill(fields(add, R.id.main_parent_linear_layout), 0, "FPS", "Frame rate", "fps=", "30");
        fill(fields(add, R.id.main_option_parent_linear_layout), 0, "Low", "30");
        click(add, "Add more");
        AddConfigurationActivity second = addLine(list, 2);
        click(second, "Preview");

        PreviewActivity preview = next(second, PreviewActivity.class);
        assertFalse(darkNavigationIcons(second) || darkNavigationIcons(preview));
        assertEquals("Example Game", ((TextView) preview.findViewById(R.id.tvXmlName)).getText().toString());
        assertNotNull(((ImageView) preview.findViewById(R.id.backdrop)).getDrawable());
        RecyclerView rows = preview.findViewById(R.id.preview_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("FPS", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.sub_item).getVisibility());
        // A click expands sub_item; the holder is looked up again after idling because rebinding
        // may hand back a different view.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.sub_item).getVisibility());
        assertEquals("Values: 30", ((TextView) row.findViewById(R.id.tv_preview_value_bs)).getText().toString());

        // Two clicks on delete empty the adapter and also the shared Constants lists, so the entry
        // is gone from anything saved later.
        row.findViewById(R.id.ibs_delete_item).performClick();
        row.findViewById(R.id.ibs_delete_item).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(Constants.mconfigKey.isEmpty());
        assertTrue(Constants.mconfigNewAssertName.isEmpty());
    }

    @Test
    public void eachErrorCodeNamesItsFault() {
        // A form with every field blank already fails with code 00.
        CreateConfigurationActivity create = Robolectric.buildActivity(CreateConfigurationActivity.class).setup().get();
        click(create, "Next");
        assertTrue(latestToast().contains("Error Code 00"));

        AddConfigurationActivity add = addLine(fillForm(), 1);
        fill(fields(add, R.id.main_parent_linear_layout), 0, "FPS", "Frame rate", "fps=", "30");
        fill(fields(add, R.id.main_option_parent_linear_layout), 0, "Low", "30");
        // Assert is switched on after the options are filled; saving without any assert files
        // gives code 03.
        add.findViewById(R.id.isassert).performClick();
        fill(fields(add, R.id.main_option_parent_linear_layout), 0, "Low", "30");
        click(add, "Save");
        assertTrue(latestToast().contains("Error Code 03"));

        // With two option rows but files picked only for the first row, both Save and "Add more"
        // give code 02 and the screen stays open.
        click(add, "Add option");
        fill(fields(add, R.id.main_option_parent_linear_layout), 2, "High", "60");
        assertButtons(add).get(0).performClick();
        pick("game/o1.bin");
        assertButtons(add).get(1).performClick();
        pick("game/n1.bin");
        click(add, "Save");
        assertTrue(latestToast().contains("Error Code 02"));
        click(add, "Add more");
        assertTrue(latestToast().contains("Error Code 02"));
        assertFalse(add.isFinishing());

        // With assert off and multi on, a single extra key value against two options gives code
        // 01, and nothing is added to mconfigKey.
        add.findViewById(R.id.isassert).performClick();
        add.findViewById(R.id.ismulti).performClick();
        fillMultiKeyEntry(add, "1");
        click(add, "Save");
        assertTrue(latestToast().contains("Error Code 01"));
        assertTrue(Constants.mconfigKey.isEmpty());
        // With field 0 empty and the value mismatch still present, code 00 is reported, so the
        // empty-field check takes precedence.
        fill(fields(add, R.id.main_parent_linear_layout), 0, "");
        click(add, "Save");
        assertTrue(latestToast().contains("Error Code 00"));
    }
}
