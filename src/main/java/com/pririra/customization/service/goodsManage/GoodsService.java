/*
 * Declares goods management: list and detail lookups take a JSON string, while add, edit and
 * delete take a prepared Map; all return a result Map.
 */
package com.pririra.customization.service.goodsManage;

import java.util.Map;

public interface GoodsService {
    
    public Map addGoods(Map paramsMap);
    
    public Map deleteGoods(Map paramsMap);
    
    public Map editGoodsInfo(Map paramsMap);
    
    public Map getGoodsList(String params);
    
    public Map getGoodsInfo(String params);
    
    public Map editBaseGoodsInfo(Map paramsMap);
    
    public Map deleteGoodsPic(Map paramsMap);
}
