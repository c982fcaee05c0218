package com.music.bdaiyi.editor.util;

import android.app.Application;

import com.music.bdaiyi.editor.entity.ApiConfig;

import i.f.i.s;

/**
 * Points the app's HTTP traffic at its servers. The system property {@value #BASE_URL_PROPERTY}
 * (a base address ending in "/") replaces the addresses the code names: ApiConfig.baseUrl for the
 * API, policy pages and uploads, and the recognition task API (then base + "asr"). init reads it,
 * so it is set before the Application is created.
 */
public final class HttpInitializer {
    public static final String BASE_URL_PROPERTY = "editor.baseUrl";
    private static final String ASR_URL = "https://asr.tencentcloudapi.com";

    private static String baseUrl = ApiConfig.baseUrl;
    private static String asrUrl = ASR_URL;

    private HttpInitializer() {
    }

    public static void init(Application app) {
        String setting = System.getProperty(BASE_URL_PROPERTY);
        baseUrl = setting != null ? setting : ApiConfig.baseUrl;
        asrUrl = setting != null ? setting + "asr" : ASR_URL;
        s.setBaseUrl(baseUrl);
    }

    /** The base address relative API paths and policy page paths are resolved against. */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /** The address of the speech-recognition task API. */
    public static String getAsrUrl() {
        return asrUrl;
    }
}
