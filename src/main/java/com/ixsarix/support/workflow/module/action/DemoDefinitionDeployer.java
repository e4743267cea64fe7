/*
 * Whether anything happens is decided by counting stored definitions that match a probe carrying
 * DEMO_NAME. On a first run it writes two files from class-path templates, substituting the new id
 * into the definition text, and parses that same text in memory for deployment. The current
 * context is closed in every case, including when nothing is deployed or a step throws.
 */
package com.ixsarix.support.workflow.module.action;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.domain.def.ProcessDefinition;
import com.ixsarix.support.workflow.engine.persistence.ModuleDao;
import com.ixsarix.support.workflow.engine.xmlconf.BaseFunction;
import com.ixsarix.support.workflow.engine.xmlconf.WfConstant;
import com.ixsarix.support.workflow.module.domain.BizProcessDefinition;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

/**
 * 应用启动时部署演示流程（若尚无演示业务流程定义）：新建业务流程定义，
 * 以其ID为流程名写出流程文件，再经ModuleDao.deployBizProcessDefinition发布。
 */
public class DemoDefinitionDeployer {

	/**
	 * Stored as the new definition's name and set on the probe object that is counted at startup.
	 */
	public static final String DEMO_NAME = "项目审核演示";

	private static final String RESOURCE = "com/ixsarix/support/workflow/demo/";

	public void deploy() throws Exception {
		WfContext context = WfConfiguration.getInstance().getCurrentWfContext();
		try {
		ModuleDao moduleDao = context.getPersistenceFactory().getModuleDao();
		BizProcessDefinition bpd = new BizProcessDefinition();
		bpd.setName(DEMO_NAME);
		// Zero means no stored definition matches the probe, and only then is the demo created.
		if (moduleDao.getBizProcessDefinitionListCount(bpd) == 0) {
			bpd.setDescription("DemoAction的项目审核流程");
			bpd.setPdType(1);
			bpd.setStatus(0);
			moduleDao.saveOrUpdateBizProcessDefinition(bpd);
			// deployBizProcessDefinition rereads the row, so it must be stored first
			context.commit();
			String flowId = bpd.getId().toString();
			File dir = new File(WfConstant.FLOWDEFINITIONREALFILEPATH + BaseFunction.getPbpmConfigPath(flowId));
			dir.mkdirs();
			// The template's ${flowId} placeholders become the new id, while the layout file is
			// copied unchanged.
			String pd = read(WfConstant.PBPMDEFINITIONFILENAME).replace("${flowId}", flowId);
			write(new File(dir, WfConstant.PBPMDEFINITIONFILENAME), pd);
			write(new File(dir, WfConstant.PBPMGPDFILENAME), read(WfConstant.PBPMGPDFILENAME));
			// Parsed from the substituted string, which is the same text just written to disk.
			moduleDao.deployBizProcessDefinition(
					ProcessDefinition.parseXmlInputStream(new ByteArrayInputStream(pd.getBytes("UTF-8"))));
		}
		} finally {
			context.close();
		}
	}

	private static String read(String name) {
		InputStream in = DemoDefinitionDeployer.class.getClassLoader().getResourceAsStream(RESOURCE + name);
		// The "\\A" delimiter makes the whole stream one token. A missing resource leaves in null,
		// and an empty one makes next() throw.
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = scanner.next();
		scanner.close();
		return text;
	}

	private static void write(File file, String text) throws Exception {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
