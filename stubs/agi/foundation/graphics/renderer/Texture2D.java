// Stand-in for the foundation SDK class Texture2D: a plain value.
package agi.foundation.graphics.renderer;

public class Texture2D {
}
