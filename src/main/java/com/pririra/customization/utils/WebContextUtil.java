/*
 * Gets the HTTP request bound to the current thread through Spring's RequestContextHolder.
 */
package com.pririra.customization.utils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * WebContextUtil
 *
 */
public class WebContextUtil {

    /**
     * 返回当前的request对象
     * @return HttpServletRequest
     */
    public static HttpServletRequest getRequest(){
        // Only works on a thread that is handling a web request; on any other thread
        // getRequestAttributes returns null, and this line then throws.
        HttpServletRequest request =
                ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes())
                        .getRequest();
        return request;
    }
}
