/*
 * Turns a template string and a raw parameter map into the final SQL text.
 */
package com.github.lanrato.spring.sqltpl.service;

import java.util.Map;

public interface ISqlTemplteEngine {
    String render(String template, Map params);
}
