// Stand-in for the foundation SDK interface IEntitySensorFieldOfView.
package agi.foundation.tracking;

import agi.foundation.geometry.shapes.SensorFieldOfView;
import agi.foundation.infrastructure.threading.TransactedProperty;

public interface IEntitySensorFieldOfView extends IEntityPosition, IEntityOrientation {
    TransactedProperty<SensorFieldOfView> getFieldOfView();
}
