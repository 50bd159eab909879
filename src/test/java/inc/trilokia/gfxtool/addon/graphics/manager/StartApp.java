/*
 * Builds an Intent from the package's launcher entry or from the screen property, then adds the
 * extra.* system properties to it. Robolectric drives that Activity to a visible state. After the
 * main looper has run for a second, the test prints the window's texts and renders the decor view
 * into a bitmap it writes as a PNG.
 */
package inc.trilokia.gfxtool.addon.graphics.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as Android would: the package's MAIN/LAUNCHER activity, or
 * with -Dscreen=ActivityName and -Dextra.KEY=VALUE the screen the host app opens, with those
 * extras (whole numbers as int extras). Prints the texts of the visible views and saves a PNG
 * of the window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Providers are created before the Activity so that code reaching them during onCreate
        // finds them.
        TestSupport.startProviders();
        Context context = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen");
        Intent intent = screen == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, context.getPackageName() + ".activities." + screen);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                String value = System.getProperty(name);
                // -Dextra.count=12 and -12 become int extras, while 1.5 or 12a stays a String. A
                // number past int range makes parseInt throw.
                if (value.matches("-?\\d+")) {
                    // substring(6) drops the prefix extra., so -Dextra.APP_NAME=Game gives the
                    // extra APP_NAME.
                    intent.putExtra(name.substring(6), Integer.parseInt(value));
                } else {
                    intent.putExtra(name.substring(6), value);
                }
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Lets posted work and short delays run before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + type.getSimpleName());
        printTexts(root);
        // The decor view must have a size after layout, because createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = "target/" + type.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, including any visible children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
