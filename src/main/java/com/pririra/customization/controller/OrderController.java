/*
 * Handles order management under /orderManage. Two reads forward the raw params query string to
 * OrderService, and two edits forward a JSON body map inside a transaction that rolls back on any
 * exception. Responses are the service's maps as they are returned.
 */
package com.pririra.customization.controller;

import com.pririra.customization.service.orderManage.OrderService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/orderManage")
public class OrderController {

    @Autowired
    OrderService orderService;


    @RequestMapping(method = RequestMethod.GET, path = "/getOrderList")
    public Object getOrderList(@RequestParam(value = "params") String params) {
        Map returnMap = orderService.getOrderList(params);
        return returnMap;
    }


    @RequestMapping(method = RequestMethod.GET, path = "/getOrderInfo")
    public Object getOrderInfo(@RequestParam(value = "params") String params) {
        Map returnMap = orderService.getOrderInfo(params);
        return returnMap;
    }


    /**
     * Order details and order status change through separate endpoints, and each commits on its
     * own.
     */
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/editOrderInfo")
    public Object editOrderInfo(@RequestBody Map paramsMap) {
        Map returnMap = orderService.editOrderInfo(paramsMap);
        return returnMap;
    }


    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/editOrderStatus")
    public Object editOrderStatus(@RequestBody Map paramsMap) {
        Map returnMap = orderService.editOrderStatus(paramsMap);
        return returnMap;
    }




}
