package com.github.lanrato.spring.sqltpl.annotation;

import com.github.lanrato.spring.sqltpl.SqlXmlBeanPostProcessor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 启用SQL模板支持，注册 SqlXmlBeanPostProcessor
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(SqlXmlBeanPostProcessor.class)
public @interface EnableSqlTpl {

}
