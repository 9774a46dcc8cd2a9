/*
 * Authenticates a form login and records it. auth reads the user and pass parameters, checks a
 * verification code against the session when configured, and requires a license file that exists
 * and has not expired. It then loads the user, rejects accounts that are missing, have no roles or
 * are disabled, and compares password hashes. On success the user goes into the session and a
 * LOGIN log entry is written. Each failure sets errorInfo and returns false, so getErrInfo must be
 * called on the same instance after auth.
 */
package com.hh.wframe.plugin;

import com.hh.frame.common.util.EncryptUtil;
import com.hh.frame.common.util.LM;
import com.hh.wframe.core.SessionUser;
import com.hh.wframe.core.SysParamEnum;
import com.hh.wframe.service.log.LogEnum;
import com.hh.wframe.service.log.LogService;
import com.hh.wframe.service.login.LoginService;
import com.hh.wframe.service.login.Usr;
import com.hh.wframe.util.ConfigUtil;
import com.hh.wframe.util.HHWebUtil;
import com.hh.wframe.util.LicUtil;
import com.hh.wframe.util.SessionUtil;
import com.hh.wframe.view.Tag;
import com.hh.wframe.view.form.Button;

import java.io.File;
import java.sql.Timestamp;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class DefaultLoginPlugin implements LoginPlugin {

    /**
     * Shared by auth and getErrInfo. It is written only on failure, so after a successful login it
     * still holds any earlier message.
     */
    private String errorInfo = "";

    /**
     * Formatted with the user's name first and then the id.
     */
    private static String loginInfo = "用户%s[%s]已经上线";

    @Override
    public boolean auth(HttpServletRequest request) {
        try {
            String name = getParam("user", request);
            String pass = getParam("pass", request);
            // Boolean.valueOf yields false for a missing setting or any value other than "true",
            // so the code check is then skipped.
            if (Boolean.valueOf(ConfigUtil.getValue(SysParamEnum.NEED_CODE_DEFAULT.name()))) {
                String code = getParam("code", request);
                if (!code.equals(SessionUtil.getCode(request))) {
                    errorInfo = "校验码不正确！";
                    return false;
                }
            }

            // This button's HTML is appended to both license errors, so errorInfo can hold markup.
            Button licBtn = new Button();
            licBtn.removeClass("form-control");
            licBtn.addClass("ml-3");
            licBtn.setValue("上传许可证");
            licBtn.setOnclick("window.open('" + HHWebUtil.getContext() + "/lic?__hh=showLic','_self');return false;");
            File file = LicUtil.getLicFile();
            if (!file.exists()) {
                errorInfo = "许可证不存在,请重新上传!" + licBtn.getHtml();
                return false;
            }

            int oldDays = LicUtil.days2Expired(file);
            // A license with zero days left already counts as expired.
            if (oldDays <= 0) {
                errorInfo = "许可证已过期,请重新上传!" + licBtn.getHtml();
                return false;
            }

            LoginService loginService = new LoginService(null);
            Usr usr = loginService.get(name);
            if (usr == null) {
                errorInfo = Tag.escape(name) + "用户不存在";
                return false;
            } else if (StringUtils.isBlank(usr.getRoles())) {
                errorInfo = Tag.escape(name) + "用户没有登录角色，请联系管理员";
                return false;
            } else if (!usr.getEnabled()) {
                errorInfo = Tag.escape(name) + "用户已被禁用，请联系管理员";
                return false;
            }

            // getParam has already trimmed pass, so the stored value must be the md5 of the
            // trimmed password.
            pass = EncryptUtil.md5(pass);
            if (usr.getPass().equals(pass)) {
                SessionUtil.put2Session(request, usr);
                // Read back from the session so the log entry uses the session user's name and id.
                SessionUser sUser = SessionUtil.getUser(request);
                LogService logService = new LogService(sUser);
                logService.addLog(LogEnum.LOGIN.name(),
                        String.format(loginInfo, sUser.getName(), sUser.getId()), new Timestamp(new Date().getTime()));
                return true;
            } else {
                errorInfo = "密码不正确";
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorInfo = e.getMessage();
            LM.error(LM.Model.WEB.name(), e);
            return false;
        }

    }

    @Override
    public String getErrInfo() {
        return errorInfo;
    }

    /**
     * Throws for a blank name or a missing or blank value, and otherwise returns the value
     * trimmed.
     */
    protected String getParam(String name, HttpServletRequest request) throws Exception {
        if (StringUtils.isBlank(name)) {
            throw new Exception("参数名为空");
        }
        String v = request.getParameter(name);
        if (StringUtils.isBlank(v)) {
            throw new Exception("参数" + name + "值为空");
        }
        return v.trim();
    }
}
