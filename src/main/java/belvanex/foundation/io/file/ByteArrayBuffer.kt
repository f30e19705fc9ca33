/*
 * Accumulates bytes in a growable array. write appends a checked slice, growing storage first when
 * needed. toByteArray copies out only the written prefix. Subclasses can read the live array and
 * fill count through the protected getters.
 */
package belvanex.foundation.io.file

open class ByteArrayBuffer @JvmOverloads constructor(initialSize: Int = 1 shl 5) {
    private var buffer: ByteArray? = null
    private var count = 0

    init {
        if (initialSize < 0) {
            throw IllegalArgumentException(
                "Negative initial size: " + initialSize
            )
        }
        buffer = ByteArray(initialSize)
    }

    private fun ensureCapacity(minCapacity: Int) {
        if (minCapacity - buffer!!.size > 0) grow(minCapacity)
    }

    /**
     * Doubles the capacity, or uses minCapacity when doubling is not enough: size 32 needing 40
     * becomes 64, while needing 100 becomes 100.
     */
    private fun grow(minCapacity: Int) {
        val oldCapacity: Int = buffer!!.size
        var newCapacity: Int = oldCapacity shl 1
        if (newCapacity - minCapacity < 0) newCapacity = minCapacity
        // Past the soft limit, capacity drops to that limit, or to Int.MAX_VALUE only when
        // minCapacity itself exceeds the limit.
        newCapacity = if (newCapacity - maxCapacity > 0) {
            computeCapacity(minCapacity)
        } else {
            newCapacity
        }
        buffer = buffer!!.copyOf(newCapacity)
    }

    fun write(bytes: ByteArray, offset: Int, length: Int) {
        if (offset < 0 || offset > bytes.size || length < 0 ||
            offset + length - bytes.size > 0
        ) {
            throw IndexOutOfBoundsException()
        }
        // Capacity must cover count plus length before copyInto writes at position count.
        ensureCapacity(count + length)
        bytes.copyInto(buffer!!, count, offset, offset + length)
        count += length
    }

    /**
     * The returned array may be longer than count, and only its first count bytes hold written
     * data.
     */
    protected fun getBuffer(): ByteArray {
        return buffer!!
    }

    protected fun getCount(): Int {
        return count
    }

    fun toByteArray(): ByteArray {
        return buffer!!.copyOf(count)
    }

    override fun toString(): String {
        return buffer.toString()
    }

    companion object {
        private var maxCapacity: Int = Int.MAX_VALUE - 8

        // Capacity to use when doubling would exceed the soft maximum array size
        fun computeCapacity(minCapacity: Int): Int {
            // A negative minimum, such as a count + length sum that wrapped, is rejected rather
            // than sized.
            if (minCapacity < 0) {
                throw IllegalStateException("out of memory!")
            }
            return if (minCapacity > maxCapacity) (Int.MAX_VALUE) else (maxCapacity)
        }
    }
}
