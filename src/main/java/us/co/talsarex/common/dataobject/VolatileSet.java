package us.co.talsarex.common.dataobject;

import java.util.Set;

/**
 * A Set whose changes are tracked by a VolatileSetState.
 */
public interface VolatileSet
extends Volatile, Set
{

    /**
     * Get the state object that tracks changes to this Set.
     *
     * @return the VolatileSetState of this Set.
     */
    public VolatileSetState getVolatileSetState();

}
