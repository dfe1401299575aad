// Stand-in for the foundation SDK class ArgumentNullException.
package agi.foundation.compatibility;

public class ArgumentNullException extends IllegalArgumentException {
    public ArgumentNullException(String parameterName) { super("Value cannot be null. Parameter name: " + parameterName); }
}
