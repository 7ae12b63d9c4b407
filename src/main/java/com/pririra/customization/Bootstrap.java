/*
 * Starts the Spring Boot application with component scanning and auto-configuration, and switches
 * on annotation-driven transactions and scheduled tasks for the beans it finds.
 */
package com.pririra.customization;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication
@EnableTransactionManagement
@EnableScheduling
public class Bootstrap {
    public static void main(String args[]) throws Exception {
        SpringApplication.run(Bootstrap.class, args);
    }
}
