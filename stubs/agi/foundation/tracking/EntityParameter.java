// Stand-in for the foundation SDK class EntityParameter.
package agi.foundation.tracking;

import agi.foundation.infrastructure.Parameter;

public class EntityParameter<TEntity> extends Parameter<TEntity> {
}
