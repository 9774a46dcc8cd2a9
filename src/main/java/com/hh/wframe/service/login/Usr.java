/*
 * Typed accessors over a BaseRow holding one user record. Each getter reads a column by its name
 * constant and casts the result. Each setter stores the value with its HHdbType: INT4, TEXT or
 * BOOL.
 */
package com.hh.wframe.service.login;

import com.hh.frame.row.base.BaseRow;
import com.hh.frame.row.base.hh.HHdbType;

public class Usr extends BaseRow {
    
    public static final String ID = "id";
    
    public static final String ROLE = "role";

    public static final String NAME = "name";

    public static final String PASS = "pass";

    /**
     * Distinct column from ROLE. DefaultLoginPlugin rejects a login when this one is blank.
     */
    public static final String ROLES = "roles";

    public static final String PID = "pid";
    
    public static final String ENABLED = "enabled";
    
    public static final String AUTH_PLUGIN = "auth_plugin";

    /**
     * The int cast requires the stored id to be a non-null Integer.
     */
    public int getId() {
        return (int) super.get(ID);
    }

    public void setId(int id) {
        super.set(HHdbType.INT4, ID, id);
    }

    public String getRole() {
        return (String) super.get(ROLE);
    }

    public void setRole(String role) {
        super.set(HHdbType.TEXT, ROLE, role);
    }

    public String getName() {
        return (String) super.get(NAME);
    }

    public void setName(String name) {
        super.set(HHdbType.TEXT, NAME, name);
    }

    /**
     * Holds the hash that DefaultLoginPlugin compares with the md5 of the entered password.
     */
    public String getPass() {
        return (String) super.get(PASS);
    }

    public void setPass(String pass) {
        super.set(HHdbType.TEXT, PASS, pass);
    }

    public String getRoles() {
        return (String) super.get(ROLES);
    }

    public void setRoles(String roles) {
        super.set(HHdbType.TEXT, ROLES, roles);
    }

    /**
     * Like getId, this needs a non-null Integer stored under PID.
     */
    public int getPid() {
        return (int) super.get(PID);
    }

    public void setPid(int pid) {
        super.set(HHdbType.INT4, PID, pid);
    }
    
    public void setEnabled(boolean enabled) {
        super.set(HHdbType.BOOL, ENABLED, enabled);
    }
    
    /**
     * The boolean cast requires a non-null Boolean; DefaultLoginPlugin refuses the login when this
     * returns false.
     */
    public boolean getEnabled() {
        return (boolean) super.get(ENABLED);
    }

    public void setAuthPlugin(String authPlugin) {
        super.set(HHdbType.TEXT, AUTH_PLUGIN, authPlugin);
    }

    public String getAuthPlugin() {
        return (String) super.get(AUTH_PLUGIN);
    }
}
