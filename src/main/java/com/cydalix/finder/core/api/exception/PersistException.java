package com.cydalix.finder.core.api.exception;

/**
 * The server could not store or read its data.
 */
public class PersistException extends Exception {
}
