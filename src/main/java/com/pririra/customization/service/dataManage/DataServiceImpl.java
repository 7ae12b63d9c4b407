/*
 * Serves statistics and expense-record queries. Each method parses its JSON string into a Map,
 * checks that the keys its query needs are present, and hands that same Map to DataMapper. A
 * missing key returns a parameter-error result without touching the mapper; otherwise the mapper's
 * result is wrapped as a success result.
 */
package com.pririra.customization.service.dataManage;

import com.pririra.customization.ReturnInfo;
import com.pririra.customization.persistence.dataManage.DataMapper;
import com.pririra.customization.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataServiceImpl implements DataService {
    
    private static final Logger LOG = LoggerFactory.getLogger(DataServiceImpl.class);
    
    @Autowired
    DataMapper dataMapper;
    
    @Override
    public Map getTodayStat(String params) {
        Map paramsMap = JsonUtil.parseMap(params);
        // Only the presence of the keys is tested, not their values.
        if(!paramsMap.containsKey("userId")||!paramsMap.containsKey("checkTime")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }
        Map totalStatMap = dataMapper.getTodayStat(paramsMap);
        return ReturnInfo.genSucceedEvent("查询今日统计情况信息成功", totalStatMap);
    }

    @Override
    public Map getTotalStat(String params) {
        Map paramsMap = JsonUtil.parseMap(params);
        if (!paramsMap.containsKey("userId")) {
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }
        Map totalStatMap = dataMapper.getTotalStat(paramsMap);
        return ReturnInfo.genSucceedEvent("查询总统计情况信息成功", totalStatMap);
    }

    @Override
    public Map getDayStat(String params) {
        Map paramsMap = JsonUtil.parseMap(params);
        // Both ends of the range are required; an empty list from the mapper is still reported as
        // success.
        if(!paramsMap.containsKey("userId")||!paramsMap.containsKey("startTime")||!paramsMap.containsKey("endTime")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }
        List<Map> dayStatList = dataMapper.getDayStat(paramsMap);
        return ReturnInfo.genSucceedEvent("查询日统计情况信息成功", dayStatList);
    }

    @Override
    public Map getMonthStat(String params) {
        Map paramsMap = JsonUtil.parseMap(params);
        if(!paramsMap.containsKey("userId")||!paramsMap.containsKey("statYear")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }
        List<Map> monthStatList = dataMapper.getMonthStat(paramsMap);
        return ReturnInfo.genSucceedEvent("查询月统计情况信息成功", monthStatList);
    }

    @Override
    public Map getExpenseRecord(String params) {
        Map paramsMap = JsonUtil.parseMap(params);
        // start and limit are required alongside userId because the page query receives them in
        // the same map.
        if(!paramsMap.containsKey("userId")||!paramsMap.containsKey("start")||!paramsMap.containsKey("limit")){
            return ReturnInfo.GenParameterErrorEvent("参数输入不全");
        }
        // The count and the page run on the same map, and their results go back side by side as
        // total and expenseList so a caller can page through the records.
        int total = dataMapper.getExpenseRecordCount(paramsMap);
        List<Map> expenseRecordList = dataMapper.getExpenseRecord(paramsMap);
        Map returnMap = new HashMap();
        returnMap.put("total", total);
        returnMap.put("expenseList", expenseRecordList);
        return ReturnInfo.genSucceedEvent("查询用户提现信息成功", returnMap);
    }

}
