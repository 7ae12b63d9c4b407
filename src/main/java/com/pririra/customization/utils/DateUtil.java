/*
 * Static helpers for dates: building string date ranges (last and current week, month, year, and
 * per-month lists) relative to today, converting between strings, Date objects and epoch
 * milliseconds, reading calendar fields, counting days, listing the days or months between two
 * dates, and formatting second counts. "Now" as a string comes from getNowTime, which formats in
 * GMT+8, while parse and most string-to-Date paths use the JVM default time zone. The range
 * builders take today's text from getNowTime, then derive days with getDayOfWeek and month lengths
 * with getLastDayOfMonth. No state is shared beyond the constants, and each call builds its own
 * SimpleDateFormat or Calendar.
 */
package com.pririra.customization.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * <p>
 * 功能描述：日期操作公共类
 * </p>
 */
public class DateUtil {
	/**
	 * Pattern that getLastDayOfMonth(int, int) uses to parse its "year/month" string.
	 */
	public static final String FORMAT_YEAR_MONTH = "yyyy/MM";
	/**
	 * Pattern used by the no-argument getNowTime().
	 */
	public static final String FORMAT_DEFAULT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_SIMPLE_DATE_TIME = "yyyy-M-d HH:mm:ss";
	public static final String FORMAT_DATE_TIME_KEY = "yyyyMMddHHmmss";
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_DATE_STR = "yyyy/MM/dd";
	public static final String FORMAT_DATE_CN = "yyyy\u5e74MM\u6708dd\u65e5";
	public static final String FORMAT_TIME = "HH:mm:ss";
	public static final String FORMAT_TIME_CN = "HH\u65f6mm\u5206ss\u79d2";
	/** 中国使用的时区 */
	public static final String GMT_CN = "GMT+8";

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private DateUtil() {
		
	}

	/**
	 * Exercises a few helpers and prints the working directory and two second counts to standard
	 * output; parse failures propagate as ParseException.
	 */
	public static void main(String[] args) throws ParseException {
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String nowDay = DateUtil.getNowTime("yyyy-MM-dd");
		Date returnDate = null;
		returnDate = df.parse(nowDay);
		long temp = (long) returnDate.getTime() - 3 * 24 * 60 * 60 * 1000;
		
		DateUtil.getDayOfWeek(nowDay, "yyyy-MM-dd");
		System.out.println("user.dir---"+System.getProperty("user.dir"));
		System.out.println(System.currentTimeMillis() / 1000L + "  "+DateUtil.dateToTimestamp("2014-03-17 17:55:00") / 1000L);
		
	}
	
	/**
	 * 
	 * <p>功能描述：获取当前一周的起止时间段 。
	 * <p>起始时间与结束时间的查询条件使用>=与<
	 * <p>1、包含今日已经过的<br>
	 * <p>2、包含上一周，将数据查询出来后，与最原始当前的时间进行对比，去除重复数据</br>
	 * @param null
	 * @return
	 *  返回一维数组
	 *  array[0]：上一周开始时间<br>
	 *  array[1]：上一周结束时间<br>
	 *  array[2]：当前周开始时间（>=）<br>
	 *  array[3]：今天结束时间（<=）<br>
	 */
	public static String[] getWeekStartEnd(){
		
		String[] startEndTime=new String[4];
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Today is taken in GMT+8, and getDayOfWeek then gives 0 for Sunday through 6 for
		// Saturday, so subtracting that many days lands on this week's Sunday.
		String nowDay=DateUtil.getNowTime("yyyy-MM-dd");
		//当前周第几天
		int thisDayInWeek=DateUtil.getDayOfWeek(nowDay, "yyyy-MM-dd");
		Date returnDate = null;
		try {
			// nowDay is parsed back to midnight and whole days are subtracted in milliseconds.
			// Example: on a Wednesday (3), [0] is today minus 10 days (last Sunday), [1] today
			// minus 4 (last Saturday), [2] today minus 3 (this Sunday) and [3] today. The largest
			// product, 13 days, stays within int range.
			returnDate = dateFormat.parse(nowDay);
			
			//上一周开始星期日
			startEndTime[0] = DateUtil.timestampToDate(returnDate.getTime() - (thisDayInWeek+7)*24 * 60 * 60 * 1000, "yyyy-MM-dd");
			//上一周结束星期六
			startEndTime[1] = DateUtil.timestampToDate(returnDate.getTime() - (thisDayInWeek+1)*24 * 60 * 60 * 1000, "yyyy-MM-dd");
			//当前周开始星期日
			startEndTime[2] = DateUtil.timestampToDate(returnDate.getTime() - thisDayInWeek*24 * 60 * 60 * 1000, "yyyy-MM-dd");
			//今天
			startEndTime[3] = DateUtil.timestampToDate(returnDate.getTime(), "yyyy-MM-dd");
		} catch (ParseException e) {
			// If parsing fails, the method still returns the array, with null in every slot.
			e.printStackTrace();
		}
		
		return startEndTime;	
	}
	
