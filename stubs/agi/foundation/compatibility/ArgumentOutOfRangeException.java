// Stand-in for the foundation SDK class ArgumentOutOfRangeException.
package agi.foundation.compatibility;

public class ArgumentOutOfRangeException extends IllegalArgumentException {
    public ArgumentOutOfRangeException(String parameterName, String message) { super(message + " Parameter name: " + parameterName); }
}
