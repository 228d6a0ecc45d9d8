// Stand-in for com.just.agentweb.AgentWebPermissions (AgentWeb library, not served here).
package com.just.agentweb;

import android.Manifest;

public class AgentWebPermissions {
    public static final String[] LOCATION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