	/**
	 * 
	 * <p>功能描述：获取当前月的起止时间段 。
	 * <p>起始时间与结束时间的查询条件使用>=与<
	 * <p>1、包含今日已经过的<br>
	 * <p>2、包含上一月，将数据查询出来后，与最原始当前的时间进行对比，去除重复数据<br>
	 * @param null
	 * @return
	 *  返回一维数组
	 *  array[0]：上一月开始时间<br>
	 *  array[1]：上一月结束时间<br>
	 *  array[2]：当前月开始时间（>=）<br>
	 *  array[3]：今天结束时间（<=）<br>
	 */
	public static String[] getMonthStartEnd(){
		
		String[] startEndTime=new String[4];
		//参数时间
		String nowDay=DateUtil.getNowTime("yyyy-MM-dd");
		// Relies on getNowTime returning yyyy-MM-dd, so characters 0–3 are the year and 5–6 the
		// month.
		String yearStrTemp= nowDay.substring(0,4);
		String monthStrTemp= nowDay.substring(5,7);
		
		//当前年月
		int thisYearIntTemp=Integer.parseInt(yearStrTemp);
		int thisMonthIntTemp=Integer.parseInt(monthStrTemp);
			
		// January's previous month is December of the prior year, whose bounds are fixed and need
		// no lookup.
		if(thisMonthIntTemp==1){//当前月份是1月
			//上个月起始时间
			startEndTime[0]=(thisYearIntTemp-1)+"-12-01";
			//上个月结束时间
			startEndTime[1]=(thisYearIntTemp-1)+"-12-31";
			//当前月起始时间
			startEndTime[2]=thisYearIntTemp+"-01-01";
			//结束时间为当前时间
			startEndTime[3]=nowDay;
		}else{
			//上个月起始时间
			String mTemp="";
			// Padding depends on the month. For months 2–9 both the previous and current month get
			// a leading zero, month 10 pads only the previous month (09), and months 11–12 pad
			// neither. Example: month 3 gives Y-02-01, Y-02-28 or 29, Y-03-01 and today.
			if(thisMonthIntTemp<10){
				startEndTime[0]=thisYearIntTemp+"-0"+(thisMonthIntTemp-1)+"-01";
				// The previous month's length comes from parsing its first day, so February gets
				// 29 in a leap year.
				startEndTime[1]=thisYearIntTemp+"-0"+(thisMonthIntTemp-1)+"-"+String.valueOf(DateUtil.getLastDayOfMonth(startEndTime[0], "yyyy-MM-dd"));
				startEndTime[2]=thisYearIntTemp+"-0"+thisMonthIntTemp+"-01";
			}else if(thisMonthIntTemp==10){
				startEndTime[0]=thisYearIntTemp+"-0"+(thisMonthIntTemp-1)+"-01";
				startEndTime[1]=thisYearIntTemp+"-0"+(thisMonthIntTemp-1)+"-"+String.valueOf(DateUtil.getLastDayOfMonth(startEndTime[0], "yyyy-MM-dd"));
				startEndTime[2]=thisYearIntTemp+"-"+thisMonthIntTemp+"-01";
			}else{
				startEndTime[0]=thisYearIntTemp+"-"+(thisMonthIntTemp-1)+"-01";
				startEndTime[1]=thisYearIntTemp+"-"+(thisMonthIntTemp-1)+"-"+String.valueOf(DateUtil.getLastDayOfMonth(startEndTime[0], "yyyy-MM-dd"));
				startEndTime[2]=thisYearIntTemp+"-"+thisMonthIntTemp+"-01";
			}
			//结束时间为当前时间
			startEndTime[3]=nowDay;
		}	
		
		return startEndTime;	
	}
	
	
	/**
	 * 
	 * <p>功能描述：当前年的起止时间段 。
	 * <p>起始时间与结束时间的查询条件使用>=与<
	 * @param null
	 * @return
	 *  返回一维数组
	 *  array[0]：上一年开始时间<br>
	 *  array[1]：上一年结束时间<br>
	 *  array[2]：当年开始时间（>=）<br>
	 *  array[3]：当前结束时间<br>
	 */
	public static String[] getYearStartEnd(){
		
		String[] startEndTime=new String[4];
		//参数时间
		String nowDay=DateUtil.getNowTime("yyyy-MM-dd");
		// Writes today's date to standard output on every call.
		System.out.println(nowDay);
		// The year is read from the first four characters of the GMT+8 date, and all four entries
		// are fixed text except the last, which is today.
		String yearStrTemp= nowDay.substring(0,4);
		
		//当前年月
		int thisYearIntTemp=Integer.parseInt(yearStrTemp);
			
			//上个年起始时间
			startEndTime[0]=(thisYearIntTemp-1)+"-01-01";
			//上个年结束时间
			startEndTime[1]=(thisYearIntTemp-1)+"-12-31";
			//当前年起始时间
			startEndTime[2]=thisYearIntTemp+"-01-01";
			//结束时间为当前时间
			startEndTime[3]=nowDay;
			
		return startEndTime;	
	}
	
