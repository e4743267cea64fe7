/*
 * Extends the element tree with accessors for workflow nodes: an id that prefers the field but
 * falls back to the id attribute, condition values gathered from attributes, filtered child lists,
 * and array views of attributes and children. doWithAtt copies the id, permission and load
 * attribute values into fields, and cloneElementVO copies a whole subtree. Child lists are cast to
 * ElementVO throughout, so a child of any other type causes a ClassCastException.
 */
package com.ixsarix.support.workflow.engine.xmlconf;

import com.ixsarix.common.convert.StringConvert;

import java.util.ArrayList;

public class ElementVO extends Element {
    protected String type = "";
    protected String fileName = "";
    protected String id = "";
    protected String load = "";
    protected String permission = "";
    protected String scope = "";

    public ElementVO() {

    }

    public ElementVO(String pName) {
        super(pName);
    }

    /**
     * Collects the distinct non-empty values of attributes whose names begin with condition; for
     * example, condition1=ok and condition2=ok give the single entry ok. Each call builds a fresh
     * list.
     */
    public ArrayList getConditionList() {
        ArrayList conditionList = new ArrayList();
        for (int i = 0; i < attList.size(); i++) {
            Attribute att = (Attribute) attList.get(i);
            String name = att.getName();
            String value = att.getValue();
            if (name.startsWith("condition")) {
                if (!value.equals("") && !conditionList.contains(value)) {
                    conditionList.add(value);
                }
            }
        }
        return conditionList;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * A null or empty field falls back to the id attribute, which gives an empty string when that
     * attribute is absent too.
     */
    public String getId() {
        if (id == null || id.equals("")) {
            return getAttributeValueReplaceNull("id");
        } else {
            return id;
        }
    }

    /**
     * Writes both the id attribute and the field. A null id leaves the attribute untouched because
     * setAtt ignores null values, and getId then falls back to that attribute.
     */
    public void setId(String id) {
        setAtt("id", id);
        this.id = id;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        if (type == null) {
            type = "";
        }
        this.type = type;
    }

    @Override
    public void setSubList(ArrayList subList) {
        this.subList = subList;
    }

    /**
     * super.clone gives a shallow copy, so the child and attribute lists are replaced with new
     * lists that hold recursive child clones and attribute clones; without this step the copy
     * would share the original's lists.
     */
    public ElementVO cloneElementVO() throws CloneNotSupportedException {
        ElementVO old = this;
        ElementVO ret = (ElementVO) super.clone();
        ret.subList = new ArrayList();
        for (int i = 0; i < old.subList.size(); i++) {
            ElementVO sub = (ElementVO) old.subList.get(i);
            ret.subList.add(sub.cloneElementVO());
        }
        ret.attList = new ArrayList();
        for (int i = 0; i < old.attList.size(); i++) {
            Attribute att = (Attribute) old.attList.get(i);
            ret.attList.add((Attribute) att.clone());
        }
        return ret;
    }

    /**
     * Copies the values of attributes named exactly permission, id and load into their fields,
     * storing blank values as empty strings. The id goes through setId, so the id attribute is
     * rewritten too.
     */
    public void doWithAtt() {
        Attribute att;
        String name;
        String value;
        for (int i = 0; i < attList.size(); i++) {
            att = (Attribute) attList.get(i);
            name = att.getName();
            value = att.getValue();
            if (name == null || name.trim().equals("")) {
                return;
            }
            if (value == null || value.trim().equals("")) {
                value = "";
            }
            if (name.startsWith("condition")) {
                if (!value.equals("") && !getConditionList().contains(value)) {
                    getConditionList().add(value);
                }
            } else if (name.equals("permission")) {
                permission = value;
            } else if (name.equals("id")) {
                setId(value);
            } else if (name.equals("load")) {
                load = value;
            }
        }
    }

    public String[][] getAttArr() {
        return getAttArr(false);
    }

    /**
     * Returns name/value pairs and skips attributes with blank names; when html is true, values
     * are HTML-encoded through CheckData. Returns null rather than an empty array when no
     * attribute qualifies.
     */
    public String[][] getAttArr(boolean html) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < attList.size(); i++) {
            Attribute att = (Attribute) attList.get(i);
            if (att.getName().trim().equals("")) {
                continue;
            }
            String[] arr = new String[2];
            arr[0] = att.getName();
            if (html) {
                arr[1] = CheckData.htmlEncode(att.getValue());
            } else {
                arr[1] = att.getValue();
            }
            list.add(arr);
        }
        if (list.size() < 1) {
            return null;
        }
        String[][] ret = new String[list.size()][2];
        for (int i = 0; i < list.size(); i++) {
            ret[i] = (String[]) list.get(i);
        }
        return ret;
    }

    public String getAttListStr() {
        return getAttListStr(null);
    }

    public ArrayList getElementListByName(String name) {
        ArrayList retList = new ArrayList();
        ElementVO vo;
        for (int i = 0; i < subList.size(); i++) {
            vo = (ElementVO) subList.get(i);
            if (vo.getName().equalsIgnoreCase(name)) {
                retList.add(vo);
            }
        }
        return retList;
    }

    /**
     * Searches direct children only and compares ids case-sensitively through getId, so an id held
     * only as an attribute is found as well.
     */
    public ElementVO getElementVOByID(String id) {
        if (id == null || id.equals("")) {
            return null;
        }
        ElementVO vo;
        for (int i = 0; i < subList.size(); i++) {
            vo = (ElementVO) subList.get(i);
            if (vo.getId().equals(id)) {
                return vo;
            }
        }
        return null;
    }

    /**
     * Reads the load attribute on each call, not the load field that doWithAtt fills.
     */
    public String getLoad() {
        return getAttributeValueReplaceNull("load");
    }

    public String getPermission() {
        return getAttributeValueReplaceNull("permission");
    }

    /**
     * Builds one row per direct child holding seq, name, text and child count as strings; returns
     * null when there are no children.
     */
    public String[][] getSubArr() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < subList.size(); i++) {
            ElementVO sub = (ElementVO) subList.get(i);
            String[] arr = new String[4];
            arr[0] = sub.getSeq() + "";
            arr[1] = sub.getName();
            arr[2] = sub.getText();
            arr[3] = sub.getSubList().size() + "";
            list.add(arr);
        }
        if (list.size() < 1) {
            return null;
        }
        String[][] ret = new String[list.size()][4];
        for (int i = 0; i < list.size(); i++) {
            ret[i] = (String[]) list.get(i);
        }
        return ret;
    }

    /**
     * A blank parent returns the live child list itself. Otherwise a child is kept when its parent
     * attribute, split on |, has a part equal to parent, or when it has no parent attribute; for
     * parent=a|b, a query for b keeps it. A value that repeats the same part adds the child once
     * per repeat.
     */
    public ArrayList getSubList(String parent) {
        if (parent == null || parent.trim().equals("")) {
            return subList;
        }
        ArrayList ret = new ArrayList();
        String[] arr;
        String parentAttr;
        for (int i = 0; i < subList.size(); i++) {
            ElementVO sub = (ElementVO) subList.get(i);
            parentAttr = sub.getAttributeValueReplaceNull("parent");
            if (!parentAttr.trim().equals("")) {
                arr = StringConvert.split(parentAttr, "|");
                for (int j = 0; j < arr.length; j++) {
                    if (arr[j].equals(parent)) {
                        ret.add(sub);
                    }
                }
            } else {
                ret.add(sub);
            }
        }
        return ret;
    }
}
