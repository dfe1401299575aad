// Stand-in for the foundation SDK class PropertyInvalidException.
package agi.foundation;

public class PropertyInvalidException extends RuntimeException {
    public static final String PropertyCannotBeNegative = "The property cannot be negative.";

    public PropertyInvalidException(String message) { super(message); }

    public static void validateNonNull(Object value, String propertyName) {
        if (value == null) {
            throw new PropertyInvalidException("The property " + propertyName + " must be set before this operation.");
        }
    }
}
