/*
 * Holds a base address and two relative request paths as shared string constants.
 */
package com.music.bdaiyi.editor.entity;

public class ApiConfig {
    public static final String baseUrl = "http://203.0.113.10/m/";
    public static final String queryConfigByKey = "api/queryConfigByKey";
    public static final String getPolicyInfo = "api/getPolicyInfo";
}
