/*
 * Stand-in for OkGo's HttpHeaders: the headers of one request by name. Every entry is sent, except
 * those whose value is null.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String name, String value) {
        headers.put(name, value);
    }

    public String get(String name) {
        return headers.get(name);
    }

    /** All entries, null values included; read by the request when it is sent. */
    public Map<String, String> getAll() {
        return headers;
    }
}
