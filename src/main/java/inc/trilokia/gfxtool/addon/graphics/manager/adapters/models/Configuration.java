/*
 * The line is fixed at construction, while the checked flag starts false and changes only through
 * setChecked, so a list can keep its selection state per entry.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters.models;

/**
 * One line of the picked configuration file and whether it is checked in multi-line selection.
 */
public class Configuration {

    private final String line;
    private boolean checked = false;

    public Configuration(String line) {
        this.line = line;
    }

    public String getLine() {
        return line;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
