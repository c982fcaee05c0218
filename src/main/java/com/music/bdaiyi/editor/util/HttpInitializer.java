package com.music.bdaiyi.editor.util;

import android.app.Application;

import com.music.bdaiyi.editor.entity.ApiConfig;

import i.f.i.s;

/**
 * Points the app's HTTP traffic at its servers. The setting is the Java system property
 * {@value #BASE_URL_PROPERTY}, a base address ending in a slash, for example
 * {@code -Deditor.baseUrl=http://127.0.0.1:8089/m/}. When it is given, the config and policy API,
 * the policy pages, OssUploader's uploads (base + "oss/") and the recognition task API
 * (base + "asr") all go to that address, which the stand-in server in stubs/server answers.
 * Without it the addresses the code names are used: ApiConfig.baseUrl and
 * https://asr.tencentcloudapi.com. init reads the setting, so it has to be set before the
 * Application is created (or init called again).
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
