/*
 * Carries a response of a status code, a message, a string-to-string map and two integer fields,
 * each exposed through a plain getter and setter pair; the constants name the code values 0, 200
 * and 1.
 */
package com.music.bdaiyi.editor.entity;

import java.util.Map;

public class AdConfigModel {
    static public final int ERRORCODE = 0;
    static public final int SUCCESSCODE = 200;
    static public final int USEREXISTCODE = 1;

    private int closeAd;
    private int code;
    private String msg;
    /**
     * Stays null until setObj is called, so callers must check it before any lookup.
     */
    private Map<String, String> obj;
    private int vacation;

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
