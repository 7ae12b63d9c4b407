/*
 * Declares the goods persistence operations behind GoodsServiceImpl: the goods row, its per-color
 * size and stock rows, the XG and SC picture rows, and goods detail rows. Every method takes one
 * Map of named values.
 */
package com.pririra.customization.persistence.goodsManage;

import java.util.List;
import java.util.Map;

public interface GoodsMapper {
    
    public void addGoodsInfo(Map paramsMap);
    
    public void addSizeAndStock(Map paramsMap);
    
    public void addGoodsXGPic(Map paramsMap);
    
    public void addGoodsSCPic(Map paramsMap);
    
    public void deleteGoods(Map paramsMap);
    
    /**
     * The count is compared with zero by editGoodsInfo to choose between editGoodsDetail and
     * insertGoodsDetail.
     */
    public int checkRecord(Map paramsMap);
    
    public void editGoodsDetail(Map paramsMap);
    
    public void insertGoodsDetail(Map paramsMap);
    
    public int getGoodsCount(Map paramsMap);
    
    public List<Map> getAllGoodsInfoList(Map paramsMap);
    
    public List<Map> getDetailGoodsInfoList(Map paramsMap);
    
    public List<Map> getSCImageList(Map paramsMap);
    
    public List<Map> getXGImageList(Map paramsMap);
    
    public Map getGoodsInfo(Map paramsMap);
    
    public List<Map> getGoodsColor(Map paramsMap);
    
    public List<Map> getSizeAndStockList(Map paramsMap);
    
    public void editBaseGoodsInfo(Map paramsMap);
    
    /**
     * checkSizeExist and checkColorXGImage play the same update-or-insert role for size rows and
     * XG pictures in editBaseGoodsInfo.
     */
    public int checkSizeExist(Map paramsMap);
    
    public void editSizeAndStock(Map paramsMap);
    
    public void addSize(Map paramsMap);
    
    public int checkColorXGImage(Map paramsMap);
    
    public void updateGoodsXGImage(Map paramsMap);
    
    public void deleteGoodsPic(Map paramsMap);
    
}
