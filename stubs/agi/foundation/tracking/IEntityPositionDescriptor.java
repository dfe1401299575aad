// Stand-in for the foundation SDK interface IEntityPositionDescriptor.
package agi.foundation.tracking;

import agi.foundation.geometry.ReferenceFrame;

public interface IEntityPositionDescriptor {
    ReferenceFrame getPositionReferenceFrame();
}
