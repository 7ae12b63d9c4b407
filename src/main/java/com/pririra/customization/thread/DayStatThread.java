/*
 * Each midnight, computes every user's statistics for the previous day and saves one day record
 * per user. For each id from getUserList, statDay receives the date and id, and its result map,
 * tagged with the id, goes to insertDayRecord.
 */
package com.pririra.customization.thread;

import com.pririra.customization.persistence.dataManage.DataMapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class DayStatThread {
    @Autowired
    DataMapper dataMapper;
    @Scheduled(cron="0 0 0 * * ?")
    public void doDayTask(){
        Calendar calendar = Calendar.getInstance();
        // Rolling back on the calendar crosses month and year ends, so a run on March 1 yields the
        // last day of February.
        calendar.add(Calendar.DAY_OF_MONTH,-1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd ").format(calendar.getTime());
        List<String> userList = dataMapper.getUserList();
        for(String userId:userList){
            Map paramsMap = new HashMap();
            paramsMap.put("yesterday",yesterday);
            paramsMap.put("userId",userId);
            Map statMap = dataMapper.statDay(paramsMap);
            statMap.put("userId",userId);
            dataMapper.insertDayRecord(statMap);
        }
    }
}
