/*
 * Holds shared workflow settings: definition file names, an encoding name, the definition
 * directory under the public path, and the attribute-name markers that Element.getAttListStr
 * leaves out when writing markup. LOCAL_CODE, runTimeMode and the parse version are not final and
 * can be reassigned at runtime.
 */
package com.ixsarix.support.workflow.engine.xmlconf;

import com.powerbos.framework.util.SysConstants;

public class WfConstant {
    public static String LOCAL_CODE = "GBK";
    public static final String FILESEPARATOR = "/";
    public static final String TRANSITIONCONDITION = "transitioncondition.xml";
    public static final String PBPMDEFINITIONFILENAME = "processdefinition.xml";
    public static final String PBPMGPDFILENAME = "gpd.xml";
    public static final String JBPMFLOWCONFIGFILEPATH = "SYSTEM/JBPM/processdefiniens";
    /**
     * Ends with the separator so that a file name can be appended directly.
     */
    public static final String FLOWDEFINITIONREALFILEPATH = SysConstants.PUBLIC_PATH + FILESEPARATOR + JBPMFLOWCONFIGFILEPATH + FILESEPARATOR;
    public static boolean runTimeMode = false;
    public static String POM_CURRENT_XML_PARSE_VERSION = "2";

//ETM:element type mark,用于标记节点的类别，如：节点 流向 瞬态
    public static final String attStr = "ETM";
    /**
     * ID的前缀
     */
    public static final String attIDStr = "EID_";
}
