package com.cydalix.finder.core.dto;

/**
 * Information pages whose URL MetaService.getInformationUrl gives.
 */
public enum TInfoPage {
    CANCEL,
    TOS
}
