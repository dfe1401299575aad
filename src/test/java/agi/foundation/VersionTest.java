/*
 * Pins the component's version and display-version constants to exact strings, so each release
 * must update this test.
 */
package agi.foundation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The version strings.
 */
class VersionTest
{
    @Test
    void versionStrings()
    {
        assertEquals("21.1.408.0", StkComponentsTrackingGraphics.Version);
        assertEquals("2021 r1", StkComponentsTrackingGraphics.DisplayVersion);
    }
}