	/**
	 * 
	 * <p>功能描述：上一年每一个月的起止时间段 。
	 * @param null
	 * @return
	 *  返回开始时间和结束时间<br>
	 *  map.get("lastYearMonthStart")<br>
	 *  map.get("lastYearMonthEnd")<br>
	 */
	public static final List<Map> getLastYearMonth(){
		List<Map> list=new ArrayList<Map>();
		//参数时间
		String nowDay=DateUtil.getNowTime("yyyy-MM-dd");
		System.out.println(nowDay);
		String yearStrTemp= nowDay.substring(0,4);
		//当前年
		int thisYearIntTemp=Integer.parseInt(yearStrTemp);
		//上一年包括12个月份
		for(int i=0;i<12;i++){
			Map map=new HashMap();
			String temp=null;
			// i runs 0–11 and stands for month i+1, so i < 9 means a single-digit month that needs
			// a leading zero.
			if(i<9){
				temp="-0"+(i+1);
			}else{
				temp="-"+(i+1);
			}
			map.put("lastYearMonthStart", (thisYearIntTemp-1)+temp+"-01");
			// The end day is the length of that month in the previous year, taken by parsing the
			// start string just stored, so February follows that year's leap status.
			map.put("lastYearMonthEnd", (thisYearIntTemp-1)+temp+"-"+String.valueOf(DateUtil.getLastDayOfMonth(map.get("lastYearMonthStart").toString(), "yyyy-MM-dd")));
			list.add(map);
		}
		return list;
	}
	
	/**
	 * 
	 * <p>功能描述：当年每一个月的起止时间段 。
	 * @param null
	 * @return
	 *  返回开始时间和结束时间<br>
	 *  map.get("thisYearMonthStart")<br>
	 *  map.get("thisYearMonthEnd")<br>
	 */
	public static final List<Map> getThisYearMonth(){
		List<Map> list=new ArrayList<Map>();
		//参数时间
		String nowDay=DateUtil.getNowTime("yyyy-MM-dd");
		System.out.println(nowDay);
		String yearStrTemp= nowDay.substring(0,4);
		//当前年
		int thisYearIntTemp=Integer.parseInt(yearStrTemp);
		//当年包括12个月份
		for(int i=1;i<=12;i++){
			Map map=new HashMap();
			String temp=null;
			// Unlike getLastYearMonth, i is the month itself (1–12), so the padding test is i <
			// 10.
			if(i<10){
				temp="-0"+i;
			}else{
				temp="-"+i;
			}
			map.put("thisYearMonthStart", thisYearIntTemp+temp+"-01");
			// The month's last day comes from getLastDayOfMonth on the stored first day.
			map.put("thisYearMonthEnd", thisYearIntTemp+temp+"-"+String.valueOf(DateUtil.getLastDayOfMonth(map.get("thisYearMonthStart").toString(),  "yyyy-MM-dd")));
			list.add(map);
		}
		return list;
	}
	
