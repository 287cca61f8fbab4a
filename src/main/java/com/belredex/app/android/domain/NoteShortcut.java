/*
 * Holds five string fields; toString prints only ShortcutID and Memo, so MemberID, Usertype and
 * YzmKey never appear in its output.
 */
package com.belredex.app.android.domain;

public class NoteShortcut {
    public String MemberID;
    public String Usertype;
    public String ShortcutID;
    public String Memo;
    public String YzmKey;

    @Override
    public String toString() {
        return "NoteShortcut [" +
                "ShortcutID=" + ShortcutID +
                ", Memo=" + Memo +
                "]";
    }
}
