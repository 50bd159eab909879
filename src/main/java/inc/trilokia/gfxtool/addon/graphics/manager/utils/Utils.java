/*
 * Two static helpers: vibratephone buzzes the device once for 200 ms through the context from
 * MyApplication.getAppContext, and makeToast shows a long toast built from the custom_toast layout
 * with the given text and icon.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import inc.trilokia.gfxtool.addon.graphics.manager.R;

public class Utils {

    public static void vibratephone() {
        Vibrator v = (Vibrator) MyApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and later take a VibrationEffect; earlier levels only have vibrate(long), so both
        // branches give the same 200 ms pulse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(200);
        }
    }

    public static void makeToast(Context context, String text, int iconResId) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        // Inflated with a null root, so no parent layout params are applied to the view.
        View customToastView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null, false);
        TextView toastText = customToastView.findViewById(R.id.toast_text);
        toastText.setText(text);
        toastText.setTextColor(Color.WHITE);
        LinearLayout toastType = customToastView.findViewById(R.id.toast_type);
        ImageView toastIcon = customToastView.findViewById(R.id.toast_icon);
            toastType.setBackgroundResource(R.drawable.toast_shape);
        toastIcon.setImageResource(iconResId);
        toast.setView(customToastView);
        toast.show();
    }

}
