/*
 * Imports the bean definitions in classpath spring-config.xml into the annotation-based context.
 */
package com.pririra.customization.core;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

@Configuration
@ImportResource("classpath:spring-config.xml")
public class ApplicationConfig {
}
