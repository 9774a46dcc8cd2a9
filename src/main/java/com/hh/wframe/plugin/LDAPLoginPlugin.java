/*
 * Rejects every login: auth always returns false, and getErrInfo returns one fixed message.
 */
package com.hh.wframe.plugin;

import javax.servlet.http.HttpServletRequest;

public class LDAPLoginPlugin implements LoginPlugin {

    @Override
    public boolean auth(HttpServletRequest request) {

        return false;
    }

    @Override
    public String getErrInfo() {

        return "LDAP插件功能暂未实现！";
    }

}
