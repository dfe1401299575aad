/*
 * Holds the version and display-version strings for this assembly; the private constructor stops
 * instances from being created.
 */
package agi.foundation;

/**
 * Contains the version string for this assembly.
 *
 */
public final class StkComponentsTrackingGraphics
{
  /**
   * The version string for this assembly.
   *
   */
  public static final String Version = "21.1.408.0";

  /**
   * The informative version string for this assembly.
   *
   */
  public static final String DisplayVersion = "2021 r1";

  private StkComponentsTrackingGraphics()
  {
  }
}
