/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.gardatia.sandbox.controller.model.debug;

public interface ShareContentType {
}
