/*
 * Declares an exception that carries only a message string, with no cause.
 */
package belvanex.foundation.io.file

class IOException(s: String) : java.lang.Exception(s)
