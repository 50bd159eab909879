/*
 * Stand-in for the storage-chooser library, which no registry here serves: a small file picker
 * with only the members this app calls. show() opens a dialog over the folders and files of
 * external storage; a folder opens, a file is chosen and handed to the OnSelectListener.
 */
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

public class StorageChooser {

    public static final String FILE_PICKER = "file";

    public interface OnSelectListener {
        void onSelect(String path);
    }

    private final Activity activity;
    private OnSelectListener listener;

    private StorageChooser(Activity activity) {
        this.activity = activity;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        open(Environment.getExternalStorageDirectory());
    }

    private void open(final File folder) {
        final File[] files = folder.listFiles();
        final File[] entries = files == null ? new File[0] : files;
        Arrays.sort(entries);
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = entries[i].getName() + (entries[i].isDirectory() ? "/" : "");
        }
        new AlertDialog.Builder(activity)
                .setTitle(folder.getAbsolutePath())
                .setItems(names, (dialog, which) -> {
                    if (entries[which].isDirectory()) {
                        open(entries[which]);
                    } else if (listener != null) {
                        listener.onSelect(entries[which].getAbsolutePath());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Colour schemes for the picker; this stand-in's dialog takes the app's theme, so a scheme set
     * here changes nothing.
     */
    public static class Theme {

        public Theme(Context context) {
        }

        public int[] getDefaultScheme() {
            return new int[]{Color.WHITE, Color.BLACK};
        }

        public int[] getDefaultDarkScheme() {
            return new int[]{Color.BLACK, Color.WHITE};
        }

        public void setScheme(int[] scheme) {
        }
    }

    public static class Builder {

        private Activity activity;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        public Builder withMemoryBar(boolean memoryBar) {
            return this;
        }

        public Builder allowCustomPath(boolean allowCustomPath) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public Builder setTheme(Theme theme) {
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(activity);
        }
    }
}
