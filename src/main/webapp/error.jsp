<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><html><body><p id="error">An error occurred while handling the request.</p></body></html>
