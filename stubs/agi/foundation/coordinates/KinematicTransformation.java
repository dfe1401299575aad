// Stand-in for the foundation SDK class KinematicTransformation: from frame F to frame G, G's origin
// expressed in F and G's axes relative to F's.
package agi.foundation.coordinates;

public final class KinematicTransformation {
    private final Cartesian m_translation;
    private final UnitQuaternion m_rotation;

    public KinematicTransformation(Cartesian translation, UnitQuaternion rotation) { m_translation = translation; m_rotation = rotation; }

    public Cartesian getTranslation() { return m_translation; }
    public UnitQuaternion getRotation() { return m_rotation; }

    public Cartesian transform(Cartesian point) { return point.subtract(m_translation).rotate(m_rotation); }
}
