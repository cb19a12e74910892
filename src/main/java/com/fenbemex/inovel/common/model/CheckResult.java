/*
 * Holds a validation outcome as a validity flag and an error tip, created through two static
 * factories.
 */
package com.fenbemex.inovel.common.model;

public class CheckResult {
    public boolean IsValid;
    public String ErrorTip;

    /**
     * 创建一个成功的返回
     */
    public static CheckResult createSuccess() {
        // ErrorTip is left null here; only createFailure sets it.
        CheckResult result = new CheckResult();
        result.IsValid = true;
        return result;
    }

    /**
     * 创建一个失败的返回
     */
    public static CheckResult createFailure(String errorTip) {
        CheckResult result = new CheckResult();
        result.IsValid = false;
        result.ErrorTip = errorTip;

        return result;
    }
}
