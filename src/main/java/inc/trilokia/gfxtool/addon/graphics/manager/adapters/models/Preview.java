/*
 * Carries one entry's title, description, key, multi-key data, option name and value, and asset
 * names, all as final strings. The single mutable field, expanded, holds list state: it starts
 * collapsed and changes only through setExpanded.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters.models;

/**
 * One saved entry of the configuration being created, as PreviewActivity lists it.
 */
public class Preview {

    private final String title, description, key, isMultiConfig, configMultiKey, configMultiValue,
            configOptionName, configOptionValue, isAssert, configOldAssertName, configNewAssertName;
    private boolean expanded = false;

    /**
     * Thirteen positional String parameters are taken. The asset arguments come in pairs that are
     * easy to swap, such as configOldAssert and configOldAssertName, and a swap would still
     * compile.
     */
    public Preview(String title, String description, String key, String isMultiConfig,
                   String configMultiKey, String configMultiValue, String configOptionName,
                   String configOptionValue, String isAssert, String configOldAssert,
                   String configNewAssert, String configOldAssertName, String configNewAssertName) {
        this.title = title;
        this.description = description;
        this.key = key;
        this.isMultiConfig = isMultiConfig;
        this.configMultiKey = configMultiKey;
        this.configMultiValue = configMultiValue;
        this.configOptionName = configOptionName;
        this.configOptionValue = configOptionValue;
        this.isAssert = isAssert;
        this.configOldAssertName = configOldAssertName;
        this.configNewAssertName = configNewAssertName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    /**
     * A flag held as text, so callers compare the string themselves; getIsAssert works the same
     * way.
     */
    public String getIsMultiConfig() {
        return isMultiConfig;
    }

    public String getConfigMultiKey() {
        return configMultiKey;
    }

    public String getConfigMultiValue() {
        return configMultiValue;
    }

    public String getConfigOptionName() {
        return configOptionName;
    }

    public String getConfigOptionValue() {
        return configOptionValue;
    }

    public String getIsAssert() {
        return isAssert;
    }

    public String getConfigOldAssertName() {
        return configOldAssertName;
    }

    public String getConfigNewAssertName() {
        return configNewAssertName;
    }

    /**
     * Reflects only the last setExpanded call, so a new Preview is always collapsed.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
