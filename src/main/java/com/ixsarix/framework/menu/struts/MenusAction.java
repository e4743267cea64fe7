/*
 * Struts action whose two page methods both return success without doing any work; currentMenu is
 * exposed only through its getter and setter.
 */
package com.ixsarix.framework.menu.struts;

/**
 * 菜单页面跳转，目前菜单为静态
 */
public class MenusAction extends BaseAction {
    private String currentMenu;

    public String sideMenus() {
        return "success";
    }

    public String topMenus() {
        return "success";
    }

    public String getCurrentMenu() {
        return currentMenu;
    }

    public void setCurrentMenu(String currentMenu) {
        this.currentMenu = currentMenu;
    }
}
