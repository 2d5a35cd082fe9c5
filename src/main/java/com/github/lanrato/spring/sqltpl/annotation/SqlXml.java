package com.github.lanrato.spring.sqltpl.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SQL XML 注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface SqlXml {

    /**
     * XML文件名称，为空时使用类名.xml
     *
     * @return XML文件名称
     */
    String value() default "";

}
