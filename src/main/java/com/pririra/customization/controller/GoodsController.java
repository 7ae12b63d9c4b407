/*
 * Manages goods under /goodsManage: adding, deleting and editing goods and their pictures, plus
 * listing and reading them. No handler carries @IgnoreSecurity. Each handler passes the JSON body
 * or the raw params query string to GoodsService and returns the service's map unchanged. Writes
 * run in a transaction that rolls back on any exception, checked ones included.
 */
package com.pririra.customization.controller;

import com.pririra.customization.service.goodsManage.GoodsService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/goodsManage")
public class GoodsController {

    @Autowired
    GoodsService goodsService;


    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/addGoods")
    public Object addGoods(@RequestBody Map paramsMap) {
        Map returnMap = goodsService.addGoods(paramsMap);
        return returnMap;
    }


    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/deleteGoods")
    public Object deleteGoods(@RequestBody Map paramsMap) {
        Map returnMap = goodsService.deleteGoods(paramsMap);
        return returnMap;
    }


    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/editGoodsInfo")
    public Object editGoodsInfo(@RequestBody Map paramsMap) {
        Map returnMap = goodsService.editGoodsInfo(paramsMap);
        return returnMap;
    }


    /**
     * editGoodsInfo and editBaseGoodsInfo are separate endpoints, each with its own service method
     * and its own transaction. A client that calls both gets two independent commits.
     */
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/editBaseGoodsInfo")
    public Object editBaseGoodsInfo(@RequestBody Map paramsMap) {
        Map returnMap = goodsService.editBaseGoodsInfo(paramsMap);
        return returnMap;
    }


    /**
     * Reads run without a transaction, and a missing params parameter fails the request before the
     * method is reached.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/getGoodsList")
    public Object getGoodsList(@RequestParam(value = "params") String params) {
        Map returnMap = goodsService.getGoodsList(params);
        return returnMap;
    }


    @RequestMapping(method = RequestMethod.GET, path = "/getGoodsInfo")
    public Object getGoodsInfo(@RequestParam(value = "params") String params) {
        Map returnMap = goodsService.getGoodsInfo(params);
        return returnMap;
    }


    /**
     * Picture deletion is transactional like the other writes, so a service exception undoes its
     * database changes.
     */
    @Transactional(rollbackFor = Exception.class)
    @RequestMapping(method = RequestMethod.POST, path = "/deleteGoodsPic")
    public Object deleteGoodsPic(@RequestBody Map paramsMap) {
        Map returnMap = goodsService.deleteGoodsPic(paramsMap);
        return returnMap;
    }


}
