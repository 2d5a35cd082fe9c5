/*
 * Unchecked error for an SQL template XML that is missing or whose path cannot be decoded.
 */
package com.github.lanrato.spring.sqltpl.exception;

/**
 * SQl模板异常
 */
public class SqlTemplateXmlNotFoundError extends RuntimeException {

    public SqlTemplateXmlNotFoundError(String message) {
        super(message);
    }

    public SqlTemplateXmlNotFoundError(Throwable cause) {
        super(cause);
    }
}
