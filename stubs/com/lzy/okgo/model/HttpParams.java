/*
 * Stand-in for OkGo's HttpParams: text values and files of one request, each by name.
 */
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    private final Map<String, String> texts = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public void put(String name, String value) {
        texts.put(name, value);
    }

    public void put(String name, File file) {
        files.put(name, file);
    }

    public Map<String, String> getTexts() {
        return texts;
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
