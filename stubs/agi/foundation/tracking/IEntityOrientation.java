// Stand-in for the foundation SDK interface IEntityOrientation: the entity's axes relative to the axes
// of its position frame.
package agi.foundation.tracking;

import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.infrastructure.threading.TransactedProperty;

public interface IEntityOrientation {
    TransactedProperty<UnitQuaternion> getOrientation();
}
