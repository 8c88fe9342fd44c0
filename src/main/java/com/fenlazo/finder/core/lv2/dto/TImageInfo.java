package com.fenlazo.finder.core.lv2.dto;

/**
 * One stock image that can be chosen as an asset's picture.
 */
public class TImageInfo {
}
