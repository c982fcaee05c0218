/*
 * Encodes one of three event kinds as a private flag string, created only through the static
 * factories and tested with the is... methods.
 */
package com.music.bdaiyi.editor.entity;

public class MessageEvent {

    private static final String flagRefreshMain2 = "refreshMain2";
    private static final String flagSoundRecordTurn = "soundRecordTurn";
    private static final String flagRefreshUser = "refreshUser";
    private final String flag;
    /**
     * Only refreshMain2Event sets it; the other two factories leave it false.
     */
    private boolean hasPermissions;

    private MessageEvent(String flag) {
        this.flag = flag;
    }

    private MessageEvent(String flag, boolean hasPermissions) {
        this.flag = flag;
        this.hasPermissions = hasPermissions;
    }

    public static MessageEvent refreshMain2Event(boolean hasPermissions) {
        return new MessageEvent(flagRefreshMain2, hasPermissions);
    }

    public static MessageEvent refreshUserEvent() {
        return new MessageEvent(flagRefreshUser);
    }

    public static MessageEvent soundRecordTurnEvent() {
        return new MessageEvent(flagSoundRecordTurn);
    }

    public boolean isHasPermissions() {
        return hasPermissions;
    }

    /**
     * Compares by string equality, so exactly one of the three checks is true for any event built
     * by a factory.
     */
    public boolean isRefreshMain2() {
        return flag.equals(flagRefreshMain2);
    }

    public boolean isRefreshUser() {
        return flag.equals(flagRefreshUser);
    }

    public boolean isSoundRecordTurn() {
        return flag.equals(flagSoundRecordTurn);
    }
}
