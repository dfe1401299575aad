// Stand-in for the foundation SDK class TriangulatedSensorProjection: a fan mesh from the sensor to
// sampled points on the boundary of its projection.
package agi.foundation.graphics.advanced;

import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.discrete.SurfaceTriangulatorResult;
import agi.foundation.geometry.shapes.SensorProjection;

import java.util.ArrayList;
import java.util.List;

public class TriangulatedSensorProjection {
    private CentralBody m_centralBody;
    private Cartesian m_sensorOrigin = new Cartesian();
    private Cartesian[] m_boundary = new Cartesian[0];
    private boolean m_allOnSurface;
    private boolean[] m_onSurface = new boolean[0];
    private Cartesian[] m_positions = new Cartesian[0];
    private Cartesian[] m_normals = new Cartesian[0];
    private Integer[] m_indices = new Integer[0];
    private Integer[] m_outlineIndices = new Integer[0];
    private double m_maximumRadius;

    public void updateFromNewProjection(CentralBody centralBody, Cartesian sensorPosition, SensorProjection projection, int samples) {
        m_centralBody = centralBody;
        m_sensorOrigin = sensorPosition;
        int n = projection == null ? 0 : Math.max(3, samples);
        m_boundary = new Cartesian[n];
        m_onSurface = new boolean[n];
        m_allOnSurface = n > 0;
        m_maximumRadius = 0.0;
        for (int i = 0; i < n; ++i) {
            boolean[] onSurface = new boolean[1];
            m_boundary[i] = projection.getBoundaryPoint(2.0 * Math.PI * i / n, onSurface);
            m_onSurface[i] = onSurface[0];
            m_allOnSurface &= onSurface[0];
            m_maximumRadius = Math.max(m_maximumRadius, m_boundary[i].subtract(sensorPosition).getMagnitude());
        }
        m_positions = fan(sensorPosition, m_boundary);
        int[] indices = fanIndices(n);
        m_indices = new Integer[indices.length];
        for (int i = 0; i < indices.length; ++i) {
            m_indices[i] = indices[i];
        }
        m_outlineIndices = new Integer[2 * n];
        for (int i = 0; i < n; ++i) {
            m_outlineIndices[2 * i] = i + 1;
            m_outlineIndices[2 * i + 1] = i + 1 == n ? 1 : i + 2;
        }
        m_normals = faceNormals(m_positions, indices);
    }

    public Cartesian[] getMeshVertexPositions() { return m_positions; }
    public Cartesian[] getMeshVertexNormals() { return m_normals; }
    public Integer[] getMeshVertexIndices() { return m_indices; }
    public Integer[] getMeshOutlineIndices() { return m_outlineIndices; }
    public Cartesian getSensorOrigin() { return m_sensorOrigin; }
    public double getMaximumRadius() { return m_maximumRadius; }

    /** Line pairs between consecutive boundary points that both lie on the surface. */
    public Cartesian[] computeSurfaceBoundaryLines() {
        List<Cartesian> lines = new ArrayList<>();
        for (int i = 0; i < m_boundary.length; ++i) {
            int next = (i + 1) % m_boundary.length;
            if (m_onSurface[i] && m_onSurface[next]) {
                lines.add(m_boundary[i]);
                lines.add(m_boundary[next]);
            }
        }
        return lines.toArray(new Cartesian[0]);
    }

    /** One fan region about the mean of the boundary points when all of them lie on the surface. */
    public BaseCollection<SurfaceTriangulatorResult> triangulateSurfaceRegions() {
        List<SurfaceTriangulatorResult> regions = new ArrayList<>();
        if (m_allOnSurface) {
            double x = 0, y = 0, z = 0;
            for (Cartesian point : m_boundary) {
                x += point.getX() / m_boundary.length;
                y += point.getY() / m_boundary.length;
                z += point.getZ() / m_boundary.length;
            }
            Cartesian[] positions = fan(new Cartesian(x, y, z), m_boundary);
            Cartesian radii = m_centralBody.getShape().getRadii();
            Cartesian[] normals = new Cartesian[positions.length];
            for (int i = 0; i < positions.length; ++i) {
                Cartesian p = positions[i];
                normals[i] = unit(new Cartesian(p.getX() / (radii.getX() * radii.getX()), p.getY() / (radii.getY() * radii.getY()), p.getZ() / (radii.getZ() * radii.getZ())));
            }
            regions.add(new SurfaceTriangulatorResult(positions, normals, fanIndices(m_boundary.length)));
        }
        return new BaseCollection<>(regions);
    }

    private static Cartesian[] fan(Cartesian center, Cartesian[] boundary) {
        Cartesian[] positions = new Cartesian[boundary.length + 1];
        positions[0] = center;
        System.arraycopy(boundary, 0, positions, 1, boundary.length);
        return positions;
    }

    /** Triangles (0, i, i + 1) around the loop of n boundary vertices. */
    private static int[] fanIndices(int n) {
        int[] indices = new int[3 * n];
        for (int i = 0; i < n; ++i) {
            indices[3 * i + 1] = i + 1;
            indices[3 * i + 2] = i + 1 == n ? 1 : i + 2;
        }
        return indices;
    }

    private static Cartesian[] faceNormals(Cartesian[] positions, int[] indices) {
        Cartesian[] sums = new Cartesian[positions.length];
        java.util.Arrays.fill(sums, new Cartesian());
        for (int i = 0; i < indices.length; i += 3) {
            Cartesian a = positions[indices[i + 1]].subtract(positions[indices[i]]), b = positions[indices[i + 2]].subtract(positions[indices[i]]);
            Cartesian normal = new Cartesian(a.getY() * b.getZ() - a.getZ() * b.getY(), a.getZ() * b.getX() - a.getX() * b.getZ(), a.getX() * b.getY() - a.getY() * b.getX());
            for (int j = 0; j < 3; ++j) {
                sums[indices[i + j]] = sums[indices[i + j]].add(normal);
            }
        }
        Cartesian[] normals = new Cartesian[positions.length];
        for (int i = 0; i < positions.length; ++i) {
            normals[i] = unit(sums[i]);
        }
        return normals;
    }

    private static Cartesian unit(Cartesian v) {
        double magnitude = v.getMagnitude();
        return magnitude == 0 ? v : new Cartesian(v.getX() / magnitude, v.getY() / magnitude, v.getZ() / magnitude);
    }
}