	/**
	 * 
	 * <p>功能描述：某一年每一个月的起止时间段 </p>
	 * <p>start：从指定月份到年末</p>
	 * <p>end：从年初到指定月份</p>
	 * <p>其他：全年</p>
	 * @param null
	 * @return
	 *  返回开始时间和结束时间<br>
	 *  map.get("thisYearMonthStart")<br>
	 *  map.get("thisYearMonthEnd")<br>
	 */
	public static final List<Map> getYearMonth(String startEndDate,String flag){
		List<Map> list=new ArrayList<Map>();
		//参数时间
		String yearStrTemp= startEndDate.substring(0,4);
		// startEndDate must start with yyyy-MM; a shorter string throws
		// StringIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
		String monthStrTemp= startEndDate.substring(5,7);
		int thisYearIntTemp=Integer.parseInt(yearStrTemp);
		int thisMontIntTemp=Integer.parseInt(monthStrTemp);
		// Prints the parsed month to standard output.
		System.out.println(thisMontIntTemp);
		
		// Only the exact texts "start" and "end" pick partial ranges; any other flag, including
		// null, gives all twelve months.
		if("start".equals(flag)){
			//从月份开始，这一年截止
			for(int i=thisMontIntTemp;i<=12;i++){
				Map map=new HashMap();
				String temp=null;
				if(i<10){
					temp="-0"+i;
				}else{
					temp="-"+i;
				}
				// "DATE" holds the zero-padded yyyy-MM key, which getMonthBetweenTwoDays compares
				// as text.
				map.put("DATE", thisYearIntTemp+temp);
				map.put("thisYearMonthStart", thisYearIntTemp+temp+"-01");
				map.put("thisYearMonthEnd", thisYearIntTemp+temp+"-"+String.valueOf(DateUtil.getLastDayOfMonth(map.get("thisYearMonthStart").toString(),  "yyyy-MM-dd")));
				list.add(map);
			}
		}else if("end".equals(flag)){
			//从这一年开始，到月份截止
			for(int i=1;i<=thisMontIntTemp;i++){
				Map map=new HashMap();
				String temp=null;
				if(i<10){
					temp="-0"+i;
				}else{
					temp="-"+i;
				}
				map.put("DATE", thisYearIntTemp+temp);
				map.put("thisYearMonthStart", thisYearIntTemp+temp+"-01");
				map.put("thisYearMonthEnd", thisYearIntTemp+temp+"-"+String.valueOf(DateUtil.getLastDayOfMonth(map.get("thisYearMonthStart").toString(),  "yyyy-MM-dd")));
				list.add(map);
			}
		}else{
			//全年
			for(int i=1;i<=12;i++){
				Map map=new HashMap();
				String temp=null;
				if(i<10){
					temp="-0"+i;
				}else{
					temp="-"+i;
				}
				map.put("DATE", thisYearIntTemp+temp);
				map.put("thisYearMonthStart", thisYearIntTemp+temp+"-01");
				map.put("thisYearMonthEnd", thisYearIntTemp+temp+"-"+String.valueOf(DateUtil.getLastDayOfMonth(map.get("thisYearMonthStart").toString(),  "yyyy-MM-dd")));
				list.add(map);
			}
		}
		return list;
	}
	
	/**
	 * 
	 * <p>功能描述：2个时间段内，每一个月的起止时间段 </p>
	 * <p>	DATE：2015-12<br>
	 *  	thisYearMonthStart<br>
	 *  thisYearMonthEnd<br>
	 * @param null
	 * @return
	 *  返回开始时间和结束时间<br>
	 */
	public static List<Map> getMonthBetweenTwoDays(String startDate,String endDate){
		List<Map> returnList=new ArrayList<Map>();
		// Only the year and month of each argument matter; the day part is never read.
		int startYearCount=Integer.parseInt(startDate.substring(0,4));
		int endYearCount=Integer.parseInt(endDate.substring(0,4));
		int yearCount=endYearCount-startYearCount;
		// If endDate's year is before startDate's year, the loop does not run and the list is
		// empty. If both share a year, only the i == 0 branch runs, and the months after endDate's
		// month are dropped.
		for(int i=0;i<=yearCount;i++){
			if(i==0){
				//开始时间所在的年
				//从月份开始，这一年截止
				returnList.addAll(DateUtil.getYearMonth(startDate,"start"));
				//同一年时到结束时间的月份截止
				if(yearCount==0){
					// Comparing fixed-width zero-padded "yyyy-MM" strings lexicographically gives
					// the same order as comparing the months.
					returnList.removeIf(map -> map.get("DATE").toString().compareTo(endDate.substring(0,7))>0);
				}
			}else if(i==yearCount){
				// The last year is covered from January through endDate's month.
				returnList.addAll(DateUtil.getYearMonth(endDate,"end"));
			}else{
				// Whole years in between are passed with the flag "all", which falls to the
				// full-year branch. Example: a start in November of Y and an end in February of
				// Y+2 give 2 + 12 + 2 = 16 maps.
				returnList.addAll(DateUtil.getYearMonth(String.valueOf(startYearCount+i)+"-01-01","all"));
			}
		}
		return returnList;
	}
	
	
	/**
	 * 
	 * <p>功能描述：两个时间段之间的每一天 次一天</p>
	 * @param null
	 * @return
	 *  返回两个日期之间（含首尾）的每一天<br>
	 */
	public static String[] getEveryDayToMonth(String dateFirst,String dateSecond){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  
		int count=0;//时差的天数，不包括第1天
		String[] returnStr=null;
		
		try {
			// count is the whole-day difference, truncated, so the array holds count+1 slots with
			// both ends included.
			count=DateUtil.getCountDayBetweenDayAndDay(dateFormat.parse(dateFirst),dateFormat.parse(dateSecond));
			returnStr=new String[count+1];
			Date dateOne = dateFormat.parse(dateFirst);  
	        Date dateTwo = dateFormat.parse(dateSecond);  
	        Calendar calendar = Calendar.getInstance();  
	        calendar.setTime(dateOne);  
	        int i=0;
	        // Fills one string per day from dateFirst up to, but not including, dateSecond.
	        // Example: Y-01-30 to Y-02-02 gives count 3, and the loop fills 01-30, 01-31 and
	        // 02-01.
	        while(calendar.getTime().before(dateTwo)){  
	        	returnStr[i]=dateFormat.format(calendar.getTime());
	            calendar.add(Calendar.DATE, 1);  
	            i++;
	        } 
	        // The final slot is dateSecond as given by the caller, not reformatted.
	        returnStr[count]=dateSecond;
		} catch (Exception e) {
			// On a parse failure null is returned. If dateSecond is before dateFirst, the index or
			// array-size exception is caught here, and the result is an empty array (count -1) or
			// null (count below -1).
			e.printStackTrace();
		}
		return returnStr;
	}
	
