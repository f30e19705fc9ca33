/*
 * Fixed-size circular byte buffer: addBuffer writes at tail and removeBuffer reads from head, each
 * wrapping past the array end with at most two copies, and at most capacity minus one bytes can be
 * stored.
 */
package com.gardatia.sandbox.app.impl;

import java.util.Arrays;

public class ByteDequeQueue {

    private final int capacity;
    private final byte[] elements;
    private int head;
    private int tail;

    public ByteDequeQueue(int capacity) {
        this.capacity = capacity;
        this.elements = new byte[capacity];
    }

    public void addBuffer(byte[] buffer, int offset, int length) {
        if (length > remaining() || offset + length > buffer.length)
            throw new IllegalArgumentException("add length too large");
        // Example: with capacity 8, tail 6 and length 4, two bytes go to slots 6 and 7, two to
        // slots 0 and 1, and tail becomes (6+4)%8 = 2.
        if (capacity - tail >= length) {
            System.arraycopy(buffer, offset, elements, tail, length);
        } else {
            System.arraycopy(buffer, offset, elements, tail, capacity - tail);
            System.arraycopy(buffer, offset + capacity - tail, elements, 0, length - (capacity - tail));
        }
        tail = (tail + length) % capacity;
    }

    public boolean isEmpty() {
        return head == tail;
    }

    // One slot is kept free so that a full queue can be told apart from an empty one.
    public int remaining() {
        return capacity - 1 - size();
    }

    public byte[] removeBuffer(int length) {
        if (length > size()) throw new IllegalArgumentException("remove length too large");
        byte[] ret;
        if (capacity - head >= length) {
            ret = Arrays.copyOfRange(elements, head, head + length);
        } else {
            ret = new byte[length];
            System.arraycopy(elements, head, ret, 0, capacity - head);
            System.arraycopy(elements, 0, ret, capacity - head, length - (capacity - head));
        }
        head = (head + length) % capacity;
        return ret;
    }

    public int size() {
        // When tail has wrapped behind head, the count runs through the array end: with head 6,
        // tail 2 and capacity 8, the size is 2+8-6 = 4.
        return tail >= head ? tail - head : tail + capacity - head;
    }

}
