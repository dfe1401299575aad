// Stand-in for the foundation SDK interface IEntityLastUpdate.
package agi.foundation.tracking;

import agi.foundation.infrastructure.threading.TransactedProperty;
import agi.foundation.time.JulianDate;

public interface IEntityLastUpdate {
    TransactedProperty<JulianDate> getLastUpdate();
}
