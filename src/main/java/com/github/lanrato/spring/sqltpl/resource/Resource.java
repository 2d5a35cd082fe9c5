/*
 * Source of an SQL XML file, giving its content stream and its backing File.
 */
package com.github.lanrato.spring.sqltpl.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * SQL XML 资源
 */
public interface Resource {

    InputStream getInputStream() throws IOException;

    File getFile();
}
