/*
 * Reads and writes named values in one SharedPreferences file opened in private mode. Each setter
 * puts one value under a fixed key and calls apply, which updates the in-memory values at once and
 * writes to disk in the background, so a getter right after a setter sees the new value. Each
 * getter reads with a fixed default: 0 for the int settings, an empty string for options and the
 * URL, true for vibration, and set texts for app and package name. An instance holds a single
 * editor, created in the constructor and reused by every setter.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private SharedPreferences pref;
    /**
     * Created once per instance; every setter puts into this same editor and applies it straight
     * away, so no change waits for a later call.
     */
    private SharedPreferences.Editor editor;
    private Context _context;

    /**
     * Opens the file named by Constants.PREF_NAME; two instances built this way see each other's
     * values.
     */
    public PrefManager(Context context) {
        this._context = context;
        // MODE_PRIVATE limits the file to the calling app.
        pref = _context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }
    /**
     * Opens the file whose name is given in s, so values written here are only seen by instances
     * opened with the same name.
     */
    public PrefManager(Context context, String s) {
        this._context = context;
        pref = _context.getSharedPreferences(s, Context.MODE_PRIVATE);
        editor = pref.edit();
    }



    /**
     * Keys here share one namespace with the fixed keys below: setOption("URL", x) followed by
     * getURL() returns x.
     */
    public void setOption(String option_name, String option_value) {
        editor.putString(option_name, option_value);
        editor.apply();
    }

    public String getOption(String option_name) {
        // A missing key and a stored empty string both come back as "", so callers cannot tell
        // them apart.
        return pref.getString(option_name, "");
    }

    public void setURL(String url) {
        editor.putString("URL", url);
        editor.apply();
    }

    public String getURL() {
        return pref.getString("URL", "");
    }

    public void setResolutionValue(int option_value) {
        editor.putInt("resolutionValue", option_value);
        editor.apply();
    }

    /**
     * Returns 0 both when nothing was stored and when 0 was stored, as every int getter in this
     * class does.
     */
    public int getResolutionValue() {
        return pref.getInt("resolutionValue", 0);
    }

    public void setGraphicsValue(int option_value) {
        editor.putInt("graphicsValue", option_value);
        editor.apply();
    }

    public int getGraphicsValue() {
        return pref.getInt("graphicsValue", 0);
    }

    public void setFpsValue(int option_value) {
        editor.putInt("fpsValue", option_value);
        editor.apply();
    }

    public int getFpsValue() {
        return pref.getInt("fpsValue", 0);
    }

    public void setStyleValue(int option_value) {
        editor.putInt("styleValue", option_value);
        editor.apply();
    }

    public int getStyleValue() {
        return pref.getInt("styleValue", 0);
    }

    public void setShadowValue(int option_value) {
        editor.putInt("shadowValue", option_value);
        editor.apply();
    }

    public int getShadowValue() {
        return pref.getInt("shadowValue", 0);
    }

    public void setShadowQualityValue(int option_value) {
        editor.putInt("shadowQualityValue", option_value);
        editor.apply();
    }

    public int getShadowQualityValue() {
        return pref.getInt("shadowQualityValue", 0);
    }

    public void setShadowDistanceValue(int option_value) {
        editor.putInt("shadowDistanceValue", option_value);
        editor.apply();
    }

    public int getShadowDistanceValue() {
        return pref.getInt("shadowDistanceValue", 0);
    }

    public void setShadowResolutionValue(int option_value) {
        editor.putInt("shadowResolutionValue", option_value);
        editor.apply();
    }

    public int getShadowResolutionValue() {
        return pref.getInt("shadowResolutionValue", 0);
    }

    public void setShadowDynamicValue(int option_value) {
        editor.putInt("shadowDynamicValue", option_value);
        editor.apply();
    }

    public int getShadowDynamicValue() {
        return pref.getInt("shadowDynamicValue", 0);
    }

    public void setMsaaValue(int option_value) {
        editor.putInt("msaaValue", option_value);
        editor.apply();
    }

    public int getMsaaValue() {
        return pref.getInt("msaaValue", 0);
    }

    public void setMsaaLevelValue(int option_value) {
        editor.putInt("msaaLevelValue", option_value);
        editor.apply();
    }

    public int getMsaaLevelValue() {
        return pref.getInt("msaaLevelValue", 0);
    }

    public void setMsaaFxaaValue(int option_value) {
        editor.putInt("msaaFxaaValue", option_value);
        editor.apply();
    }

    public int getMsaaFxaaValue() {
        return pref.getInt("msaaFxaaValue", 0);
    }

    public void setMsaaAnisotropyValue(int option_value) {
        editor.putInt("msaaAnisotropyValue", option_value);
        editor.apply();
    }

    public int getMsaaAnisotropyValue() {
        return pref.getInt("msaaAnisotropyValue", 0);
    }

    public void setTextureValue(int option_value) {
        editor.putInt("textureValue", option_value);
        editor.apply();
    }

    public int getTextureValue() {
        return pref.getInt("textureValue", 0);
    }

    public void setSoundValue(int option_value) {
        editor.putInt("soundValue", option_value);
        editor.apply();
    }

    public int getSoundValue() {
        return pref.getInt("soundValue", 0);
    }

    public void setGpuValue(int option_value) {
        editor.putInt("gpuValue", option_value);
        editor.apply();
    }

    public int getGpuValue() {
        return pref.getInt("gpuValue", 0);
    }

    /**
     * Stored under "versionValue", not "version"; getVersion reads the same key.
     */
    public void setVersion(int option_value) {
        editor.putInt("versionValue", option_value);
        editor.apply();
    }

    public int getVersion() {
        return pref.getInt("versionValue", 0);
    }

    public void setDetailValue(int option_value) {
        editor.putInt("detailValue", option_value);
        editor.apply();
    }

    public int getDetailValue() {
        return pref.getInt("detailValue", 0);
    }

    public void setColorValue(int option_value) {
        editor.putInt("colorValue", option_value);
        editor.apply();
    }

    public int getColorValue() {
        return pref.getInt("colorValue", 0);
    }

    public void setLodValue(int option_value) {
        editor.putInt("lodValue", option_value);
        editor.apply();
    }

    public int getLodValue() {
        return pref.getInt("lodValue", 0);
    }

    public void setEffectValue(int option_value) {
        editor.putInt("effectValue", option_value);
        editor.apply();
    }

    public int getEffectValue() {
        return pref.getInt("effectValue", 0);
    }

    /**
     * The key is spelled "watereffectValue" with a lowercase e, and getWaterEffectValue must use
     * the same spelling to read it back; the same holds for "gpuapiValue" below.
     */
    public void setWaterEffectValue(int option_value) {
        editor.putInt("watereffectValue", option_value);
        editor.apply();
    }

    public int getWaterEffectValue() {
        return pref.getInt("watereffectValue", 0);
    }

    public void setGpuApiValue(int option_value) {
        editor.putInt("gpuapiValue", option_value);
        editor.apply();
    }

    public int getGpuApiValue() {
        return pref.getInt("gpuapiValue", 0);
    }


    public void setVibrate(boolean option_value) {
        editor.putBoolean(Constants.DEVICE_HAPTIC_FEEDBACK, option_value);
        editor.apply();
    }

    public boolean getVibrate() {
        // Defaults to true, so vibration counts as on until false has been stored.
        return pref.getBoolean(Constants.DEVICE_HAPTIC_FEEDBACK, true);
    }

    public void setAppName(String option_value) {
        editor.putString(Constants.APP_NAME, option_value);
        editor.apply();
    }

    public String getAppName() {
        // Returns "Not Set" until an app name has been stored.
        return pref.getString(Constants.APP_NAME, "Not Set");
    }

    public void setPackageName(String option_value) {
        editor.putString(Constants.PACKAGE_NAME, option_value);
        editor.apply();
    }

    public String getPackageName() {
        // With no package stored, this returns a sentence of instructions instead of a package
        // name, so callers that use the result as a package name receive that text.
        return pref.getString(Constants.PACKAGE_NAME, "Please select the app before applying settings");
    }

}
