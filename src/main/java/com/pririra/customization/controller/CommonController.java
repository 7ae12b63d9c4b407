/*
 * Exposes the customer-facing endpoints under /commonManage: registration, login, browsing goods,
 * the cart, orders, delivery addresses and lookup lists. Every handler carries @IgnoreSecurity,
 * hands its input straight to CommonService and returns the service's map as the response body.
 * GET handlers take one query parameter named params as a raw string, and POST handlers take a
 * JSON body bound to a Map. Handlers that write data run in a transaction that rolls back on any
 * exception, checked ones included, after which ExceptionAspect builds the error response.
 */
package com.pririra.customization.controller;

import com.pririra.customization.annotation.IgnoreSecurity;
import com.pririra.customization.service.common.CommonService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/commonManage")
public class CommonController {


    @Autowired
    CommonService commonService;

    /**
     * Registration runs in a transaction so that a failure partway through leaves no partly
     * created data. rollbackFor widens Spring's default, which rolls back only on unchecked
     * exceptions.
     */
    @IgnoreSecurity
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/register")
    public Object addCustomer(@RequestBody Map paramsMap) {
        Map returnMap = commonService.addCustomer(paramsMap);
        return returnMap;
    }

    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.POST, path = "/login")
    public Object loginCustomer(@RequestBody Map paramsMap) {
        Map returnMap = commonService.loginCustomer(paramsMap);
        return returnMap;
    }

    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.GET, path = "/getGoodsList")
    public Object getGoodsList(@RequestParam(value = "params") String params) {
        Map returnMap = commonService.getGoodsList(params);
        return returnMap;
    }


    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.GET, path = "/getGoodsInfo")
    public Object getGoodsInfo(@RequestParam(value = "params") String params) {
        Map returnMap = commonService.getGoodsInfo(params);
        return returnMap;
    }

    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.GET, path = "/getGoodsDetail")
    public Object getGoodsDetail(@RequestParam(value = "params") String params) {
        Map returnMap = commonService.getGoodsDetail(params);
        return returnMap;
    }

    /**
     * Placing a single order is wrapped in a transaction, like the other writes here, so every
     * data change the service makes commits or rolls back together.
     */
    @IgnoreSecurity
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/addSingleOrder")
    public Object addSingleOrder(@RequestBody Map paramsMap) {
        Map returnMap = commonService.addSingleOrder(paramsMap);
        return returnMap;
    }

    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.GET, path = "/getCartGoods")
    public Object getCartGoods(@RequestParam(value = "params") String params) {
        Map returnMap = commonService.getCartGoods(params);
        return returnMap;
    }

    /**
     * Adding to the cart is transactional, while reading the cart through getCartGoods above is
     * not.
     */
    @IgnoreSecurity
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/addCartGoods")
    public Object addCartGoods(@RequestBody Map paramsMap) {
        Map returnMap = commonService.addCartGoods(paramsMap);
        return returnMap;
    }

    @IgnoreSecurity
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/deleteCartGoods")
    public Object deleteCartGoods(@RequestBody Map paramsMap) {
        Map returnMap = commonService.deleteCartGoods(paramsMap);
        return returnMap;
    }

    /**
     * A multi-item order runs as one transaction, so an exception anywhere in the service call
     * undoes every change it made.
     */
    @IgnoreSecurity
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/addMultiOrder")
    public Object addMultiOrder(@RequestBody Map paramsMap) {
        Map returnMap = commonService.addMultiOrder(paramsMap);
        return returnMap;
    }

    /**
     * Order reads take params as a raw string and run without a transaction.
     */
    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.GET, path = "/getOrderList")
    public Object getOrderList(@RequestParam(value = "params") String params) {
        Map returnMap = commonService.getOrderList(params);
        return returnMap;
    }

    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.GET, path = "/getOrderDetail")
    public Object getOrderDetail(@RequestParam(value = "params") String params) {
        Map returnMap = commonService.getOrderDetail(params);
        return returnMap;
    }


    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.GET, path = "/getOrderAddress")
    public Object getOrderAddress(@RequestParam(value = "params") String params) {
        Map returnMap = commonService.getOrderAddress(params);
        return returnMap;
    }


    @IgnoreSecurity
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/addOrderAddress")
    public Object addOrderAddress(@RequestBody Map paramsMap) {
        Map returnMap = commonService.addOrderAddress(paramsMap);
        return returnMap;
    }


    /**
     * Deleting an address rolls back on any exception, as the other transactional POST handlers
     * do.
     */
    @IgnoreSecurity
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/deleteOrderAddress")
    public Object deleteOrderAddress(@RequestBody Map paramsMap) {
        Map returnMap = commonService.deleteOrderAddress(paramsMap);
        return returnMap;
    }


    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.GET, path = "/getColor")
    public Object getColor(@RequestParam(value = "params") String params) {
        Map returnMap = commonService.getColor(params);
        return returnMap;
    }

    /**
     * This lookup and getClothesSize take no query parameter at all, unlike the other GET handlers
     * here.
     */
    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.GET, path = "/getClothesType")
    public Object getClothesType() {
        Map returnMap = commonService.getClothesType();
        return returnMap;
    }

    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.GET, path = "/getClothesSize")
    public Object getClothesSize() {
        Map returnMap = commonService.getClothesSize();
        return returnMap;
    }

    @IgnoreSecurity
    @RequestMapping(method = RequestMethod.GET, path = "/getPhone")
    public Object getPhone(@RequestParam(value = "params") String params) {
        Map returnMap = commonService.getPhone(params);
        return returnMap;
    }



}
