// Stand-in for the foundation SDK class Localization: plain messages.
package agi.foundation;

public final class Localization {
    private Localization() { }

    public static String getUpdateCannotBeCalledUntilToSet() { return "Update cannot be called until To is set."; }

    public static String getUpdateCannotBeCalledUntilFromSet() { return "Update cannot be called until From is set."; }
}
