// Stand-in for the foundation SDK class SurfaceTriangulatorResult: a surface mesh.
package agi.foundation.geometry.discrete;

import agi.foundation.coordinates.Cartesian;

public class SurfaceTriangulatorResult {
    private final Cartesian[] m_positions;
    private final Cartesian[] m_normals;
    private final int[] m_indices;

    public SurfaceTriangulatorResult(Cartesian[] positions, Cartesian[] normals, int[] indices) {
        m_positions = positions;
        m_normals = normals;
        m_indices = indices;
    }

    public Cartesian[] getPositions() { return m_positions; }
    public Cartesian[] getNormals() { return m_normals; }
    public int[] getIndices() { return m_indices; }
}
