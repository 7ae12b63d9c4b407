/*
 * Serves statistics endpoints under /dataManage. Each one forwards its raw params query string to
 * DataService and returns the resulting map as the body. None is marked @IgnoreSecurity, and none
 * opens a transaction.
 */
package com.pririra.customization.controller;

import com.pririra.customization.service.dataManage.DataService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dataManage")
public class DataController {


    @Autowired
    DataService dataService;

    /**
     * A request without the params query parameter fails before the handler runs.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/getTodayStat")
    public Object getTodayStat(@RequestParam(value = "params") String params) {
        Map returnMap = dataService.getTodayStat(params);
        return returnMap;
    }


    @RequestMapping(method = RequestMethod.GET, path = "/getTotalStat")
    public Object getTotalStat(@RequestParam(value = "params") String params) {
        Map returnMap = dataService.getTotalStat(params);
        return returnMap;
    }



    @RequestMapping(method = RequestMethod.GET, path = "/getDayStat")
    public Object getDayStat(@RequestParam(value = "params") String params) {
        Map returnMap = dataService.getDayStat(params);
        return returnMap;
    }


    /**
     * Day and month statistics have no input other than params, so the period to cover must travel
     * inside that string.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/getMonthStat")
    public Object getMonthStat(@RequestParam(value = "params") String params) {
        Map returnMap = dataService.getMonthStat(params);
        return returnMap;
    }

    @RequestMapping(method = RequestMethod.GET, path = "/getExpenseRecord")
    public Object getExpenseRecord(@RequestParam(value = "params") String params) {
        Map returnMap = dataService.getExpenseRecord(params);
        return returnMap;
    }



}
