/*
 * Spring bean post-processor that, before each bean is initialized, checks whether the bean
 * implements ISqlTpl and carries SqlXml. If it does, it finds the SQL XML file in the bean class's
 * package on the class path and gives the bean a SqlTplHolder built over that file. The file name
 * is the annotation value, or the class's simple name plus .xml when the value is empty. Files
 * inside a jar are wrapped in JarResource and others in FileResource. Every holder shares one
 * ISqlTemplteEngine, fetched lazily from the application context, so setApplicationContext must
 * have run before any bean is processed.
 */
package com.github.lanrato.spring.sqltpl;

import com.github.lanrato.spring.sqltpl.annotation.SqlXml;
import com.github.lanrato.spring.sqltpl.exception.SqlTemplateXmlNotFoundError;
import com.github.lanrato.spring.sqltpl.resource.FileResource;
import com.github.lanrato.spring.sqltpl.resource.JarResource;
import com.github.lanrato.spring.sqltpl.service.ISqlTemplteEngine;
import com.github.lanrato.spring.sqltpl.service.ISqlTpl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.Assert;

public class SqlXmlBeanPostProcessor implements BeanPostProcessor, ApplicationContextAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(SqlXmlBeanPostProcessor.class);

    private static final String JAR = "jar";
    private static final String XML = ".xml";

    private ApplicationContext applicationContext;
    private ISqlTemplteEngine iSqlTemplteEngine;

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        if (bean instanceof ISqlTpl) {
            ISqlTpl iSqlTpl = (ISqlTpl) bean;
            Class<?> klass = bean.getClass();
            SqlXml sqls = klass.getAnnotation(SqlXml.class);
            if (sqls != null) {
                // SqlXml is @Inherited, so a subclass of an annotated class also matches, but the
                // XML is looked up in the concrete class's own package.
                iSqlTpl.setSqlTpl(getSqlTplHolder(klass, getXmlName(klass), getiSqlTemplteEngine()));
            }
        }
        return bean;
    }

    private ISqlTemplteEngine getiSqlTemplteEngine() {
        // Resolved on first use and cached; getBean throws if the context has no engine bean or
        // more than one.
        if (Objects.isNull(iSqlTemplteEngine)) {
            iSqlTemplteEngine = applicationContext.getBean(ISqlTemplteEngine.class);
        }
        return iSqlTemplteEngine;
    }

    private String getXmlName(Class<?> klass) {
        SqlXml sqls = klass.getAnnotation(SqlXml.class);
        // Example: an empty value on class UserDao gives UserDao.xml, while a non-empty value is
        // used unchanged as a name relative to the package.
        return "".equals(sqls.value()) ? klass.getSimpleName().concat(XML) : sqls.value();
    }


    private SqlTplHolder getSqlTplHolder(Class<?> klass, String fileName, ISqlTemplteEngine sqlTemplteEngine) {
        try {
            // Example: class a.b.UserDao with UserDao.xml gives the class path a/b/UserDao.xml.
            String xmlPath = klass.getPackage().getName().replace(".", "/") + "/" + fileName;
            URL url = klass.getClassLoader().getResource(xmlPath);
            // A missing resource fails here with Assert's IllegalArgumentException, not
            // SqlTemplateXmlNotFoundError.
            Assert.notNull(url, String.format("sqls xml [%s] is not exists!!!", xmlPath));
            if (JAR.equals(url.getProtocol())) {
                // For a jar URL, the jar file is taken from the class's code source location and
                // passed along with the entry URL.
                return new SqlTplHolder(new SqlTplResourceLoader(new JarResource(new File(klass.getProtectionDomain()
                        .getCodeSource().getLocation().getPath()), url), sqlTemplteEngine));
            } else {
                // URL file parts are percent-encoded (a space becomes %20), so the path is decoded
                // with the default charset before the File is built.
                File file = new File(URLDecoder.decode(url.getFile(), Charset.defaultCharset().name()));
                if (!file.exists()) {
                    throw new SqlTemplateXmlNotFoundError(String.format("sqls xml [%s] is not exists!!!", xmlPath));
                }
                return new SqlTplHolder(new SqlTplResourceLoader(new FileResource(file), sqlTemplteEngine));
            }
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("不支持的编码异常", e);
            throw new SqlTemplateXmlNotFoundError(e);
        }

    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

}
