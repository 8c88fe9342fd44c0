package com.fenlazo.finder.core.lv2.dto;

/**
 * A named place of the account.
 */
public class TLandmark {
}
