/*
 * Holds one policy record: a numeric id plus seven string fields, all with plain getters and
 * setters. Every string starts as an empty string, so getters return "" rather than null until
 * set, though a setter can still store null.
 */
package com.music.bdaiyi.editor.entity;

public final class PolicyInfoObjModel {
    /**
     * Starts at 0, which cannot be told apart from a record whose id really is 0.
     */
    private int id;
    private String privUid = "";
    private String privContent = "";
    private String channelId = "";
    private String channelName = "";
    private String channelType = "";
    private String pageUrl = "";
    private String createDate = "";

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getChannelType() {
        return this.channelType;
    }

    public final String getCreateDate() {
        return this.createDate;
    }

    public final int getId() {
        return this.id;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final String getPrivContent() {
        return this.privContent;
    }

    public final String getPrivUid() {
        return this.privUid;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public final void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Stores the content string as given, with no trimming or length check.
     */
    public final void setPrivContent(String privContent) {
        this.privContent = privContent;
    }

    public final void setPrivUid(String privUid) {
        this.privUid = privUid;
    }

    /**
     * Prints only pageUrl; the id, content and channel fields are left out, so logs of this object
     * show none of them.
     */
    public String toString() {
        return "PolicyInfoObjModel(pageUrl='" + this.pageUrl + "')";
    }
}
