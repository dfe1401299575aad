// Stand-in for the foundation SDK class DisposeHelper.
package agi.foundation.compatibility;

public final class DisposeHelper {
    private DisposeHelper() { }

    public static void dispose(IDisposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
