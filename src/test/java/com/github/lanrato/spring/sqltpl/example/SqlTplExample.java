/*
 * Runs a Spring context that enables SQL-template support, supplies a UserDao bean and a
 * FreeMarker template engine, then prints the raw findUsers template and the SQL rendered from it.
 * The tests in this package start their contexts from this same configuration and look up the same
 * template id.
 */
package com.github.lanrato.spring.sqltpl.example;

import com.github.lanrato.spring.sqltpl.SqlTplHolder;
import com.github.lanrato.spring.sqltpl.annotation.EnableSqlTpl;
import com.github.lanrato.spring.sqltpl.service.ISqlTemplteEngine;

import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Example application: prints the template of UserDao.xml and the SQL rendered from it.
 */
@Configuration
@EnableSqlTpl
public class SqlTplExample {

    /**
     * Id of the template read from UserDao.xml; the tests use it too.
     */
    static final String FIND_USERS = "findUsers";

    /**
     * The DAO whose holder the post-processor fills.
     */
    @Bean
    public UserDao userDao() {
        return new UserDao();
    }

    /**
     * The engine that the application supplies: FreeMarker.
     */
    @Bean
    public ISqlTemplteEngine sqlTemplteEngine() {
        // One FreeMarker configuration is built per engine bean and shared by every render call.
        freemarker.template.Configuration configuration =
                new freemarker.template.Configuration(freemarker.template.Configuration.VERSION_2_3_32);
        return (template, params) -> {
            try {
                StringWriter sql = new StringWriter();
                // The template text is parsed again on each call, and its output is collected in
                // the writer.
                new Template(null, template, configuration).process(params, sql);
                return sql.toString();
            } catch (IOException | TemplateException e) {
                // Template and I/O failures leave the lambda as an unchecked exception.
                throw new IllegalStateException(e);
            }
        };
    }

    /**
     * Uses the first argument, if there is one, as the parameter {@code name}.
     */
    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SqlTplExample.class)) {
            Map<String, Object> param = new HashMap<>();
            // With no argument the map stays empty; the tests expect findUsers then to render
            // without its where clause.
            if (args.length > 0) {
                param.put("name", args[0]);
            }
            SqlTplHolder holder = context.getBean(UserDao.class).getSqlTplHolder();
            System.out.println(holder.getOriginalTemplate(FIND_USERS));
            System.out.println(holder.getSql(FIND_USERS, param));
        }
    }
}
