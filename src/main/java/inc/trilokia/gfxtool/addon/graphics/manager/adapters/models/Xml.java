/*
 * Holds the file name of one configuration XML as a final string, returned by getFilename.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters.models;

/**
 * A configuration XML file of an extracted package.
 */
public class Xml {

    private final String filename;

    public Xml(String filename, String path) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
}
