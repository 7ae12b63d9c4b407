/*
 * Declares the statistics and expense-record queries used by the data-management service, along
 * with day and month stat and insert pairs; every query receives its filter values in one untyped
 * Map keyed by parameter name.
 */
package com.pririra.customization.persistence.dataManage;

import java.util.List;
import java.util.Map;

public interface DataMapper {
    
    public Map getTodayStat(Map paramsMap);
    
    public Map getTotalStat(Map paramsMap);
    
    public List<Map> getDayStat(Map paramsMap);
    
    public List<Map> getMonthStat(Map paramsMap);
    
    /**
     * Returns the row count for the same Map that getExpenseRecord receives, so a total can be
     * reported alongside one page.
     */
    public int getExpenseRecordCount(Map paramsMap);
    
    public List<Map> getExpenseRecord(Map paramsMap);
    
    public List<String> getUserList();
    
    public Map statDay(Map paramsMap);
    
    public void insertDayRecord(Map paramsMap);
    
    public Map statMonth(Map paramsMap);
    
    public void insertMonthRecord(Map paramsMap);
}
