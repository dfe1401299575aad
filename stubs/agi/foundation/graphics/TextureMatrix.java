// Stand-in for the foundation SDK class TextureMatrix: a plain value.
package agi.foundation.graphics;

public class TextureMatrix {
}
