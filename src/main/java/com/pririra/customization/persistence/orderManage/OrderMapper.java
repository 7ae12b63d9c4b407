/*
 * Declares order queries and updates. Single-value methods name their arguments with @Param so the
 * mapped statements can refer to them as orderId, userId and childOrderId, while the rest take a
 * Map of named values.
 */
package com.pririra.customization.persistence.orderManage;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface OrderMapper {
    
    public int getOrderCount(Map paramsMap);
    
    public List<Map> getOrderList(Map paramsMap);
    
    public void editOrderInfo(Map paramsMap);
    
    public Map addressAndPriceMap(@Param("orderId")String orderId);
    
    public List<Map> getOrderDetailList(@Param("orderId")String orderId,@Param("userId")String userId);
    
    public List<Map> getOrderSizeStockList(@Param("childOrderId") String childOrderId);
    
    public void editOrderStatus(Map paramsMap);
}
