package com.sf.commonlibrary;

/**
 * 为了使用{@link R}操作资源ID
 */
public final class R {

	public static final class string {

		public static final int app_name = 0x7f0a005f;

	}

}
