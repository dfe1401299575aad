// Stand-in for the foundation SDK class MarkerBatchPrimitiveOptionalParameters.
package agi.foundation.graphics;

import agi.foundation.graphics.renderer.Texture2D;

import java.util.ArrayList;
import java.util.List;

public class MarkerBatchPrimitiveOptionalParameters {
    private List<Texture2D> m_textures = new ArrayList<>();

    public List<Texture2D> getTextures() { return m_textures; }

    public void setTextures(Iterable<Texture2D> textures) {
        m_textures = new ArrayList<>();
        textures.forEach(m_textures::add);
    }

    public void close() { }
}
