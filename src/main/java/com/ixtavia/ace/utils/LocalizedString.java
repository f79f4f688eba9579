/*
 * Holds a localization id and resolves it through AceGame.LocalizationMgr on each get call, so the
 * text follows the manager's current state. A null id yields placeholder text instead of a lookup.
 */
package com.ixtavia.ace.utils;

import com.ixtavia.ace.AceGame;

public class LocalizedString {
    public String m_id;

    public LocalizedString(String id) {
        set(id);
    }

    public LocalizedString() {
        m_id = null;
    }

    public void set(String id) {
        m_id = id;
    }

    public boolean isValid(){
        return m_id != null && !m_id.equals("");
    }

    public String get() {
        if (m_id == null) {
            return "???";
        }

        return AceGame.LocalizationMgr.get(m_id);
    }

    public String get(String formatValue) {
        if (m_id == null) {
            return "? " + formatValue + " ?";
        }

        return AceGame.LocalizationMgr.get(m_id, formatValue);
    }

    public String getID() {
        return m_id;
    }
}
