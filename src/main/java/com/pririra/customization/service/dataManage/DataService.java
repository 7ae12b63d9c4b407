/*
 * Declares statistics and expense-record queries, each taking its parameters as one JSON string
 * and returning a result Map.
 */
package com.pririra.customization.service.dataManage;

import java.util.Map;

public interface DataService {
    
    public Map getTodayStat(String params);
    
    public Map getTotalStat(String params);
    
    public Map getDayStat(String params);
    
    public Map getMonthStat(String params);
    
    public Map getExpenseRecord(String params);
}
