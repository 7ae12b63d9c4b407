/*
 * Keeps the Spring context in a static field when Spring sets it on this component, so code that
 * is not a bean can look beans up by name. The static accessors return null or throw until that
 * callback has run.
 */
package com.pririra.customization.core;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 容器上下文配置
 */
@Component
public class ApplicationContextConfig implements ApplicationContextAware {

    /**
     * 应用程序上下文对象
     */
    private static ApplicationContext applicationContext;

    /**
     * 获取应用程序上下文
     */
    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        ApplicationContextConfig.applicationContext = applicationContext;
    }

    /**
     * 根据bean名字获取工厂中指定bean 对象
     *
     * @param beanName bean名字
     * @return Object 返回对象
     */
    public static Object getBean(String beanName) {
        // Throws NullPointerException before the context is set; Spring throws
        // NoSuchBeanDefinitionException for an unknown name.
        return applicationContext.getBean(beanName);
    }
}
