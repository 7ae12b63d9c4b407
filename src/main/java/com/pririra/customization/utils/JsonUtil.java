package com.pririra.customization.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Json 转换相关工具类
 * 
 */
public class JsonUtil {

    /**
     * Any exception during parsing counts as invalid JSON; the parsed value is only used for this
     * check and then discarded.
     */
    public static boolean checkString2Json(String jsonString){
        try{
            JSON.parse(jsonString);  
        }catch(Exception e){  
            return false;
        }
        return true;
    }

	public static void main(String[] args) {
		
	}
	
	
	/**
	 * 生成Json 字符串
	 * 
	 * @param obj
	 * @return
	 */
	public static String toJsonString(Object obj) {
		// Uses fastjson's default date format, so Date fields are written as formatted strings,
		// not millisecond timestamps.
		return toJsonString(obj, JSON.DEFFAULT_DATE_FORMAT);
	}
	
	/**
	 * 生成Json 字符串
	 * 
	 * @param obj
	 * @return
	 */
	public static String toJsonString(Object obj,String dateFormat) {
		// WriteDateUseDateFormat is what makes dateFormat apply to every Date in the object graph.
		return JSON.toJSONStringWithDateFormat(obj,dateFormat,SerializerFeature.WriteDateUseDateFormat);
	}

	/**
	 * 序列化对象
	 * 
	 * @param objs
	 * @return
	 */
	public static String toJsonString(Object[] objs) {
		// The true argument turns on pretty printing, and unlike the other overloads no date
		// format is forced here.
		return JSON.toJSONString(objs, true);
	}

	/**
	 * 序列化集合
	 * 
	 * @param collection
	 * @return
	 */
	public static String toJsonString(Collection<?> collection) {
		return toJsonString(collection,JSON.DEFFAULT_DATE_FORMAT);
	}

	/**
	 * 序列化集合
	 * 
	 * @param collection
	 * @return
	 */
	public static String toJsonString(Collection<?> collection,String dateFormat) {
		return JSON.toJSONStringWithDateFormat(collection,dateFormat, SerializerFeature.WriteDateUseDateFormat);
	}

	/**
	 * 序列化集合
	 * 
	 * @param map
	 * @return
	 */
	public static String toJsonString(Map<?, ?> map) {
		return toJsonString(map,JSON.DEFFAULT_DATE_FORMAT);
	}

	/**
	 * 序列化集合
	 * 
	 * @param map
	 * @return
	 */
	public static String toJsonString(Map<?, ?> map,String dateFormat) {
		return JSON.toJSONStringWithDateFormat(map,dateFormat,SerializerFeature.WriteDateUseDateFormat);
	}

	/**
	 * 将json 字符串转换对象
	 * @param <T>
	 * 
	 * @param json
	 * @param entityClazz
	 *            return
	 */
	public static <T> T parseObject(String json, Class<T> entityClazz) {
		return JSON.parseObject(json,entityClazz);
	}
	

	/**
	 * 将json 字符串转换集合
	 * 
	 * @param json
	 * @param entityClazz
	 *            return
	 */
	public static <T> List<T> parseList(String json, Class<T> entityClazz) {
		List<T> objList = JSON.parseArray(json, entityClazz);
		return objList;
	}

	/**
	 * 将json 字符串转换集合
	 * 
	 * @param json
	 * @param type
	 * @return
	 */
	public static <T> List<T> parseList(String json, TypeReference<List<T>> type) {
		// The TypeReference carries the element type past erasure, so nested generic elements are
		// built as T rather than as plain JSON objects.
		List<T> objList = JSON.parseObject(json, type);
		return objList;
	}
	

	/**
	 * 将json 字符串转换集合
	 * 
	 * @param <K>
	 * 
	 * @param json
	 * @return
	 */
	public static <K, V> Map<K, V> parseMap(String json) {
		// The result is cast without checking K and V, so a wrong type shows up only where an
		// entry is read.
		Map<K, V> objMap = (Map) JSON.parseObject(json);
		return objMap;
	}


	/**
	 * 将json 字符串转换集合
	 * 
	 * @param <K>
	 * 
	 * @param json
	 * @param type
	 * @return
	 */
	public static <K, V> Map<K, V> parseMap(String json, TypeReference<Map<K, V>> type) {
		Map<K, V> objMap = JSON.parseObject(json, type);
		return objMap;
	}
	

}
