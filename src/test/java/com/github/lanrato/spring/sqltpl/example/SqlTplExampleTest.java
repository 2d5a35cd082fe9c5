/*
 * Starts Spring contexts from SqlTplExample and checks where a DAO gets its findUsers template:
 * from the XML beside its class, from a file the annotation names, or from inside a jar when the
 * DAO class itself is loaded from that jar. A DAO with no XML, or with a named XML that fails to
 * load, must stop the context at startup with a BeanCreationException.
 */
package com.github.lanrato.spring.sqltpl.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.lanrato.spring.sqltpl.SqlTplHolder;
import com.github.lanrato.spring.sqltpl.SqlXmlBeanPostProcessor;
import com.github.lanrato.spring.sqltpl.annotation.SqlXml;
import com.github.lanrato.spring.sqltpl.exception.SqlTemplateXmlNotFoundError;
import com.github.lanrato.spring.sqltpl.service.ISqlTpl;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.util.StreamUtils;

public class SqlTplExampleTest {

    /**
     * FreeMarker text: name?? is true only when name is present, and :name stays literal in the
     * output.
     */
    private static final String TEMPLATE = "select id, name from user<#if name??> where name = :name</#if>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @SqlXml("UserDao.xml")
    static class NamedDao extends UserDao {
    }

    /**
     * Has no XML of its own; starting a context with it must fail with a message naming
     * /MissingDao.xml.
     */
    static class MissingDao extends UserDao {
    }

    @SqlXml("Broken.xml")
    static class BrokenDao extends UserDao {
    }

    /**
     * Checks both branches: an empty map drops the where clause, and name = ann adds it while
     * leaving :name unreplaced.
     */
    private static void assertTemplates(SqlTplHolder holder) {
        assertEquals(TEMPLATE, holder.getOriginalTemplate(SqlTplExample.FIND_USERS));
        assertEquals("select id, name from user", holder.getSql(SqlTplExample.FIND_USERS, Collections.emptyMap()));
        assertEquals("select id, name from user where name = :name",
                holder.getSql(SqlTplExample.FIND_USERS, Collections.singletonMap("name", "ann")));
    }

    /**
     * An AssertionError is not a BeanCreationException, so a context that starts fails the test
     * instead of being returned; try-with-resources closes it either way.
     */
    private static BeanCreationException startFailure(Class<?> beanClass) {
        try (AnnotationConfigApplicationContext ignored = new AnnotationConfigApplicationContext(SqlTplExample.class,
                beanClass)) {
            throw new AssertionError("context started");
        } catch (BeanCreationException e) {
            return e;
        }
    }

    @Test
    public void daoGetsTemplatesFromXmlBesideItsClass() {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SqlTplExample.class)) {
            assertTemplates(context.getBean(UserDao.class).getSqlTplHolder());
        }
    }

    @Test
    public void annotationValueNamesTheXml() {
        // The example's UserDao bean is registered here too, so only getBean(NamedDao.class)
        // resolves to a single bean.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SqlTplExample.class,
                NamedDao.class)) {
            assertTemplates(context.getBean(NamedDao.class).getSqlTplHolder());
        }
    }

    @Test
    public void missingOrMalformedXmlFailsTheContext() {
        assertTrue(startFailure(MissingDao.class).getMostSpecificCause().getMessage().contains("/MissingDao.xml"));
        // The loader wraps read and parse failures in SqlTemplateXmlNotFoundError, so that error
        // must appear in the cause chain.
        assertTrue(startFailure(BrokenDao.class).contains(SqlTemplateXmlNotFoundError.class));
    }

    @Test
    public void daoInJarGetsTemplatesFromTheJar() throws Exception {
        File jar = folder.newFile("dao.jar");
        // Resource names use slashes, e.g. com/github/lanrato/spring/sqltpl/example/UserDao, which
        // gives the .class and .xml entries copied from the test classpath.
        String path = UserDao.class.getName().replace('.', '/');
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
            for (String entry : new String[] {path + ".class", path + ".xml"}) {
                out.putNextEntry(new JarEntry(entry));
                try (InputStream in = getClass().getClassLoader().getResourceAsStream(entry)) {
                    StreamUtils.copy(in, out);
                }
            }
        }
        // Child-first for the DAO and its XML only, so both come from the jar.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Every other class goes to the parent, so ISqlTpl and SqlTplHolder stay the
                // test's own classes and the cast below works.
                return UserDao.class.getName().equals(name) ? findClass(name) : super.loadClass(name, resolve);
            }

            @Override
            public URL getResource(String name) {
                // Resources are looked up only in the jar, never in the parent.
                return findResource(name);
            }
        }; AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SqlTplExample.class)) {
            Class<?> klass = loader.loadClass(UserDao.class.getName());
            // Proves the DAO class came from the jar and not from the test classes.
            assertEquals(jar.toURI().toURL(), klass.getProtectionDomain().getCodeSource().getLocation());
            ISqlTpl dao = (ISqlTpl) klass.getDeclaredConstructor().newInstance();
            // The jar-loaded DAO is not a bean, so the context's post-processor is called on it
            // directly.
            context.getBean(SqlXmlBeanPostProcessor.class).postProcessBeforeInitialization(dao, "jarDao");
            assertTemplates(dao.getSqlTplHolder());
        }
    }
}
