/*
 * Immutable pair whose fields are fixed at construction. Returning displayName from toString lets
 * an ArrayAdapter label the spinner rows without a custom view, and getCode gives the locale
 * string, such as pt_PT.
 */
package app.model;

/**
 * UI language choice in Settings: a display name and a locale code such as "en_GB". toString
 * gives the display name, which the spinner shows.
 */
public class LanguageOption {

    private final String displayName;
    private final String code;

    public LanguageOption(String displayName, String code) {
        this.displayName = displayName;
        this.code = code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
