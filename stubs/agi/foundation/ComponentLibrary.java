// Stand-in for the foundation SDK class ComponentLibrary. No licence can be installed here: the
// tracking graphics component's licence check always refuses.
package agi.foundation;

public final class ComponentLibrary {
    private ComponentLibrary() { }

    public static Component getTrackingGraphics() { return new Component("tracking graphics"); }

    /** A licensed component of the SDK. */
    public static class Component {
        private final String m_name;

        public Component(String name) { m_name = name; }

        public void validateLicense() { throw new LicenseException("No licence for the " + m_name + " component is installed."); }
    }

    /** Thrown when a component has no valid licence. */
    public static class LicenseException extends RuntimeException {
        public LicenseException(String message) { super(message); }
    }
}
