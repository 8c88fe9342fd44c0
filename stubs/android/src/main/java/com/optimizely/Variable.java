package com.optimizely;

/**
 * Stand-in for the classic Optimizely SDK's variables: a live variable holds the value it was
 * created with, as no experiment server changes it.
 */
public final class Variable {

    private Variable() {
    }

    public static final class LiveVariable<T> {
        private final T value;

        LiveVariable(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }
    }
}
