package com.velnelia.plugin.cloudalbum.util;

/**
 * 可自动扩容的 long 数组
 */

public class LongArrayList {

    private long[] EMPTY_ARRAY = new long[0];
    /**
     * The array buffer into which the elements of the list are stored.
     * The capacity of the list is the length of this array buffer.
     */
    transient long[] elements;
    /**
     * The size of the list (the number of elements it contains).
     */
    int size;

    /**
     * A negative capacity throws NegativeArraySizeException from the array allocation.
     */
    public LongArrayList(int initialCapacity) {
        this.elements =
                initialCapacity == 0 ? EMPTY_ARRAY : new long[initialCapacity];
        this.size = 0;
    }

    public LongArrayList() {
        this(10);
    }

    public long get(int i) {
        // Only the upper bound is checked against size. A negative index throws from the array
        // access. Slots between size and capacity are rejected even though they still hold old
        // values.
        if(i >= size) throw new ArrayIndexOutOfBoundsException("length=" + size + ", pos=" + i);
        return elements[i];
    }

    public int add(long obj) {
        if (elements.length == size) {
            // Small lists grow by 12, larger ones by half: capacity 0 grows to 12, and 10 grows to
            // 15, then 22, then 33.
            long[] larger = new long[size +
                    ((size < 6)
                            ? 12 // small arrays grow by 12
                            : size >> 1)];                // otherwise, do 50% larger each time
            System.arraycopy(elements, 0, larger, 0, size);
            elements = larger;
        }
        elements[size++] = obj;
        // Returns the new size, not the index of the added value.
        return size;
    }

    public void clear() {
        // Keeps the buffer and its old values. Only the size bound in get hides them.
        size = 0;
    }

    public int size() {
        return size;
    }
}
