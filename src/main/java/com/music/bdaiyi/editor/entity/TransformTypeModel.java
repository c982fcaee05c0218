/*
 * Pairs a type label, fixed once in the constructor, with a cmd string that can be replaced at any
 * time and is null until setCmd is called.
 */
package com.music.bdaiyi.editor.entity;

public final class TransformTypeModel {

    private final String type;

    private String cmd;

    public final String getType() {
        return this.type;
    }


    public final String getCmd() {
        return this.cmd;
    }

    public final void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public TransformTypeModel(String type) {
        this.type = type;
    }
}
