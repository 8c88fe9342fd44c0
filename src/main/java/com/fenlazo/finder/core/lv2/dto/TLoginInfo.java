package com.fenlazo.finder.core.lv2.dto;

/**
 * What a login may do next, as a sign-up result gives it.
 */
public class TLoginInfo {
}
