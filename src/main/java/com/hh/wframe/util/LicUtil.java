/*
 * Locates the license file under the web directory and counts the days until the date it holds.
 */
package com.hh.wframe.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.apache.commons.io.FileUtils;

/**
 * 许可证: web目录下的etc/wframe.lic, 内容为到期日(yyyy-MM-dd)
 */
public class LicUtil {

	public static File getLicFile() {
		return new File(ConfigUtil.getWebDir(), "etc/wframe.lic");
	}

	/** 距到期日的天数, 已过期或无法读取时不大于0 */
	public static int days2Expired(File file) {
		try {
			LocalDate expire = LocalDate.parse(FileUtils.readFileToString(file, StandardCharsets.UTF_8).trim());
			// Counted from today: an expiry of tomorrow gives 1, today 0 and yesterday -1; a
			// missing file or a bad date falls into the catch.
			return (int) ChronoUnit.DAYS.between(LocalDate.now(), expire);
		} catch (Exception e) {
			return 0;
		}
	}
}
