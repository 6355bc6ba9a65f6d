/*
 * Combines Volatile with java.util.List, so implementations are full lists that also expose a
 * VolatileListState through getVolatileListState().
 */
package us.co.talsarex.common.dataobject;

import java.util.List;

public
interface
VolatileList
extends
Volatile,
List {

   //////////////////////////////////////////////////////////////////////////
   //
   // Accessor section
   //
   //////////////////////////////////////////////////////////////////////////
   
   public
   VolatileListState getVolatileListState();
   
} // public interface VolatileList
