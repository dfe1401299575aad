// Stand-in for the foundation SDK class PickResult: the picked objects and the picked position in the
// Earth's fixed frame.
package agi.foundation.graphics;

import agi.foundation.coordinates.Cartesian;

public class PickResult {
    private final Iterable<Object> m_objects;
    private final Cartesian m_position;

    public PickResult(Iterable<Object> objects, Cartesian position) { m_objects = objects; m_position = position; }

    public Iterable<Object> getObjects() { return m_objects; }
    public Cartesian getPosition() { return m_position; }
}
