/*
 * Requires a valid request header token for every controller method not marked @IgnoreSecurity.
 * The class registers itself as its own interceptor, and a failed BaseTokenManager check throws
 * TokenException instead of returning false, leaving the reply to whatever handles that exception.
 */
package com.pririra.customization.authorization;

import com.pririra.customization.annotation.IgnoreSecurity;
import com.pririra.customization.exception.TokenException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 安全检查：未标注 @IgnoreSecurity 的接口须在请求头 token 中带上登录得到的有效 token
 */
@Component
public class SecurityInterceptor implements HandlerInterceptor, WebMvcConfigurer {

    @Autowired
    BaseTokenManager baseTokenManager;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Leaving /error out keeps the error dispatch that follows a thrown TokenException from
        // being checked and rejected again.
        registry.addInterceptor(this).excludePathPatterns("/error");
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Other handler types pass unchecked, and annotated methods never reach the token lookup.
        if (handler instanceof HandlerMethod && !((HandlerMethod) handler).hasMethodAnnotation(IgnoreSecurity.class)
                && !baseTokenManager.checkToken(request.getHeader("token"))) {
            throw new TokenException();
        }
        return true;
    }
}
