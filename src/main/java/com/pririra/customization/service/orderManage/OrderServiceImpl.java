/*
 * Serves order queries and edits over OrderMapper and wraps each answer in a ReturnInfo result
 * map. Listing parses a JSON string, turns any "params" search term into a %term% pattern, and
 * returns a count together with the rows. Detail lookup first loads the address row to learn the
 * userId, then loads that user's goods for the order. For each goods row it loads the size rows,
 * sums the quantities, computes a line total, and turns four stored image paths into URLs on the
 * configured image server. Both edit methods pass the caller's map to the mapper as it is.
 */
package com.pririra.customization.service.orderManage;

import com.pririra.customization.ReturnInfo;
import com.pririra.customization.core.ApplicationProperties;
import com.pririra.customization.persistence.orderManage.OrderMapper;
import com.pririra.customization.utils.JsonUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderServiceImpl implements OrderService {
    private final static Logger LOG = LoggerFactory.getLogger(OrderServiceImpl.class);

    /**
     * Data access for every order query and update below.
     */
    @Autowired
    OrderMapper orderMapper;

    /**
     * Supplies the storage image IP and port used to build the image URLs in getOrderInfo.
     */
    @Autowired
    ApplicationProperties applicationProperties;

    /**
     * 查询订单列表信息
     * @param params
     * @return
     */
    @Override
    public Map getOrderList(String params) {
        // params is JSON text, and its keys become the mapper's query parameters.
        Map paramsMap = JsonUtil.parseMap(params);
        // Null or empty input ends with a parameter-error result before any mapper call.
        if (null == params || params.isEmpty()){
            LOG.error("getOrderList: parameters are incomplete");
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        // A search term is wrapped in % on both sides, so "abc" becomes "%abc%", a
        // contains-pattern for the mapper.
        if (paramsMap.containsKey("params")){
            String afterParams = paramsMap.get("params").toString();
            afterParams = "%" + afterParams + "%";
            paramsMap.put("params",afterParams);
        }

        // The total and the rows are both queried with the same parameter map, including the
        // wrapped term.
        int orderCount = orderMapper.getOrderCount(paramsMap);
        List<Map> orderInfoList = orderMapper.getOrderList(paramsMap);

        // Result shape: total holds the count and result holds the row list.
        Map returnMap = new HashMap();
        returnMap.put("total",orderCount);
        returnMap.put("result",orderInfoList);
        return ReturnInfo.genSucceedEvent("查询订单列表信息成功",returnMap);
    }

    /**
     * 根据orderId查询单个订单详情信息
     * @param params
     * @return
     */
    @Override
    public Map getOrderInfo(String params) {
        Map paramsMap = JsonUtil.parseMap(params);
        Object orderIdValue = paramsMap.get("orderId");
        // orderId may arrive as any JSON value and is read through toString, so the number 42
        // becomes "42".
        String orderId = null == orderIdValue ? null : orderIdValue.toString();
        // A missing or empty orderId stops here, before any query runs.
        if (null == orderId || orderId.isEmpty()){
            LOG.error("getOrderInfo: parameters are incomplete");
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }

        //获取地址信息(并获取userId)
        Map addressAndPriceMap = orderMapper.addressAndPriceMap(orderId);
        // A null address row means the order was not found, and this is reported as a parameter
        // error.
        if (null == addressAndPriceMap){
            return ReturnInfo.GenParameterErrorEvent("订单不存在");
        }
        // The userId from the address row scopes the goods query that follows, so the address
        // lookup must come first.
        String userId = addressAndPriceMap.get("userId").toString();

        //获取订单商品信息
        List<Map> orderDetailList = orderMapper.getOrderDetailList(orderId,userId);
        //遍历orderDetailList列表，获取childOrderId
        for (Map orderDetailMap : orderDetailList){
            // Each goods row is linked to its size rows through childOrderId.
            String childOrderId = orderDetailMap.get("childOrderId").toString();

            //获取商品子订单sku信息
            List<Map> sizeStockList = orderMapper.getOrderSizeStockList(childOrderId);
            //将尺码信息放入当前map中
            orderDetailMap.put("sizeList",sizeStockList);

            //商品总数量
            int buyCount = 0;

            //遍历sizeStockList获取商品总数量
            for (Map sizeMap : sizeStockList){
                // Quantities are parsed as int and summed: size rows with 2 and 3 give a buyCount
                // of 5.
                buyCount += Integer.parseInt(sizeMap.get("buyCount").toString());
            }
            orderDetailMap.put("buyCount",buyCount);

            // The line total is price times buyCount, computed in BigDecimal, so a price of 19.9
            // and a buyCount of 3 give exactly 59.7 before converting back to double.
            double goodsTotalPrice = Double.valueOf(orderDetailMap.get("price").toString());
            orderDetailMap.put("goodsTotalPrice",BigDecimal.valueOf(goodsTotalPrice).multiply(BigDecimal.valueOf(buyCount)).doubleValue());

            //给图片路径地址添加前缀
            String frontSCPath = orderDetailMap.get("frontSCPath").toString();
            // The stored path is prefixed with the http scheme, the image IP, a colon and the
            // port; no separator is added, so the stored path must supply its own leading slash.
            frontSCPath = "http://" + applicationProperties.getStorageImageIp() + ":" + applicationProperties.getStorageImagePort() + frontSCPath;
            orderDetailMap.put("frontSCPath",frontSCPath);

            // The same prefixing is applied to backSCPath.
            String backSCPath = orderDetailMap.get("backSCPath").toString();
            backSCPath = "http://" + applicationProperties.getStorageImageIp() + ":" + applicationProperties.getStorageImagePort() + backSCPath;
            orderDetailMap.put("backSCPath",backSCPath);

            // The same prefixing is applied to both XG paths.
            String frontXGPath = orderDetailMap.get("frontXGPath").toString();
            frontXGPath = "http://" + applicationProperties.getStorageImageIp() + ":" + applicationProperties.getStorageImagePort() + frontXGPath;
            orderDetailMap.put("frontXGPath",frontXGPath);

            String backXGPath = orderDetailMap.get("backXGPath").toString();
            backXGPath = "http://" + applicationProperties.getStorageImageIp() + ":" + applicationProperties.getStorageImagePort() + backXGPath;
            orderDetailMap.put("backXGPath",backXGPath);
        }

        // addressResult carries the address row, userId included, and goodsInfoResult carries the
        // enriched goods rows.
        Map returnMap = new HashMap();
        returnMap.put("addressResult",addressAndPriceMap);
        returnMap.put("goodsInfoResult",orderDetailList);

        return ReturnInfo.genSucceedEvent("查询订单详情成功",returnMap);
    }

    /**
     * 编辑订单信息
     * @param paramsMap
     * @return
     */
    @Override
    public Map editOrderInfo(Map paramsMap) {
        // The map is forwarded unchanged, and success is returned whenever the mapper call returns
        // normally.
        orderMapper.editOrderInfo(paramsMap);
        return ReturnInfo.genSucceedEvent("编辑订单信息成功");
    }

    /**
     * 修改订单状态
     * @param paramsMap
     * @return
     */
    @Override
    public Map editOrderStatus(Map paramsMap) {
        // Like editOrderInfo, this forwards the map as it is and reports success once the mapper
        // returns.
        orderMapper.editOrderStatus(paramsMap);
        return ReturnInfo.genSucceedEvent("修改订单状态成功");
    }
}
