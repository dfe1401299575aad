// Stand-in for the foundation SDK class CentralBodiesFacet: holds the one central body, the Earth,
// whose fixed frame is the root frame.
package agi.foundation.celestial;

import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.shapes.Ellipsoid;

public final class CentralBodiesFacet {
    private static final CentralBodiesFacet s_facet = new CentralBodiesFacet();
    private final CentralBody m_earth = new CentralBody(ReferenceFrame.getRoot(), new Ellipsoid(6378137.0, 6378137.0, 6356752.3142));

    private CentralBodiesFacet() { }

    public static CentralBodiesFacet getFromContext() { return s_facet; }

    public CentralBody getEarth() { return m_earth; }
}
