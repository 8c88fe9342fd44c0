package com.fenlazo.finder.core.lv2.dto.signup;

/**
 * A phone to add as an asset when signing up.
 */
public class TAssetInfo {
}
