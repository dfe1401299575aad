// Stand-in for the foundation SDK class SurfaceMeshPrimitive: keeps the mesh it is given.
package agi.foundation.graphics;

import agi.foundation.geometry.discrete.SurfaceTriangulatorResult;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.graphics.renderer.TextureFilter2D;

public class SurfaceMeshPrimitive extends Primitive {
    private Texture2D m_texture;
    private TextureFilter2D m_textureFilter = TextureFilter2D.LINEAR_CLAMP_TO_EDGE;
    private TextureMatrix m_textureMatrix = new TextureMatrix();
    private boolean m_transparentTextureBorder;
    private boolean m_wireframe;
    private SurfaceTriangulatorResult m_mesh;

    public SurfaceMeshPrimitive() { }

    /**
     * The hint is dropped in this stub, unlike the library, where it tells the primitive how often
     * its mesh will be set.
     */
    public SurfaceMeshPrimitive(SetHint setHint) { }

    public Texture2D getTexture() { return m_texture; }
    public void setTexture(Texture2D value) { m_texture = value; }
    public TextureFilter2D getTextureFilter() { return m_textureFilter; }
    public void setTextureFilter(TextureFilter2D value) { m_textureFilter = value; }
    public TextureMatrix getTextureMatrix() { return m_textureMatrix; }
    public void setTextureMatrix(TextureMatrix value) { m_textureMatrix = value; }
    public boolean getTransparentTextureBorder() { return m_transparentTextureBorder; }
    public void setTransparentTextureBorder(boolean value) { m_transparentTextureBorder = value; }
    public boolean getWireframe() { return m_wireframe; }
    public void setWireframe(boolean value) { m_wireframe = value; }
    public SurfaceTriangulatorResult getMesh() { return m_mesh; }

    public void set(SurfaceTriangulatorResult mesh) { m_mesh = mesh; }
}
