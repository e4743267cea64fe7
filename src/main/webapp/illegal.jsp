<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><html><body><p id="illegal">Illegal request: access denied.</p></body></html>
