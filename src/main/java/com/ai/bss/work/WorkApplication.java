/*
 * Boots Spring with component, entity and JPA-repository scanning over all of com.ai.bss, which
 * registers the service beans that ApiController looks up.
 */
package com.ai.bss.work;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@SpringBootApplication(scanBasePackages = "com.ai.bss")
@EntityScan("com.ai.bss")
@EnableJpaRepositories("com.ai.bss")
public class WorkApplication {
    public static void main(String[] args) {
        SpringApplication.run(WorkApplication.class, args);
    }
}
