/*
 * Holds process-wide static state shared by every caller: strings about the selected app and
 * configuration file, the preferences file name and key names used by PrefManager, and thirteen
 * string lists that collect a configuration's entries. clearConfiguration empties all thirteen
 * lists and resets orgFilePath, while every other field keeps its value until it is assigned
 * again.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Constants {

    public static String orgFileName;
    /**
     * Starts as an empty string, the same value clearConfiguration puts back.
     */
    public static String orgFilePath = "";
    public static String configStart;
    public static String configEnd;
    // Json url's
    public static String url = "https://www.configs-host.example/configurations.json";


    /**
     * Exact file name the one-argument PrefManager constructor opens, leading space included; any
     * change to it reads from a different preferences file.
     */
    public static final String PREF_NAME = " inc.trilokia.gfxtool.addon.graphics.manager_preferences";

    public static String appName;
    public static String appPackage;
    public static String appVersion;
    public static String appDeveloper;
    public static String appImageName;
    public static String appImagePath;
    public static String appStatus;
    public static String isRoot;

    /**
     * Static lists live for the whole process and are shared by every caller; clearConfiguration
     * empties them once a package is written.
     */
    public static ArrayList<String> mconfigTitle = new ArrayList<>();
    public static ArrayList<String> mconfigDescription = new ArrayList<>();
    public static ArrayList<String> mconfigKey = new ArrayList<>();

    public static ArrayList<String> misMultiConfig = new ArrayList<>();
    public static ArrayList<String> mconfigMultiKey = new ArrayList<>();
    public static ArrayList<String> mconfigMultiValue = new ArrayList<>();
    public static ArrayList<String> mconfigOptionName = new ArrayList<>();
    public static ArrayList<String> mconfigOptionValue = new ArrayList<>();

    public static ArrayList<String> misAssert = new ArrayList<>();
    public static ArrayList<String> mconfigOldAssert = new ArrayList<>();
    public static ArrayList<String> mconfigNewAssert = new ArrayList<>();
    public static ArrayList<String> mconfigOldAssertName = new ArrayList<>();
    public static ArrayList<String> mconfigNewAssertName = new ArrayList<>();

    /**
     * Forgets the configuration being built, its entries and its picked file, so the next one
     * starts from nothing.
     */
    public static void clearConfiguration() {
        // Arrays.asList wraps the static lists themselves, so clear empties the shared instances
        // that any other holder of a reference also sees.
        for (List<String> list : Arrays.asList(mconfigTitle, mconfigDescription, mconfigKey,
                misMultiConfig, mconfigMultiKey, mconfigMultiValue, mconfigOptionName,
                mconfigOptionValue, misAssert, mconfigOldAssert, mconfigNewAssert,
                mconfigOldAssertName, mconfigNewAssertName)) {
            list.clear();
        }
        orgFilePath = "";
    }



    /**
     * Preference keys read and written by PrefManager's app name, package name and vibrate
     * accessors.
     */
    public static final String PACKAGE_NAME = "PACKAGE_NAME";
    public static final String APP_NAME = "APP_NAME";
    public static String fileName ;
    public static final String DEVICE_HAPTIC_FEEDBACK = "DEVICE_HAPTIC_FEEDBACK";
    public static int THEME_CODE = 0;


}
