/*
 * Adapts an InputStream to ByteSource, passing read and close straight through; inputStream must
 * be assigned before either call.
 */
package belvanex.foundation.io.file

import java.io.InputStream

open class StreamByteSource : ByteSource {

    lateinit var inputStream: InputStream

    open fun read(bytes: ByteArray, off: Int, len: Int): Int {
        return inputStream.read(bytes, off, len)
    }

    override fun close() {
        inputStream.close()
    }
}
