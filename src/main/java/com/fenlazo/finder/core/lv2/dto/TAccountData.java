package com.fenlazo.finder.core.lv2.dto;

/**
 * The account's data, as account/getAccountData answers.
 */
public class TAccountData {
}
