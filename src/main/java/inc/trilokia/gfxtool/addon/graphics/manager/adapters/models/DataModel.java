/*
 * Carries the fields of one configuration entry to its list row. The constructor receives the
 * whole record, package details first and entry fields after, and keeps the entry fields from key
 * onward. Every value stays a String, flags included, and nothing changes after construction.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters.models;

/**
 * One ConfigInfo entry of a configuration XML. The package details (name to image name) are
 * taken in the order LoadConfigurationActivity reads them; rows show only the entry's own fields.
 */
public class DataModel {

    private final String key, keyinfo, desc, ismultiplekeys, multipleskeys, multiplekeysvlaues,
            options, values, isAssert, originalAssertPath, originalAssertName, modifiedAssertPath,
            modifiedAssertName;

    /**
     * All 25 parameters are Strings matched by position, so the call must follow this exact order.
     * Swapping two of them still compiles and stores the wrong text in the wrong field.
     */
    public DataModel(String name, String version, String status, String pkg, String rootPermission,
                     String author, String startOfConfigPart, String endOfConfigPart, String path,
                     String fileName, String imagePath, String imageName, String key, String keyinfo,
                     String desc, String ismultiplekeys, String multipleskeys, String multiplekeysvlaues,
                     String options, String values, String isAssert, String originalAssertPath,
                     String originalAssertName, String modifiedAssertPath, String modifiedAssertName) {
        this.key = key;
        this.keyinfo = keyinfo;
        this.desc = desc;
        this.ismultiplekeys = ismultiplekeys;
        this.multipleskeys = multipleskeys;
        this.multiplekeysvlaues = multiplekeysvlaues;
        this.options = options;
        this.values = values;
        this.isAssert = isAssert;
        this.originalAssertPath = originalAssertPath;
        this.originalAssertName = originalAssertName;
        this.modifiedAssertPath = modifiedAssertPath;
        this.modifiedAssertName = modifiedAssertName;
    }

    public String getKey() {
        return key;
    }

    public String getKeyinfo() {
        return keyinfo;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returned as the raw text read for the entry. Deciding which text counts as yes is left to
     * the caller.
     */
    public String getIsmultiplekeys() {
        return ismultiplekeys;
    }

    public String getMultipleskeys() {
        return multipleskeys;
    }

    public String getMultiplekeysvlaues() {
        return multiplekeysvlaues;
    }

    public String getOptions() {
        return options;
    }

    public String getValues() {
        return values;
    }

    /**
     * Like getIsmultiplekeys, this flag is kept as text rather than parsed into a boolean.
     */
    public String getIsAssert() {
        return isAssert;
    }

    public String getOriginalAssertPath() {
        return originalAssertPath;
    }

    public String getOriginalAssertName() {
        return originalAssertName;
    }

    public String getModifiedAssertPath() {
        return modifiedAssertPath;
    }

    public String getModifiedAssertName() {
        return modifiedAssertName;
    }
}
