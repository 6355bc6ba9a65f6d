package us.co.talsarex.common.dataobject;

import java.util.Collection;
import java.util.Map;

/**
 * A Map that tracks its own changes through a VolatileMapState. The getAdded, getRemoved and
 * getUpdated collections hold Map.Entry objects rather than bare values.
 */
public interface VolatileMap
extends Volatile, Map
{

    /**
     * Get a Collection of Entries that represent values
     * added to the Map since the last resetState().
     *
     * @return a Collection of Entries that represent values
     * added to the Map since the last resetState().
     */
    public Collection getAdded();

    /**
     * Get a Collection of Entries that represent values
     * removed from the Map since the last resetState().
     *
     * @return a Collection of Entries that represent values
     * removed from the Map since the last resetState().
     */
    public Collection getRemoved();

    /**
     * Get a Collection of Entries that represent values
     * updated from the Map since the last resetState().
     *
     * @return a Collection of Entries that represent values
     * updated from the Map since the last resetState().
     */
    public Collection getUpdated();

    /**
     * Get the state object that tracks changes to this Map.
     *
     * @return the VolatileMapState of this Map.
     */
    public VolatileMapState getVolatileMapState();

}
