/*
 * Holds a SqlTplResourceLoader and forwards to it: getSql passes an SQL id and parameter map to
 * the loader's renderSql, and getOriginalTemplate returns the loader's template text for that id.
 */
package com.github.lanrato.spring.sqltpl;

import java.util.Map;

/**
 * SQl模板操作类
 */
public class SqlTplHolder {


    SqlTplResourceLoader sqlTplResourceLoader;


    public SqlTplHolder(SqlTplResourceLoader sqlTplResourceLoader) {
        this.sqlTplResourceLoader = sqlTplResourceLoader;
    }


    /**
     * 获取SQL
     *
     * @param id    SQL ID
     * @param param 渲染参数
     * @return 渲染后的SQL
     */
    public String getSql(String id, Map<String, Object> param) {
        return sqlTplResourceLoader.renderSql(id, param);
    }


    public String getOriginalTemplate(String id) {
        return sqlTplResourceLoader.getSqlTemplate(id);
    }

}
