/*
 * Wraps a status code, a message and a nested policy object; msg and obj start non-null, so getObj
 * works before any setter unless setObj(null) is called.
 */
package com.music.bdaiyi.editor.entity;

public final class PolicyInfoModel {
    private int code;
    private String msg = "";
    private PolicyInfoObjModel obj = new PolicyInfoObjModel();

    public final int getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final PolicyInfoObjModel getObj() {
        return this.obj;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setObj(PolicyInfoObjModel obj) {
        this.obj = obj;
    }

    /**
     * Embeds obj's own toString, which prints only its pageUrl.
     */
    public String toString() {
        return "PolicyInfoModel(code=" + this.code + ", msg='" + this.msg + "', obj=" + this.obj + ')';
    }
}
