// Stand-in for the foundation SDK class Axes: axes that resolve at a date to a rotation relative to
// the Earth's fixed axes.
package agi.foundation.geometry;

import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.time.JulianDate;

public abstract class Axes {
    /** These axes relative to the Earth's fixed axes. */
    public abstract UnitQuaternion getRotationFromFixed(JulianDate date);

    public boolean isSameDefinition(Axes other) { return other == this; }
}
