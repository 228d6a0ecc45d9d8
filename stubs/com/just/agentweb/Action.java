// Stand-in for com.just.agentweb.Action (AgentWeb library, not served here).
// A permission request handed to ActionActivity.start.
package com.just.agentweb;

public class Action {
    private String[] mPermissions = new String[0];

    public static Action createPermissionsAction(String[] permissions) {
        Action action = new Action();
        action.mPermissions = permissions;
        return action;
    }

    public String[] getPermissions() {
        return mPermissions;
    }

    public Action setFromIntention(int fromIntention) {
        // Ignores fromIntention here; the library's Action stores it, and ActionActivity hands it
        // back to the permission listener.
        return this;
    }
}
