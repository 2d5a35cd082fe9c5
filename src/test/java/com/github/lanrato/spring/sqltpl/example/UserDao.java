package com.github.lanrato.spring.sqltpl.example;

import com.github.lanrato.spring.sqltpl.SqlTplHolder;
import com.github.lanrato.spring.sqltpl.annotation.SqlXml;
import com.github.lanrato.spring.sqltpl.service.ISqlTpl;

/**
 * Example DAO: its templates come from UserDao.xml in the same package.
 */
@SqlXml
public class UserDao implements ISqlTpl {

    private SqlTplHolder sqlTplHolder;

    @Override
    public void setSqlTpl(SqlTplHolder sqlTplHolder) {
        this.sqlTplHolder = sqlTplHolder;
    }

    @Override
    public SqlTplHolder getSqlTplHolder() {
        return sqlTplHolder;
    }
}
