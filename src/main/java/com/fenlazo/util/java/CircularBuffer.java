package com.fenlazo.util.java;

import java.util.Iterator;
import java.util.NoSuchElementException;

/*
 * This class implements a circular buffer. Only forward iteration is
 * supported, from the oldest to the newest element.
 * 
 * The buffer will physically contain a specific number of elements. Once the
 * buffer is full, a "head" index is advanced as objects are added. The buffer
 * takes ownership of the added objects, and will not make a copy.
 * 
 * When objects are read out of the buffer, the head index will remain static.
 * After the buffer is full, the oldest objects will be overwritten without
 * warning. If the buffer is read before it contains the maximum number of
 * objects, the iteration ends after the last added object.
 */
public class CircularBuffer<E> implements Iterable<E> {
    
    public E[] storage;                // storage for stored elements
    public int capacity;               // number of storage elements
    public int head;                   // index of oldest element once full
    public int size;                   // actual number of elements inside
    
    
    @SuppressWarnings("unchecked") 
    public CircularBuffer(int buffSize) {
        // The next line sets off a warning by the compiler because a generic
        // array is being described. As long as the object being added is of the
        // same type of following casts, everything should work.
        this.storage = (E[]) new Object[buffSize];
        this.capacity = buffSize;
        this.size = 0;
        this.head = 0;
    }
    
    
    // Add an object to the buffer. No object copies are made.
    // NOTE: Data will be overwritten without warning when Buffer Size Limit
    //       is reached!
    public void add(E anyObject) {
        if (size == capacity) {         // buffer is full, use circular option
            storage[head] = anyObject;
            head = (head + 1) % capacity;
        } else {
            storage[size++] = anyObject;
        }
    }
    
    
    // The iterator used with this collection will return stored elements in
    // sequential order starting with the oldest collected value. Regardless,
    // elements are never deleted. When reaching the buffer limit, the oldest
    // element will be overwritten.
    @Override
    public Iterator<E> iterator() {
        // Iteration logic is handled by an inner class.
        return new CircularBufferIterator(head, size);
    }
    
    
    // Creates a comma-separated list of objects contained in this buffer
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("CircularBuffer [");
        boolean firstEntry = true;
        for (E anyObject : this) {
            firstEntry = false;    
            buf.append(anyObject.toString()).append(", ");
        }
        if (firstEntry == false) {
            buf.setLength(buf.length() - 2); // remove final ", "
        }
        buf.append("]");
        return buf.toString();
    }
    
    
    // Iterates through the contained objects from oldest to newest.
    public class CircularBufferIterator implements Iterator<E> {

        public int remaining;
        public int index;

        // Only a start point and size is needed if counted forward into array
        public CircularBufferIterator(int oldestIndex, int objectCount) {
            this.remaining = objectCount;
            this.index = oldestIndex;   // start at the oldest element
        }
        
        @Override
        public boolean hasNext() {
            return (remaining != 0);
        }

        @Override
        public E next() {
            if (remaining-- == 0) {
                throw new NoSuchElementException();
            }
            return storage[index++ % capacity];
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException(
                        "Remove not implmented for CircularBuffers");
        }
    }
    
    // Static accessors for the storage and capacity of a buffer.
    public static Object[] getStorage(CircularBuffer object) {
        return object.storage;
    }
    
    public static int getCapacity(CircularBuffer object) {
        return object.capacity;
    }
}
