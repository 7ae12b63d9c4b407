/*
 * Catches exceptions thrown from any controller and turns each into a response body map built by
 * ReturnInfo, logging the exception with its stack trace.
 */
package com.pririra.customization.aspect;

import com.pririra.customization.ReturnInfo;
import com.pririra.customization.exception.TokenException;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class ExceptionAspect {

	private final static Logger LOG = LoggerFactory.getLogger(ExceptionAspect.class);
	

	/**
	 * Spring picks the most specific matching handler, so a TokenException ends up here and not in
	 * the catch-all below.
	 */
	@ResponseBody
	@ExceptionHandler(value = TokenException.class)
	public Map handleTokenException(Exception e) {
		LOG.error("Token is invaild...", e);
		return ReturnInfo.GenInternalsErrorEvent("Token is invaild");
	}

	@ResponseBody
	@ExceptionHandler(value = Exception.class)
	public Map handleException(Exception e) {
		LOG.error("Internal Server Error...", e);
		return ReturnInfo.GenInternalsErrorEvent("Internal Server Error");
	}

}