	/**
	 * 
	 * <p>功能描述：将字符串按指定格式转为时间。</p>
	 * @param null
	 * @return
	 *  返回时间
	 */
	public static Date parse(String strDate, String format) {
		// Parses in the JVM default zone; on failure the stack trace is printed and null is
		// returned, so callers must handle null.
		SimpleDateFormat df = new SimpleDateFormat(format);
		Date returnDate = null;
		try {
			returnDate = df.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnDate;
	}
	
	public static String format(Date date, String format){
		// A null date gives an empty string rather than an exception.
		if(date==null){
			return "";
		}
		// Formats in the JVM default zone, unlike timestampToDate and getNowTime, which use GMT+8.
		SimpleDateFormat df=new SimpleDateFormat(format);
		String returnDateStr=df.format(date);
		return returnDateStr;
	}
	
	/**
	 * 
	 * <p>功能描述：获取时间时间戳 。
	 * @param null
	 * @return
	 *  返回时间戳
	 */
	public static long dateToTimestamp(Date date) {
		// Milliseconds since the epoch; a null date throws NullPointerException.
		long timestamp = date.getTime();
		return timestamp;
	}
	
	/**
	 * 
	 * <p>功能描述：获取时间时间戳 。
	 * @param null
	 * @return
	 *  返回时间戳
	 */
	public static long dateToTimestamp() {
		return dateToTimestamp(new Date());
	}
	
	/**
	 * 
	 * <p>功能描述：获取时间时间戳 。
	 * @param 标准格式的时间字符串
	 * @return
	 *  返回时间戳
	 */
	public static long dateToTimestamp(String dateStr) {
		// Uses the fixed pattern yyyy-MM-dd HH:mm:ss, parsed in the JVM default zone.
		return dateToTimestamp(dateStr, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * 
	 * <p>功能描述：获取时间时间戳 。
	 * @param dateStr：标准格式的时间字符串
	 *             format：时间格式化
	 * @return
	 *  返回时间戳
	 */
	public static long dateToTimestamp(String dateStr, String format) {
		SimpleDateFormat sd = new SimpleDateFormat(format);
		Date day = null;
		try {
			day = sd.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing failed, day is still null, so this call throws NullPointerException after the
		// stack trace is printed.
		return dateToTimestamp(day);
	}
	
	/**
	 * 
	 * <p>功能描述：将时间戳转为时间 。
	 * @param null
	 * @return
	 *  返回时间:yyyy-MM-dd HH:mm:ss格式的时间
	 */
	public static String timestampToDate(long timestamp) {
		return timestampToDate(timestamp, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * 
	 * <p>功能描述：将时间戳转为时间 。
	 * @param timestamp:时间戳
	 *             format：时间格式化
	 * @return
	 *  时间:返回相应格式的时间
	 */
	public static String timestampToDate(long timestamp, String format) {
		SimpleDateFormat sd = new SimpleDateFormat(format);
		// The output is in GMT+8 whatever the server zone, so the same timestamp can read
		// differently from format(Date, String).
		sd.setTimeZone(TimeZone.getTimeZone(GMT_CN));  
		Date date = new Date(timestamp);
		String dateStr = sd.format(date);
		return dateStr;
	}
	
	/**
	 * 
	 * <p>功能描述：获取当前服务器时间 </p>
	 * @param null
	 * @return
	 *  返回当前时间
	 */
	public static String getNowTime(String format){
		SimpleDateFormat df=new SimpleDateFormat(format);
		// Formatting in GMT+8 fixes "today" for every range builder that calls this.
		df.setTimeZone(TimeZone.getTimeZone(GMT_CN));  
		String dateStr=df.format(new Date());
		return dateStr;
	}
	
	/**
	 * 
	 * <p>功能描述：获取当前服务器时间 </p>
	 * @param null
	 * @return
	 *  返回当前时间
	 */
	public static String getNowTime(){
		return getNowTime(FORMAT_DEFAULT_DATE_TIME);
	}
	
	/**
	 * 
	 * <p>功能描述：日期与当前时间的差。date早于当前時間 返回负数 相反 返回正数 相等返回0</p>
	 * <p>1：指定時間大於当前時間</p>
	 * <p>0：指定時間和当前時間相等</p>
	 * <p>-1：指定時間小於当前時間 </p>
	 * @param
	 * @return
	 *  负数 0 正数
	 */
	public static int compareDateWithNow(Date date) {
		// Returns only -1, 0 or 1, never the size of the difference, compared to the millisecond.
		long nowDate = dateToTimestamp(new Date());// 当前时间
		long inDate = dateToTimestamp(date);
		if (inDate > nowDate) {
			return 1;
		} else if (inDate < nowDate) {
			return -1;
		} else {
			return 0;
		}
	}
	
	/**
	 * 
	 * <p>功能描述：日期减去指定日期 。firstDate早于secondDate時間 返回负数 相反 返回正数 相等返回0</p>
	 * <p>1：firstDate大於secondDate</p>
	 * <p>0：firstDate和secondDate相等</p>
	 * <p>-1：firstDate小於secondDate </p>
	 * @param firstDate、secondDate：yyyy-MM-dd HH:mm:ss格式的时间
	 * @return
	 *  负数 0 正数
	 */
	public static int compareDateWithDate(String firstDate,String secondDate) {
		// Both strings must match yyyy-MM-dd HH:mm:ss; an unparsable one leads to a
		// NullPointerException through dateToTimestamp.
		long secondTime = dateToTimestamp(secondDate);
		long firstTime = dateToTimestamp(firstDate);
		if (firstTime > secondTime) {
			return 1;
		} else if (firstTime < secondTime) {
			return -1;
		} else {
			return 0;
		}
	}

	private static int getCalendarIndex(int calendarIndex) {
		// A new GregorianCalendar starts at the current instant, so the field is the current value
		// as seen in GMT+8.
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone(GMT_CN));
		return calendar.get(calendarIndex);
	}

	private static int setCalendarTimeAndGetIndex(String dateStr, String format, int calendarIndex) {
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone(GMT_CN));
		Date date = null;
		// If either argument is null, the current time is used instead of parsing.
		if (dateStr != null && format != null) {
			// The string is parsed in the JVM default zone, but the field is read from a GMT+8
			// calendar; a failed parse yields null and setTime then throws.
			date = parse(dateStr, format);
		} else {
			date = new Date();
		}
		calendar.setTime(date);
		int value = calendar.get(calendarIndex);
		return value;
	}

	private static int setCalendarTimeAndGetIndex(int year, int month, int day, int calendarIndex) {
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone(GMT_CN));
		// month is 1-based here and converted to Calendar's 0-based month. The calendar is
		// lenient, so month 13 or day 0 roll over, and the time of day stays at the current time.
		calendar.set(year, month - 1, day);
		int value = calendar.get(calendarIndex);
		return value;
	}

	// 获得年
	public static int getNowYear() {
		return getCalendarIndex(Calendar.YEAR);
	}

	// 获得月
	public static int getNowMonth() {
		int month = getCalendarIndex(Calendar.MONTH);
		// Calendar.MONTH is 0-based, so January reads as 0 and becomes 1.
		month = month + 1;
		return month;
	}

	// 获得天
	public static int getNowDay() {
		return getCalendarIndex(Calendar.DAY_OF_MONTH);
	}

	// 获得小时
	public static int getNowHour() {
		return getCalendarIndex(Calendar.HOUR_OF_DAY);
	}

	// 获得分钟
	public static int getNowMinute() {
		return getCalendarIndex(Calendar.MINUTE);
	}

	// 获得秒
	public static int getNowSecond() {
		return getCalendarIndex(Calendar.SECOND);
	}

	// 获得当月的最后一天，即当月的天数
	public static int getLastDayOfMonth() {
		int lastDay = getLastDayOfMonth(null, null);
		return lastDay;
	}

	public static int getLastDayOfMonth(String dateStr, String format) {
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone(GMT_CN));
		// The -1 is overwritten in both branches.
		int lastDay = -1;
		if (dateStr != null && format != null) {
			Date date = parse(dateStr, format);
			// 日期按服务器时区解析，月份也按服务器时区取
			calendar.setTimeZone(TimeZone.getDefault());
			calendar.setTime(date);
			// getActualMaximum gives the true length of the parsed month, for example 29 for a
			// leap-year February.
			lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		} else {
			// With no input, the current month as seen in GMT+8 is measured.
			lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		return lastDay;
	}

	public static int getLastDayOfMonth(int year, int month) {
		// A single-digit month such as 3 still parses against yyyy/MM, because SimpleDateFormat
		// ignores the count of number letters when parsing fields that separators divide.
		String dateStr = year + "/" + month;
		return getLastDayOfMonth(dateStr, FORMAT_YEAR_MONTH);
	}

	// 获得月份中的第几周
	public static int getWeekOfMonth() {
		return getWeekOfMonth(null, null);
	}

	public static int getWeekOfMonth(String dateStr, String format) {
		return setCalendarTimeAndGetIndex(dateStr, format, Calendar.WEEK_OF_MONTH);
	}

	public static int getWeekOfMonth(int year, int month, int day) {
		return setCalendarTimeAndGetIndex(year, month, day, Calendar.WEEK_OF_MONTH);
	}

	// 一个星期的第几天（星期日为0，星期一为1）
	public static int getDayOfWeek() {
		return getDayOfWeek(null, null);
	}

	public static int getDayOfWeek(String dateStr, String format) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives the 0–6 range that
		// getWeekStartEnd subtracts in days.
		int today = setCalendarTimeAndGetIndex(dateStr, format, Calendar.DAY_OF_WEEK) - 1;
		return today;
	}

	public static int getDayOfWeek(int year, int month, int day) {
		int today = setCalendarTimeAndGetIndex(year, month, day, Calendar.DAY_OF_WEEK) - 1;
		return today;
	}

	public static int getDayOfYear() {
		return getDayOfYear(null, null);
	}

	public static int getDayOfYear(String dateStr, String format) {
		int today = setCalendarTimeAndGetIndex(dateStr, format, Calendar.DAY_OF_YEAR);
		return today;
	}

	public static int getDayOfYear(int year, int month, int day) {
		int today = setCalendarTimeAndGetIndex(year, month, day, Calendar.DAY_OF_YEAR);
		return today;
	}

	public static int getDayOfYear(Date date) {
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone(GMT_CN));
		// A null date leaves the calendar at the current time in GMT+8.
		if (date != null) {
			calendar.setTime(date);
		}
		int value = calendar.get(Calendar.DAY_OF_YEAR);
		return value;
	}

	public static int getCountDayWithNow(Date date) {
		// Now is passed first, so a future date gives a positive count and a past date a negative
		// one.
		return getCountDayBetweenDayAndDay(new Date(), date);
	}

	public static int getCountDayWithNow(String dateStr, String format) {
		Date date = parse(dateStr, format);
		return getCountDayBetweenDayAndDay(new Date(), date);
	}

	public static int getCountDayWithNow(int year, int month, int day) {
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone(GMT_CN));
		// Only year, month and day are set, so the current time of day is kept and the count
		// reflects that offset.
		calendar.set(year, month - 1, day);
		Date nextDate = calendar.getTime();
		return getCountDayBetweenDayAndDay(new Date(), nextDate);
	}

