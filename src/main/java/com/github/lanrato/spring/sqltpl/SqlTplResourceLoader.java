package com.github.lanrato.spring.sqltpl;

import com.github.lanrato.spring.sqltpl.exception.SqlTemplateXmlNotFoundError;
import com.github.lanrato.spring.sqltpl.resource.Resource;
import com.github.lanrato.spring.sqltpl.service.ISqlTemplteEngine;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * SQL XML 加载类：读取一个文件中的全部模板，并交给模板引擎渲染
 */
public class SqlTplResourceLoader {

    private static final String SQL = "sql";
    private static final String ID = "id";

    private final Map<String, String> sqlTemplates = new HashMap<>();
    private final ISqlTemplteEngine sqlTemplteEngine;

    /**
     * Reads every {@code <sql id="...">} of the resource once.
     *
     * @throws SqlTemplateXmlNotFoundError when the file cannot be read or parsed
     */
    public SqlTplResourceLoader(Resource resource, ISqlTemplteEngine sqlTemplteEngine) {
        this.sqlTemplteEngine = sqlTemplteEngine;
        try (InputStream in = resource.getInputStream()) {
            NodeList sqls = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName(SQL);
            for (int i = 0; i < sqls.getLength(); i++) {
                Element sql = (Element) sqls.item(i);
                sqlTemplates.put(sql.getAttribute(ID), sql.getTextContent().trim());
            }
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new SqlTemplateXmlNotFoundError(e);
        }
    }

    /**
     * Returns the template for the id as the XML holds it.
     */
    public String getSqlTemplate(String id) {
        return sqlTemplates.get(id);
    }

    /**
     * Renders the template for the id with the parameters through the engine.
     */
    public String renderSql(String id, Map<String, Object> param) {
        return sqlTemplteEngine.render(getSqlTemplate(id), param);
    }
}
