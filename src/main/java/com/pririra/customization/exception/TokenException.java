package com.pririra.customization.exception;

/**
 * token 无效异常
 */
public class TokenException extends RuntimeException {
}
