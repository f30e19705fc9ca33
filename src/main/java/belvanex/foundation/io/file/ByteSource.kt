package belvanex.foundation.io.file

interface ByteSource {
    fun close()
}
