// Stand-in for the foundation SDK class SolidPrimitive: keeps the mesh it is given.
package agi.foundation.graphics;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.discrete.WindingOrder;
import agi.foundation.graphics.advanced.BoundingSphere;

import java.awt.Color;

public class SolidPrimitive extends OutlinedPrimitive {
    private boolean m_affectedByLighting = true;
    private Color m_backLineColor = Color.WHITE;
    private float m_backLineTranslucency;
    private float m_backLineWidth = 1f;
    private boolean m_displayFill = true;
    private boolean m_displaySilhouette;
    private OutlineAppearance m_outlineAppearance = OutlineAppearance.FRONT_AND_BACK_LINES;
    private Cartesian m_scale = new Cartesian(1.0, 1.0, 1.0);
    private Color m_silhouetteColor = Color.WHITE;
    private float m_silhouetteTranslucency;
    private float m_silhouetteWidth = 1f;

    public SolidPrimitive() { setDisplayOutline(true); }

    /**
     * The hint is dropped in this stub, unlike the library, where it tells the primitive how often
     * its data will be set.
     */
    public SolidPrimitive(SetHint setHint) { this(); }

    public boolean getAffectedByLighting() { return m_affectedByLighting; }
    public void setAffectedByLighting(boolean value) { m_affectedByLighting = value; }
    public Color getBackLineColor() { return m_backLineColor; }
    public void setBackLineColor(Color value) { m_backLineColor = value; }
    public float getBackLineTranslucency() { return m_backLineTranslucency; }
    public void setBackLineTranslucency(float value) { m_backLineTranslucency = value; }
    public float getBackLineWidth() { return m_backLineWidth; }
    public void setBackLineWidth(float value) { m_backLineWidth = value; }
    public boolean getDisplayFill() { return m_displayFill; }
    public void setDisplayFill(boolean value) { m_displayFill = value; }
    public boolean getDisplaySilhouette() { return m_displaySilhouette; }
    public void setDisplaySilhouette(boolean value) { m_displaySilhouette = value; }
    public OutlineAppearance getOutlineAppearance() { return m_outlineAppearance; }
    public void setOutlineAppearance(OutlineAppearance value) { m_outlineAppearance = value; }
    public Cartesian getScale() { return m_scale; }
    public void setScale(Cartesian value) { m_scale = value; }
    public Color getSilhouetteColor() { return m_silhouetteColor; }
    public void setSilhouetteColor(Color value) { m_silhouetteColor = value; }
    public float getSilhouetteTranslucency() { return m_silhouetteTranslucency; }
    public void setSilhouetteTranslucency(float value) { m_silhouetteTranslucency = value; }
    public float getSilhouetteWidth() { return m_silhouetteWidth; }
    public void setSilhouetteWidth(float value) { m_silhouetteWidth = value; }

    public void set(Iterable<Cartesian> positions, Iterable<Cartesian> normals, Iterable<Integer> indices, Iterable<Integer> outlineIndices,
            WindingOrder windingOrder, BoundingSphere boundingSphere, boolean renderBackThenFrontFaces) {
        // Only the positions are kept; normals, indices, outline indices, winding order, bounding
        // sphere and face order are ignored, whereas the library builds the solid's mesh and
        // outline from all of them.
        setPositions(positions);
    }
}
