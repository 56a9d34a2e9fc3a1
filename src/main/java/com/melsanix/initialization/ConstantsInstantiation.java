/*
 * Loads constant.properties from the classpath as UTF-8 and copies three values into static
 * ResultMap fields. Any key that is absent leaves its field at its current value.
 */
package com.melsanix.initialization;

import com.melsanix.util.ResultMap;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取 constant.properties 中的全局常量
 */
public class ConstantsInstantiation {

	public static void readConstant() {
		Properties properties = new Properties();
		try (Reader reader = new InputStreamReader(
				ConstantsInstantiation.class.getClassLoader().getResourceAsStream("constant.properties"),
				StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (IOException e) {
			// An IOException during reading is rethrown unchecked, so a read failure stops the
			// caller.
			throw new IllegalStateException(e);
		}
		ResultMap.DEFAULT_SUCCESS_MSG = properties.getProperty("DEFAULT_SUCCESS_MSG", ResultMap.DEFAULT_SUCCESS_MSG);
		ResultMap.DEFAULT_FAIL_MSG = properties.getProperty("DEFAULT_FAIL_MSG", ResultMap.DEFAULT_FAIL_MSG);
		// A register_timeout value that is not an integer makes parseInt throw
		// NumberFormatException.
		ResultMap.register_timeout = Integer.parseInt(
				properties.getProperty("register_timeout", String.valueOf(ResultMap.register_timeout)));
	}
}
