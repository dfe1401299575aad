// Stand-in for the foundation SDK class TextureFilter2D.
package agi.foundation.graphics.renderer;

public enum TextureFilter2D { LINEAR_CLAMP_TO_EDGE }
