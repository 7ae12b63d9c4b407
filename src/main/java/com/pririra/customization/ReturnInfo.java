/*
 * Builds the uniform reply maps that handlers send back: every factory calls genEvent with one of
 * the status constants, which fills a new HashMap under the keys code, message and data. Only
 * genSucceedEvent with data carries a payload; the other factories leave data null.
 */
package com.pririra.customization;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一返回信息
 * code:返回码
 * message:提示信息
 * data:返回数据
 */
public class ReturnInfo {

    /**
     * 成功
     */
    public static final int SUCCEED = 200;

    /**
     * 参数错误
     */
    public static final int PARAMETER_ERROR = 400;

    /**
     * 内部错误
     */
    public static final int INTERNALS_ERROR = 500;

    /**
     * 库存不足
     */
    public static final int STOCK_FAILED = 600;

    /**
     * A fresh map per call means a caller can add keys to its reply without touching any other
     * reply.
     */
    private static Map genEvent(int code, String message, Object data) {
        Map returnMap = new HashMap();
        returnMap.put("code", code);
        returnMap.put("message", message);
        returnMap.put("data", data);
        return returnMap;
    }

    public static Map genSucceedEvent(String message) {
        return genEvent(SUCCEED, message, null);
    }

    public static Map genSucceedEvent(String message, Object data) {
        return genEvent(SUCCEED, message, data);
    }

    public static Map GenParameterErrorEvent(String message) {
        return genEvent(PARAMETER_ERROR, message, null);
    }

    public static Map GenInternalsErrorEvent(String message) {
        return genEvent(INTERNALS_ERROR, message, null);
    }

    public static Map genStockFailedEvent(String message) {
        return genEvent(STOCK_FAILED, message, null);
    }
}