	/**
	 * 86,400,000 milliseconds; the product fits in int before it is widened to long.
	 */
	private static final long DAY_TIMESTAMP = 24 * 60 * 60 * 1000;// 每天的时间戳差


	public static int getCountDayBetweenDayAndDay(Date prevDate, Date nextDate) {
		long prevTimestamp = prevDate.getTime();
		long nextTimestamp = nextDate.getTime();
		// 如果两个日期一样，时间戳为0，差值为0
		long countTimestamp = nextTimestamp - prevTimestamp;
		// Integer division truncates toward zero, so 47 hours gives 1 and -47 hours gives -1;
		// dates are not aligned to midnight first.
		int count = (int) (countTimestamp / DAY_TIMESTAMP);
		return count;
	}

	public static int getCountDayBetweenDayAndDay(String prevDateStr, String nextDateStr, String format) {
		Date prevDate = parse(prevDateStr, format);
		Date nextDate = parse(nextDateStr, format);
		return getCountDayBetweenDayAndDay(prevDate, nextDate);
	}

	/**
	 * date1,date2两个日期之间的日期,步进类型为field,步进值为intervel,返回SimpleDateFormat定义的sdf格式的日期序列
	 */
	public static String[] dateT(Date beforeDate, Date afterDate, SimpleDateFormat simpleDateFormat, int field,
            int intervel) {
		List<String> list = new ArrayList<String>();
		Calendar beforeCalendar = getCalendar(beforeDate);// 开始时间
		Calendar afterCalendar = getCalendar(afterDate);// 结束时间
		// Both ends are included. Example: Calendar.DATE with step 1 from day 1 to day 3 gives
		// three strings, and beforeDate after afterDate gives an empty array; the step must be
		// positive for the loop to end.
		while (beforeCalendar.compareTo(afterCalendar) <= 0) {
			list.add(simpleDateFormat.format(beforeCalendar.getTime()));
			beforeCalendar.add(field, intervel);
		}
		return list.toArray(new String[0]);
	}

