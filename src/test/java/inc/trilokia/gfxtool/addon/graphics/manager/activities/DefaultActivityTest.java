/*
 * Checks the launcher screen under Robolectric. It covers which view group the screen shows for
 * each combination of installed editions, where its buttons lead, the licences dialog, and a
 * hidden launch triggered by tapping the icon. Packages are registered through TestSupport.install
 * before the activity is built, because the screen chooses its group when it starts. Started
 * intents are read back from the shadow activity one at a time, in launch order.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.findText;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.install;
import static inc.trilokia.gfxtool.addon.graphics.manager.TestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import inc.trilokia.gfxtool.addon.graphics.manager.R;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {

    private DefaultActivity start() {
        // visible() attaches the window, so clicks and visibility checks act on a laid-out view
        // tree.
        return Robolectric.buildActivity(DefaultActivity.class).setup().visible().get();
    }

    private static boolean shown(DefaultActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void launcherStartsAndOffersBothEditionsWhenNoneIsInstalled() {
        DefaultActivity activity = start();
        assertTrue(shown(activity, R.id.none));
        assertFalse(shown(activity, R.id.all));
        activity.openFreeVersion(null);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=inc.trilokia.gfxtool.free", store.getDataString());

        // checkActivities(true) makes starting an intent with no matching activity fail, so the
        // paid button's store intent produces the toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.openPaidVersion(null);
        assertEquals("No app found to open it", latestToast());
    }

    @Test
    public void installedFreeEditionShowsItsLaunchAndThePaidDownload() {
        install("inc.trilokia.gfxtool.free", "GLTool Free");
        DefaultActivity activity = start();
        assertTrue(shown(activity, R.id.paid));
        assertFalse(shown(activity, R.id.none));
        assertEquals("Please launch the installed app or install paid app",
                ((TextView) activity.findViewById(R.id.tv_open)).getText().toString());
        activity.openFreeVersion(null);
        // Once installed, the free edition is launched by package, while the paid button still
        // opens the store.
        assertEquals("inc.trilokia.gfxtool.free", shadowOf(activity).getNextStartedActivity().getPackage());
        activity.openPaidVersion(null);
        assertEquals("market://details?id=inc.trilokia.gfxtool", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachInstallCaseShowsItsOwnGroup() {
        // Installs add up within a test: with only the paid package the free group shows, and
        // after adding the free package the all group shows.
        install("inc.trilokia.gfxtool", "GLTool");
        assertTrue(shown(start(), R.id.free));
        install("inc.trilokia.gfxtool.free", "GLTool Free");
        DefaultActivity both = start();
        assertTrue(shown(both, R.id.all));
        assertFalse(shown(both, R.id.free));
    }

    @Test
    public void hiddenLaunchCountsTapsOnlyAfterBothLinksWereOpened() {
        DefaultActivity activity = start();
        View icon = activity.findViewById(R.id.appicon);
        // Taps before either link has been opened aren't counted, and neither is a tap after only
        // the website was opened.
        for (int i = 0; i < 4; i++) {
            icon.performClick();
        }
        assertFalse(activity.isFinishing());
        activity.openWebsite(null);
        icon.performClick();
        assertFalse(activity.isFinishing());
        activity.openPrivacyPolicy(null);
        // Clears the intents started by the two links so the null check below sees only what the
        // taps start.
        shadowOf(activity).clearNextStartedActivities();

        icon.performClick();
        // The first counted tap reports three more, so the fourth counted tap starts the launch.
        assertEquals("Tap 3 more times", ShadowToast.getTextOfLatestToast());
        icon.performClick();
        icon.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        icon.performClick();

        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals("inc.trilokia.gfxtool.addon.graphics.manager.LAUNCH_ADDON", launch.getAction());
        // The action resolves through the manifest to AppListActivity, and the launcher finishes
        // itself.
        ResolveInfo target = activity.getPackageManager().resolveActivity(launch, 0);
        assertEquals(AppListActivity.class.getName(), target.activityInfo.name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void websiteOpensInACustomTab() {
        DefaultActivity activity = start();
        activity.openWebsite(null);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://appvendor.example/", tab.getDataString());
        // The session extra is what marks the view intent as a custom tab request.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void licencesDialogLinksEachLibraryAndCloses() {
        DefaultActivity activity = start();
        activity.openLicensesDialog(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The library row is found by its visible text; clicking it opens the library's page.
        View zipRow = findText(dialog.getWindow().getDecorView(), "Zip4j");
        zipRow.performClick();
        assertEquals("http://www.lingala.net/zip4j.html", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // The close button and the positive button both dismiss the dialog, and each open creates
        // a new dialog.
        activity.openLicensesDialog(null);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.upositiveBtn).performClick();
        assertFalse(again.isShowing());
    }
}
