/*
 * String constants shared by the rsrc URL classes: manifest header names, URL prefixes and
 * separators, path pieces and the charset used to decode resource names.
 */
package resource.url;

final class RsrcConstants
{
	static final String CLASS_PATH_HEADER = "Rsrc-Class-Path";
	static final String MAIN_CLASS_HEADER = "Rsrc-Main-Class";

	static final String EMPTY = "";

	static final String MAIN_METHOD = "main";

	static final String JAR_RSRC_PREFIX = "jar:rsrc:";
	static final String JAR_SEPARATOR = "!/";

	static final String RSRC_PREFIX = "rsrc:";

	static final String RSRC_PROTOCOL = "rsrc";

	static final String SLASH = "/";
	static final String CURRENT_DIR_PREFIX = "./";

	static final String UTF_8 = "UTF-8";
}
