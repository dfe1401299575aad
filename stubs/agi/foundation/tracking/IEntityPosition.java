// Stand-in for the foundation SDK interface IEntityPosition.
package agi.foundation.tracking;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.threading.TransactedProperty;

public interface IEntityPosition {
    TransactedProperty<Cartesian> getPosition();
}
