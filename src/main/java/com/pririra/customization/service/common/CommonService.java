/*
 * Declares the customer-facing operations: registration and login, goods browsing, delivery
 * addresses, cart, single and multi-item orders, and lookups of colors, clothes types and sizes.
 * Lookups take their parameters as one string, writes take a prepared Map, and every method except
 * updateOrderStatus answers with a result Map.
 */
package com.pririra.customization.service.common;

import java.util.Map;

public interface CommonService {
    
    public Map addCustomer(Map paramsMap);
    
    public Map loginCustomer(Map paramsMap);
    
    public Map getGoodsList(String params);
    
    public Map getOrderAddress(String params);
    
    public Map addOrderAddress(Map paramsMap);
    
    public Map deleteOrderAddress(Map paramsMap);
    
    public Map getGoodsInfo(String params);
    
    public Map getGoodsDetail(String params);
    
    public Map addSingleOrder(Map paramsMap);
    
    public Map addCartGoods(Map paramsMap);
    
    public Map getCartGoods(String params);
    
    public Map deleteCartGoods(Map paramsMap);
    
    public Map addMultiOrder(Map paramsMap);
    
    public Map getOrderList(String params);
    
    public Map getOrderDetail(String params);
    
    public Map getColor(String params);
    
    public Map getClothesType();
    
    public Map getClothesSize();
    
    public Map getPhone(String params);
    
    public void updateOrderStatus(String orderId);
    
}
