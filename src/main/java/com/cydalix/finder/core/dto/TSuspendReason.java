package com.cydalix.finder.core.dto;

/**
 * Why a feature of the account is suspended; AccountService.getFeatureSuspendReason gives null
 * when it is not.
 */
public enum TSuspendReason {
}
