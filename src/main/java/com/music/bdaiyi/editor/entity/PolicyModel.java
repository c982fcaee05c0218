/*
 * Carries a code, a message and a nested content holder in public fields, with named code values
 * 0, 200 and 1.
 */
package com.music.bdaiyi.editor.entity;

public class PolicyModel {
    static public final int ERRORCODE = 0;
    static public final int SUCCESSCODE = 200;
    static public final int USEREXISTCODE = 1;

    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