	public static Calendar getCalendar(Date date) {
		// Uses the JVM default zone and locale.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	public static Date getDateBeforeDays(String days) {
		// A non-numeric days value throws NumberFormatException; a negative value moves forward in
		// time.
		int daysNumber = Integer.parseInt(days);
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		Date beginDate = new Date();
		// 定义一个Calendar
		Calendar date = Calendar.getInstance();
		// 设置date为当前时间
		date.setTime(beginDate);
		// 把date的天数向前偏移指定的天数
		date.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH)
				- daysNumber);
		// The lenient calendar resolves an out-of-range day. Example: day 3 minus 5 is -2, which
		// rolls back into the previous month, five days earlier. Formatting then parsing
		// yyyy-MM-dd truncates the result to midnight in the default zone.
		try {
			beginDate = sdf.parse(sdf.format(date.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return beginDate;
	}

	/**
	 * 将秒数格式化为 HH:mm:ss，小时数可超过24
	 */
	public static String formatDuring(long mss) {
		String result = "";
		// Zero returns early, though the general path below gives the same text.
		if (mss == 0) {
			return "00:00:00";
		}
		// mss is in seconds. Whole days are folded into hours, so 90061 gives days 1, hours 1,
		// minutes 1, seconds 1, then 25 hours, giving "25:01:01".
		long days = mss / 86400;
		long hours = (mss % 86400) / 3600;
		long minutes = (mss % 3600) / 60;
		long seconds = mss % 60;
		if (days > 0) {
			hours = hours + days * 24;
		}
		String h = "";
		String m = "";
		String s = "";
		if (hours < 10) {
			h = "0" + hours;
		} else {
			h = String.valueOf(hours);
		}
		if (minutes < 10) {
			m = "0" + minutes;
		} else {
			m = String.valueOf(minutes);
		}
		if (seconds < 10) {
			s = "0" + seconds;
		} else {
			s = String.valueOf(seconds);
		}
		result =  h + ":" + m
				+ ":" + s;
		return result;
	}

	public static String getNow(String destFormatString){

        // A null pattern returns null instead of throwing; otherwise this behaves like
        // getNowTime(String).
        if(null == destFormatString){
            return null;
        }

        SimpleDateFormat df = new SimpleDateFormat(destFormatString);
        df.setTimeZone(TimeZone.getTimeZone(GMT_CN));
        return df.format(new Date());

    }

	public static List<String> getEveryDayByTwoDays(String beginDateString,String endDateString){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		List<String> returnStr=new ArrayList<String>();

		try {
            Date dateOne = dateFormat.parse(beginDateString);  
	        Date dateTwo = dateFormat.parse(endDateString);  
	        Calendar calendarFirst = Calendar.getInstance();
	        calendarFirst.setTime(dateOne);

	        Calendar secondCalendar = Calendar.getInstance();
	        secondCalendar.setTime(dateTwo);
	        // The end is pushed one day later so the strict before() test still includes the end
	        // date itself.
	        secondCalendar.add(Calendar.DATE, 1);
	        while(calendarFirst.getTime().before(secondCalendar.getTime())){
	        	returnStr.add(dateFormat.format(calendarFirst.getTime()));
	            calendarFirst.add(Calendar.DATE, 1);
	        }

			}catch (Exception e) {
			// On a parse failure the list collected so far, empty here, is returned; an end before
			// the begin also gives an empty list.
			e.printStackTrace();
		}

		return returnStr;

	}

	/**
	 * 获取当前时间戳（秒）
	 * 
	 * @return
	 */
	public static String getTimeStamp() {
		// Seconds since the epoch as a string, independent of time zone.
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

}
