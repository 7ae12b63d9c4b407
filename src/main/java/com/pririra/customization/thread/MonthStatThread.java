/*
 * At 00:10 on the first of each month, computes every user's statistics for the month just ended
 * and stores one month record per user. Year, month and day count are derived once, and each user
 * id is sent with them to statMonth. The result, tagged with id, year and month, goes to
 * insertMonthRecord.
 */
package com.pririra.customization.thread;

import com.pririra.customization.persistence.dataManage.DataMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class MonthStatThread {
    @Autowired
    DataMapper dataMapper;

    //每个月的1号凌晨
    @Scheduled(cron="0 10 0 1 * ?")
    public void doMonthTask(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Run on the first, this lands in the previous month, so a run on March 1 gives a February
        // date.
        c.add(Calendar.MONTH,-1);
        String entireTime = format.format(c.getTime());
        // Year and month come from the formatted text as zero-padded strings, e.g. "07" for July.
        String statYear = entireTime.split("-")[0];
        String statMonth = entireTime.split("-")[1];
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(entireTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Length of the month being counted, e.g. 28 or 29 for February.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> userList = dataMapper.getUserList();

        for (String userId:userList){
            Map paramsMap = new HashMap();
            paramsMap.put("userId",userId);
            paramsMap.put("statYear",statYear);
            paramsMap.put("statMonth",statMonth);
            paramsMap.put("days",days);
            Map statMonthMap = dataMapper.statMonth(paramsMap);
            statMonthMap.put("userId",userId);
            statMonthMap.put("statYear",statYear);
            statMonthMap.put("statMonth",statMonth);

            dataMapper.insertMonthRecord(statMonthMap);
        }
    }
}
