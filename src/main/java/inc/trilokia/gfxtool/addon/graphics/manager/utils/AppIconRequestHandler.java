/*
 * Picasso asks canHandleRequest about each URI and calls load on its worker thread for those whose
 * scheme matches. load looks the package up in PackageManager and returns its icon as a Bitmap.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Loads the icon of an installed app for the "pname:" URIs AppListAdapter asks Picasso for; the
 * rest of the URI is the package name.
 */
public class AppIconRequestHandler extends RequestHandler {

    private final PackageManager packageManager;

    public AppIconRequestHandler(Context context) {
        packageManager = context.getPackageManager();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return "pname".equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Drawable icon;
        try {
            // For the URI pname:com.example.app the scheme-specific part is com.example.app.
            icon = packageManager.getApplicationIcon(request.uri.getSchemeSpecificPart());
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed becomes an IOException, which Picasso treats as a
            // failed load.
            throw new IOException(e);
        }
        if (icon instanceof BitmapDrawable) {
            return new Result(((BitmapDrawable) icon).getBitmap(), Picasso.LoadedFrom.DISK);
        }
        // Other drawables are drawn into a new ARGB bitmap at their intrinsic size. A drawable
        // without one reports -1, and the max turns that into 1 x 1 so createBitmap gets a
        // positive size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
                Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
