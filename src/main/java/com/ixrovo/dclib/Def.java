/*
 * Default code strings; the fields are public static and not final, so any code can reassign them
 * at run time.
 */
package com.ixrovo.dclib;

public final class Def {

	public static String defaultPlatformCode = "1";

	public static String defaultSourceCode = "29";

	public static String defaultChannelCode = "30";

	public static String defaultTypeCode = "32";

	public static String defaultSceneCode = "34";

}
