package com.powerbos.framework.util;

import java.io.File;

/**
 * Stand-in for the maker's system constants (not available): only PUBLIC_PATH, the folder that
 * holds SYSTEM/JBPM/processdefiniens/DEF_&lt;name&gt;/. Set it with -Dixsarix.public.path; it
 * defaults to target/public under the working folder.
 */
public class SysConstants {

	public static final String PUBLIC_PATH = System.getProperty("ixsarix.public.path",
			new File("target/public").getAbsolutePath());
}
