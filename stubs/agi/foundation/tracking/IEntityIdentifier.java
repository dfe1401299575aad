// Stand-in for the foundation SDK interface IEntityIdentifier.
package agi.foundation.tracking;

public interface IEntityIdentifier {
    Object getEntityIdentifier();
}
