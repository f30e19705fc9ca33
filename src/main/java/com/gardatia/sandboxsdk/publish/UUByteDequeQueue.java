/*
 * Fixed-capacity circular byte queue: bytes are copied in at tail and taken out from head, and
 * both indexes wrap at capacity. One slot is always left unused so that head == tail means empty
 * and never full. Usable space is therefore capacity - 1.
 */
package com.gardatia.sandboxsdk.publish;

import com.bytedance.covode.number.Covode;

import java.util.Arrays;

/**
 * 固定大小字节数组队列
 * ！！！（注意）！！！
 * 单线程版本
 */
public class UUByteDequeQueue {

    /**
     * 队列容量
     */
    private final int capacity;

    /**
     * 数据存储
     */
    private final byte[] elements;

    /**
     * 头部
     */
    private int head;

    /**
     * 尾部
     */
    private int tail;

    static {
        Covode.recordClassIndex(191748);
    }

    /**
     * 初始化队列
     *
     * @param size 队列容量
     */
    public UUByteDequeQueue(int size) {
        this.capacity = size;
        this.elements = new byte[size];
    }


    /**
     * 添加字节数组
     *
     * @param data   字节数组
     * @param offset 起始偏移量
     * @param len    字节长度
     */
    public void addBuffer(byte[] data, int offset, int len) {
        // Rejects a write that would overfill the queue or read past the end of data. For example,
        // with capacity 8 and size 4, remaining is 3, so len 4 throws.
        if (len > (remaining()) || offset + len > data.length) {
            throw new IllegalArgumentException("add length too large");
        }
        if (capacity - tail >= len) {
            System.arraycopy(data, offset, elements, tail, len);
        } else {
            // Wraps the write. With capacity 8, tail 6 and len 4, two bytes go to indexes 6 and 7
            // and two go to 0 and 1. tail then becomes 10 % 8 = 2.
            System.arraycopy(data, offset, elements, tail, capacity - tail);
            System.arraycopy(data, offset + capacity - tail, elements, 0, len - (capacity - tail));
        }
        tail = (tail + len) % capacity;
    }

    /**
     * 判断队列是否为空
     *
     * @return 空返回true 不为空返回false
     */
    public boolean isEmpty() {
        return head == tail;
    }


    /**
     * 获取剩余可添加数据长度
     */
    public int remaining() {
        // Subtracts one for the reserved slot that keeps a full queue from looking empty.
        return capacity - 1 - size();
    }

    /**
     * 获取字节数组
     *
     * @param len 数组长度
     * @return 指定长度字节数组
     */
    public byte[] removeBuffer(int len) {
        if (len > size()) {
            throw new IllegalArgumentException("remove length too large");
        }
        byte[] buffer;
        // A read that does not cross the end of the array is copied in one piece. Otherwise it is
        // joined from the tail of the array and then its start.
        if (capacity - head >= len) {
            buffer = Arrays.copyOfRange(elements, head, head + len);
        } else {
            buffer = new byte[len];
            System.arraycopy(elements, head, buffer, 0, capacity - head);
            System.arraycopy(elements, 0, buffer, capacity - head, len - (capacity - head));
        }
        head = (head + len) % capacity;
        return buffer;
    }

    /**
     * 获取队列数据长度
     */
    public int size() {
        if (tail >= head) {
            return tail - head;
        } else {
            // head is ahead of tail after a wrap. With capacity 8, head 6 and tail 2, the size is
            // 2 + 8 - 6 = 4.
            return tail + capacity - head;
        }
    }
}
