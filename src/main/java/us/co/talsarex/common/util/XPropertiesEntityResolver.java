/*
 * Callback that maps an entity's public and system identifiers to a stream of its content.
 */
package us.co.talsarex.common.util;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * XPropertiesEntityResolver
 * <p>
 *
 */
public interface XPropertiesEntityResolver {

   InputStream resolveEntity(
      String publicId,
      String systemId)
      throws XPropertiesException, IOException;

}
