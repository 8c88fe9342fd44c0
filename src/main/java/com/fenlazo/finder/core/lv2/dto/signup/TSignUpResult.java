package com.fenlazo.finder.core.lv2.dto.signup;

import com.fenlazo.finder.core.lv2.dto.TLoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for TSignUpResult complex type.
 */

@SuppressWarnings("all")
public class TSignUpResult {

    /**
     * Empty rather than null by default, so getFailedAssets().add works at once; an empty list
     * after sign-up holds no per-asset failures.
     */
    public List<TSignUpResultAsset> failedAssets = new ArrayList<TSignUpResultAsset>();
    /**
     * Null until set.
     */
    public TLoginInfo loginInfo;

    /**
     * Gets the value of the failedAssets property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFailedAssets().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TSignUpResultAsset }
     *
     *
     */
    public List<TSignUpResultAsset> getFailedAssets() {
        return this.failedAssets;
    }

    /**
     * Keeps the caller's list itself, not a copy; passing null makes getFailedAssets return null.
     */
    public void setFailedAssets(List<TSignUpResultAsset> failedAssets) {
        this.failedAssets = failedAssets;
    }

    /**
     * Gets the value of the loginInfo property.
     *
     * @return
     *     possible object is
     *     {@link TLoginInfo }
     *
     */
    public TLoginInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * Sets the value of the loginInfo property.
     *
     * @param value
     *     allowed object is
     *     {@link TLoginInfo }
     *
     */
    public void setLoginInfo(TLoginInfo value) {
        this.loginInfo = value;
    }

}
