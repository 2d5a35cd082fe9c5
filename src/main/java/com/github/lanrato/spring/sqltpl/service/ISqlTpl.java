/*
 * Beans annotated with SqlXml implement this to receive their SqlTplHolder from the
 * post-processor.
 */
package com.github.lanrato.spring.sqltpl.service;

import com.github.lanrato.spring.sqltpl.SqlTplHolder;

/**
 * Sql模板接口
 */
public interface ISqlTpl {

    void setSqlTpl(SqlTplHolder sqlTplHolder);

    SqlTplHolder getSqlTplHolder();
}
