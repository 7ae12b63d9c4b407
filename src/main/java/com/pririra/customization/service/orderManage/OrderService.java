/*
 * Declares the order operations: list, single-order detail, edit order data, and change status.
 */
package com.pririra.customization.service.orderManage;

import java.util.Map;

public interface OrderService {
    Map getOrderList(String params);

    Map getOrderInfo(String params);

    Map editOrderInfo(Map paramsMap);

    Map editOrderStatus(Map paramsMap);
}
