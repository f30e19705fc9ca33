/*
 * Declares an exception built either around a wrapped exception or from a message.
 */
package belvanex.foundation.io.file

class UnzipException : Exception {
    constructor(e: Exception) : super(e)
    constructor(detailMessage: String) : super(detailMessage)
}
