package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.latestToast;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.read;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.sdcard;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.tap;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class LoadConfigurationTest {

    private File target;
    private AddConfigurationActivity add;

    private static final List<List<String>> ENTRY_LISTS = Arrays.asList(Constants.mconfigKey, Constants.mconfigTitle,
            Constants.mconfigDescription, Constants.misMultiConfig, Constants.mconfigMultiKey,
            Constants.mconfigMultiValue, Constants.mconfigOptionName, Constants.mconfigOptionValue,
            Constants.misAssert, Constants.mconfigOldAssert, Constants.mconfigOldAssertName,
            Constants.mconfigNewAssert, Constants.mconfigNewAssertName);

    @Before
    public void setUp() throws Exception {
        target = write(sdcard("game/UserCustom.ini"), "[Graphics]\nfps=30\nshadow=1\n[Audio]\nfps=99\n");
        write(sdcard("game/o1.bin"), "original 1");
        write(sdcard("game/o2.bin"), "original 2");
        Constants.appName = "Example Game";
        Constants.appVersion = "1.0";
        Constants.appStatus = "Stable";
        Constants.appPackage = "com.example.game";
        Constants.isRoot = "False";
        Constants.appDeveloper = "Tester";
        Constants.orgFilePath = target.getAbsolutePath();
        Constants.orgFileName = "UserCustom.ini";
        Constants.appImagePath = "CurrentDir";
        Constants.appImageName = "banner.png";
        add = Robolectric.buildActivity(AddConfigurationActivity.class).setup().get();
        write(new File(add.getExternalFilesDir("Current"), "banner.png"), "image");
        write(new File(add.getExternalFilesDir("Current"), "n1.bin"), "modified 1");
        write(new File(add.getExternalFilesDir("Current"), "n2.bin"), "modified 2");
    }

    /** Writes one configuration XML into "Current" through AddConfigurationActivity. */
    private void xml(String name, String start, String end, String[]... entries) {
        Constants.configStart = start;
        Constants.configEnd = end;
        for (List<String> list : ENTRY_LISTS) {
            list.clear();
        }
        for (String[] entry : entries) {
            for (int i = 0; i < entry.length; i++) {
                ENTRY_LISTS.get(i).add(entry[i]);
            }
        }
        add.exportXmlNoBacKPressed(name);
    }

    private static String[] plain(String key, String title, String options, String values) {
        return new String[]{key, title, "About " + title, "False", "N/A", "N/A", options, values,
                "False", "N/A", "N/A", "N/A", "N/A"};
    }

    private static String[] shadow() {
        return new String[]{"shadow=", "Shadow", "Shadows", "True", "quality=", "0:2",
            "Off,On", "0,1", "True", sdcard("game/o1.bin") + "," + sdcard("game/o2.bin"), "o1.bin,o2.bin",
            "CurrentDir,CurrentDir", "n1.bin,n2.bin"};
    }

    /** Packs "Current" as pack.glt and opens it as the host app does. */
    private LoadConfigurationActivity open() {
        add.createZip("pack");
        Intent intent = new Intent().putExtra("FILE_PATH", add.getExternalFilesDir("Created") + "/pack.glt");
        return Robolectric.buildActivity(LoadConfigurationActivity.class, intent).setup().visible().get();
    }

    private static void choose(LoadConfigurationActivity load, int entry, int option) {
        tap(load.findViewById(R.id.recycler_view), entry);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Select Option", dialog.getTitle().toString());
        dialog.clickOnItem(option);
    }

    private static String text(LoadConfigurationActivity load, int id) {
        return ((TextView) load.findViewById(id)).getText().toString();
    }

    private static String row(LoadConfigurationActivity load, int entry, int id) {
        RecyclerView rows = load.findViewById(R.id.recycler_view);
        return ((TextView) rows.findViewHolderForAdapterPosition(entry).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenOptionIsAppliedToTheTargetFile() throws Exception {
        xml("Graphics", "N/A", "N/A", plain("fps=", "FPS", "Low,High", "30,60"), shadow());
        LoadConfigurationActivity load = open();
        assertEquals("Example Game", text(load, R.id.tvXmlName));
        assertEquals("By Tester", text(load, R.id.tvAuthor));
        assertEquals("com.example.game", text(load, R.id.tvPkgName));
        assertEquals("Low", row(load, 0, R.id.tvConfigOption));

        choose(load, 0, 1);
        assertEquals("High", row(load, 0, R.id.tvConfigOption));
        load.findViewById(R.id.fab).performClick();

        assertEquals("[Graphics]\nfps=60\nshadow=0\n[Audio]\nfps=60\nquality=0\n\n", read(target));
        assertEquals("modified 1", read(sdcard("game/o1.bin")));
        assertEquals("original 2", read(sdcard("game/o2.bin")));
        Dialog launch = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) launch.findViewById(R.id.yv_auto_gaming)).getText().toString().startsWith("Graphics has been applied."));

        launch.findViewById(R.id.close).performClick();
        choose(load, 0, 0);
        load.findViewById(R.id.fab).performClick();
        assertTrue(read(target).startsWith("[Graphics]\nfps=30\n"));
        launch = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) launch.findViewById(R.id.yv_auto_gaming)).getText().toString().startsWith("Graphics has been applied."));
    }

    @Test
    public void multiKeyOptionSetsEachKeyAndCopiesItsAssert() throws Exception {
        xml("Graphics", "N/A", "N/A", shadow());
        LoadConfigurationActivity load = open();
        choose(load, 0, 1);
        load.findViewById(R.id.fab).performClick();
        assertEquals("[Graphics]\nfps=30\nshadow=1\n[Audio]\nfps=99\nquality=2\n\n", read(target));
        assertEquals("original 1", read(sdcard("game/o1.bin")));
        assertEquals("modified 2", read(sdcard("game/o2.bin")));
    }

    @Test
    public void realBoundsLimitTheChangesToTheirPart() throws Exception {
        xml("Graphics", "[Graphics]", "[Audio]", plain("fps=", "FPS", "Low,High", "30,60"));
        LoadConfigurationActivity load = open();
        choose(load, 0, 1);
        load.findViewById(R.id.fab).performClick();
        assertEquals("[Graphics]\nfps=60\nshadow=1\n\n[Audio]\nfps=99\n", read(target));
    }

    @Test
    public void targetWithoutItsPartOrMissingAndABadArchiveAreReported() throws Exception {
        xml("Audio", "[Graphics]", "[Video]", plain("fps=", "FPS", "Low,High", "30,60"));
        xml("Graphics", "N/A", "N/A", plain("fps=", "FPS", "Low,High", "30,60"));
        LoadConfigurationActivity load = open();
        load.findViewById(R.id.fab).performClick();
        assertEquals("[Graphics]\nfps=30\nshadow=1\n[Audio]\nfps=99\n", read(target));
        assertEquals("Could not read the configuration part of " + target.getAbsolutePath(), latestToast());

        tap(load.findViewById(R.id.recycler_view_xml), 1);
        load.findViewById(R.id.fab).performClick();
        target.delete();
        load.findViewById(R.id.fab).performClick();
        assertFalse(target.exists());

        Intent intent = new Intent().putExtra("FILE_PATH", write(sdcard("bad.glt"), "not a zip").getPath());
        assertTrue(Robolectric.buildActivity(LoadConfigurationActivity.class, intent).setup().get().isFinishing());
        assertEquals("Could not open bad.glt", latestToast());
    }

    @Test
    public void tappingATabLoadsItsConfiguration() throws Exception {
        xml("Audio", "N/A", "N/A", plain("volume=", "Volume", "Quiet,Loud", "1,9"));
        Constants.appVersion = "2.0";
        Constants.appStatus = "Beta";
        Constants.appPackage = "com.example.other";
        xml("Graphics", "N/A", "N/A", plain("fps=", "FPS", "Low,High", "30,60"));
        LoadConfigurationActivity load = open();
        assertEquals("Volume", row(load, 0, R.id.tvConfigName));
        tap(load.findViewById(R.id.recycler_view_xml), 1);
        assertEquals("FPS", row(load, 0, R.id.tvConfigName));
        assertEquals("2.0", text(load, R.id.chip_version));
        assertEquals("com.example.other", text(load, R.id.chip_package));
        assertEquals("Beta", text(load, R.id.chip_status));

        load.findViewById(R.id.fab).performClick();
        assertEquals("[Graphics]\nfps=30\nshadow=1\n[Audio]\nfps=30\n\n", read(target));
    }
}
