package com.github.lanrato.spring.sqltpl.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类路径目录中的 SQL XML 资源
 */
public class FileResource implements Resource {

    private final File file;

    /**
     * Wraps an XML file that sits in a folder on the classpath.
     */
    public FileResource(File file) {
        this.file = file;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public File getFile() {
        return file;
    }
}
