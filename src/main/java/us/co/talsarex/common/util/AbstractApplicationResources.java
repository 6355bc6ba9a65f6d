package us.co.talsarex.common.util;

/**
 * Lookup contract for resources keyed by ApplicationResourceID; a failed lookup is reported
 * through ApplicationResourcesException.
 */
public interface AbstractApplicationResources {

  /**
   * Retrieve the resource identified by the supplied resource ID.
   * @param resourceID identifier of the resource in the ApplicationResources
   * resource group.
   * @return the resource identified by resourceID.
   * @throws ApplicationResourcesException application resource exception.
   */
  Object getResource(ApplicationResourceID resourceID)
      throws ApplicationResourcesException;
  
} // interface AbstractApplicationResources
