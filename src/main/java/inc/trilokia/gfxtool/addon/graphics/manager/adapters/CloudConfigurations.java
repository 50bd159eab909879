/*
 * Holds one cloud configuration's version, name, description and link as final strings, read back
 * only through getters.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters;

/**
 * One configuration published in the cloud JSON.
 */
public class CloudConfigurations {

    private final String version, name, description, link;

    /**
     * Arguments are positional strings, so a caller that swaps two of them still compiles and
     * stores the wrong values.
     */
    public CloudConfigurations(String version, String name, String pkg, String description, String link) {
        this.version = version;
        this.name = name;
        this.description = description;
        this.link = link;
    }

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
