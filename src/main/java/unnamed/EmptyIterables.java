package unnamed;

import java.util.Iterator;

public final class EmptyIterables {
    public static final Iterable<Object> EMPTY_ITERABLE = new EmptyIterable();
    public static final Iterator<Object> EMPTY_ITERATOR = new EmptyIterator();

    /**
     * Returns an empty iterable.
     * @param <T> The type of references to not iterate over
     */
    public static <T> Iterable<T> emptyIterable() {
        // The unchecked cast holds for any T because the shared iterable never yields an element.
        return (Iterable<T>) EMPTY_ITERABLE;
    }

    /**
     * Returns an empty iterator.
     */
    @SuppressWarnings("unchecked")
    public static Iterator emptyIterator() {
        return EMPTY_ITERATOR;
    }

}
