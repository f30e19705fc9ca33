/*
 * Declares an exception that carries neither a message nor a cause.
 */
package belvanex.foundation.io.file

class FileException : Exception()
