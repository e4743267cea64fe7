<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><html><body><p id="data">Data page: intercepted by PermissionFilter (conf/filter.cfg.xml).</p></body></html>
