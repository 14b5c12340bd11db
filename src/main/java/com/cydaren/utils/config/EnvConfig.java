/*
 * Picks the environment name once, when the class loads, from the build flavor.
 */
package com.cydaren.utils.config;

import com.cydaren.team.BuildConfig;

/**
 * 运行环境配置: dev 渠道为测试环境 (development), 其余为生产环境 (production)
 */
public final class EnvConfig {

	private static final EnvConfig INSTANCE = new EnvConfig();

	/**
	 * Comparison is exact and case-sensitive; any flavor other than "dev" means production.
	 */
	private final String environment = "dev".equals(BuildConfig.FLAVOR) ? "development" : "production";

	private EnvConfig() {
	}

	public static EnvConfig getInstance() {
		return INSTANCE;
	}

	/** 当前环境名, ApiEndpoints 据此选择域名 */
	public String getEnvironment() {
		return environment;
	}
}
