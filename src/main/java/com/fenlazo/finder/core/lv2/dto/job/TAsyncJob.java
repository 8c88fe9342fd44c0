package com.fenlazo.finder.core.lv2.dto.job;

/**
 * A job the server runs in the background, such as a locate.
 */
public class TAsyncJob {
}
