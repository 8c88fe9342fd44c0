package com.fenlazo.finder.core.lv2.dto;

/**
 * A phone that a check-in comes from or goes to.
 */
public class TDevice {
}
