package com.pririra.customization.persistence.common;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 公共数据持久层
 */
public interface CommonMapper {

    /**
     * 检查用户账号是否已经存在
     */
    int checkAccount(@Param("account") String account);

    /**
     * 注册新用户
     */
    void addCustomer(Map params);

    /**
     * 设置登录时间
     */
    void setLoginTime(Map params);

    /**
     * 新增购物车关联信息
     */
    void addCartRelation(Map params);

    /**
     * 登录检查
     */
    int checkLogin(Map params);

    /**
     * 获取购物车id
     */
    String getShopCartId(Map params);

    /**
     * 根据域名获取用户信息
     */
    Map getUserInfoByDomain(Map params);

    /**
     * 获取管理员自用商品列表
     */
    List<Map> getAdminGoodsList(Map params);

    /**
     * 获取商品列表
     */
    List<Map> getGoodsList(Map params);

    /**
     * 获取商品详情
     */
    Map getGoodsDetailMap(Map params);

    /**
     * 根据商品id获取商品对应轮播图列表
     */
    List<Map> getSCImageList(@Param("goodsId") String goodsId);

    /**
     * 获取订单地址列表
     */
    List<Map> getOrderAddressList(Map params);

    /**
     * 新增订单地址
     */
    void addOrderAddress(Map params);

    /**
     * 删除订单地址
     */
    void deleteOrderAddress(Map params);

    /**
     * 获取管理员商品价格
     */
    Map getAdminGoodsPrice(Map params);

    /**
     * 获取商品价格
     */
    Map getGoodsPrice(Map params);

    /**
     * 获取信息轮播图、详情图和颜色
     */
    List<Map> getXGImageList(Map params);

    /**
     * 获取尺码和库存
     */
    List<Map> getSizeStockList(Map params);

    /**
     * 获取颜色分组
     */
    List<Map> getColorMap(Map params);

    /**
     * 获取类型分组
     */
    List<Map> getTypeMap();

    /**
     * 获取尺码分组
     */
    List<Map> getSizeMap();

    /**
     * 新增订单主表信息
     */
    void addMainOrderInfo(Map params);

    /**
     * 新增订单子表信息
     */
    void addChildOrderInfo(Map params);

    /**
     * 新增订单尺码库存明细
     */
    void addOrderSizeStock(Map params);

    /**
     * 新增购物车商品信息
     */
    void addCartRecordInfo(Map params);

    /**
     * 新增购物车商品明细
     */
    void addCartSizeStock(Map params);

    /**
     * 获取购物车商品列表
     */
    List<Map> getCartGoodsList(Map params);

    /**
     * 删除购物车商品
     */
    void deleteCartGoods(Map params);

    /**
     * 删除购物车商品明细
     */
    void deleteCartSizeStock(Map params);

    /**
     * 获取上一个商品订单的id
     */
    String getLastOrderId();

    /**
     * 根据购物车id获取相关信息
     */
    Map getInfoMap(@Param("shopCartId") String shopCartId);

    /**
     * 根据购物车id获取商品明细列表
     */
    List<Map> getCartGoodsDetailList(@Param("shopCartId") String shopCartId);

    /**
     * 根据购物车商品id获取明细的颜色和尺码
     */
    List<Map> getCartSizeStock(@Param("cartRecordId") String cartRecordId);

    /**
     * 根据购物车id删除所有商品
     */
    void deleteAllCartGoods(@Param("shopCartId") String shopCartId);

    /**
     * 根据购物车商品id删除所有商品明细
     */
    void deleteAllCartSizeStock(@Param("cartRecordId") String cartRecordId);

    /**
     * 获取订单列表
     */
    List<Map> getOrderList(Map params);

    /**
     * 根据订单id获取订单图片
     */
    Map getOrderImage(@Param("orderId") String orderId);

    /**
     * 根据订单id获取地址和价格
     */
    Map addressAndPriceMap(@Param("orderId") String orderId);

    /**
     * 根据订单id获取管理员订单详情列表
     */
    List<Map> getAdminOrderDetailList(@Param("orderId") String orderId, @Param("userId") String userId);

    /**
     * 根据订单id获取订单详情列表
     */
    List<Map> getOrderDetailList(@Param("orderId") String orderId, @Param("userId") String userId);

    /**
     * 根据childOrderId获取订单明细颜色尺码列表
     */
    List<Map> getOrderSizeStockList(@Param("childOrderId") String childOrderId);

    /**
     * 根据用户id获取手机号
     */
    String getPhone(@Param("userId") String userId);

    /**
     * 根据商品id获取成本价
     */
    String getGoodsCost(@Param("goodsId") String goodsId);

    /**
     * 获取库存
     */
    int getStock(Map params);

    /**
     * 扣减库存
     */
    void reduceStock(Map params);

    /**
     * 新增订单统计信息
     */
    void addOrderTotal(Map params);

    /**
     * 根据订单id更新订单状态
     */
    void updateOrderStatus(@Param("orderId") String orderId);
}
