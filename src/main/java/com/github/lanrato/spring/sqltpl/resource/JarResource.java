package com.github.lanrato.spring.sqltpl.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * jar 包中的 SQL XML 资源
 */
public class JarResource implements Resource {

    private final File file;
    private final URL url;

    /**
     * Keeps the jar that holds the XML and the {@code jar:} URL of its entry.
     */
    public JarResource(File file, URL url) {
        this.file = file;
        this.url = url;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return url.openStream();
    }

    @Override
    public File getFile() {
        return file;
    }
}
