/*
 * Boot entry point for the demo app; component scanning starts from this package.
 */
package cn.velnonia.commons.demo;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Demo 启动类
 *
 */
@SpringBootApplication
public class CommonsDemoApplication {

    public static void main(String[] args) {
        SpringApplication.run(CommonsDemoApplication.class, args);
    }
}
