// Stand-in for the foundation SDK class DistanceDisplayCondition.
package agi.foundation.graphics;

public class DistanceDisplayCondition extends DisplayCondition {
    private final double m_minimumDistance;
    private final double m_maximumDistance;

    /**
     * This stub only stores the range, whereas the library hides the object outside these
     * distances.
     */
    public DistanceDisplayCondition(double minimumDistance, double maximumDistance) {
        m_minimumDistance = minimumDistance;
        m_maximumDistance = maximumDistance;
    }
}
