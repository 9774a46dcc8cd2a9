/*
 * Contract for login checks: auth decides a request, and getErrInfo explains a rejection.
 */
package com.hh.wframe.plugin;

import javax.servlet.http.HttpServletRequest;

public interface LoginPlugin {

    public boolean auth(HttpServletRequest re);

    public String getErrInfo();
}
