/*
 * Requests the menu actions and pages of the running web application and compares their exact
 * text. Any change to the menu configuration, its order or the output format therefore changes
 * these expected strings.
 */
package com.ixsarix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsarix.WebTestSupport;

import org.junit.Test;

/** The framework menus (conf/framework/SysFunction.cfg.xml) and the custom tree tag. */
public class MenuIT {

	@Test
	public void menuTreeGivesChildrenOfNode() throws Exception {
		String top = WebTestSupport.get("/framework/menuTree.action?node=0");
		// Node 0 gives the top-level menus, with id 2 listed before id 1, in unquoted JavaScript
		// object form.
		assertEquals("[{id:'2',text:'框架菜单',url:'',leaf:false},{id:'1',text:'登录与权限',url:'',leaf:false}]", top);
		String child = WebTestSupport.get("/framework/menuTree.action?node=2");
		// Only the first child of node 2 is checked, as a leaf with its action URL.
		assertTrue(child, child.startsWith("[{id:'21',text:'顶部菜单',url:'/framework/topMenus.action',leaf:true},"));
	}

	@Test
	public void menuPagesAreShown() throws Exception {
		assertTrue(WebTestSupport.get("/framework/topMenus.action").contains("id=\"topMenus\""));
		String side = WebTestSupport.get("/framework/sideMenus.action");
		assertTrue(side.contains("<ul id='mycustomtree' class='filetree'></ul>"));
		// The side menu sets up the tree to load its data from treeData.jsp, and the script that
		// loads it must be served with status 200.
		assertTrue(side.contains("treetype:0,url:\"/framework/menu/treeData.jsp\",targetwin:\"_self\""));
		assertEquals(200, WebTestSupport.open("/framework/lib/jquery/treeview/jquery.treeview.async.js").getResponseCode());
	}

	@Test
	public void treeDataIsSortedJson() throws Exception {
		// treeData.jsp gives quoted JSON with a placeholder link for nodes that have children,
		// again with id 2 before id 1.
		assertEquals("[{\"hasChildren\":true,\"id\":\"2\",\"text\":\"框架菜单\",\"linkurl\":\"javascript:void(0);\"},"
				+ "{\"hasChildren\":true,\"id\":\"1\",\"text\":\"登录与权限\",\"linkurl\":\"javascript:void(0);\"}]",
				WebTestSupport.get("/framework/menu/treeData.jsp?root=0").trim());
		String child = WebTestSupport.get("/framework/menu/treeData.jsp?root=1").trim();
		// The pattern requires the first child to have no children, ids 11 to 14 to appear in
		// order, and nothing to follow the object for 14.
		assertTrue(child, child.matches("\\[\\{\"hasChildren\":false,\"id\":\"11\".*\"id\":\"12\".*\"id\":\"13\".*\"id\":\"14\"[^}]*\\}\\]"));
	}
}
