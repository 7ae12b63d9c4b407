package com.pririra.customization.service.orderManage;

import java.util.Map;

public interface OrderService {
    Map getOrderList(String parameterList);

    Map getOrderInfo(String params);

    Map editOrderInfo(Map paramsMap);

    Map editOrderStatus(Map paramsMap);
}
