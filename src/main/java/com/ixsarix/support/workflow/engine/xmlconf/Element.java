/*
 * Models a mutable XML-like element tree in memory: each node holds a name, text, an ordered
 * attribute list and an ordered child list, plus sequence, level and note fields that callers set.
 * Attribute and child lookups, updates and removals match names ignoring case and act on the live
 * lists. getObjString walks the tree recursively and appends markup to this instance's objStr
 * field, which it clears first, so one serialization of an instance must finish before another
 * starts on it.
 */
package com.ixsarix.support.workflow.engine.xmlconf;

import com.ixsarix.common.convert.StringConvert;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Element extends BaseVO {
    protected long seq = 0;
    protected long parentSeq = 0;
    protected String name = "";
    protected String parentName = "";
    protected String text = "";
    /**
     * Ordered children; getSubList hands out this same list, so edits made through it change the
     * tree.
     */
    protected ArrayList<Element> subList = new ArrayList<Element>();
    protected ArrayList<Attribute> attList = new ArrayList<Attribute>();
    protected boolean isRootElement = false;
    protected String objStr = "";
    protected String note = "";
    /**
     * Stays -1 until a caller assigns a value; nothing in this class reads it.
     */
    protected int level = -1;

    public Element() {

    }

    public Element(String pName) {
        name = pName;
    }

    public ArrayList<Attribute> getAttList() {
        return attList;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public long getParentSeq() {
        return parentSeq;
    }

    public void setParentSeq(long parentSeq) {
        this.parentSeq = parentSeq;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public ArrayList getSubList() {
        return subList;
    }

    public void setSubList(ArrayList subList) {
        this.subList = subList;
    }

    public String getText() {
        return text;
    }

    /**
     * Null is stored as an empty string, so getText callers and the trim check in setObjString get
     * a string back.
     */
    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        this.text = text;
    }

    public Attribute getAttribute(String name) {
        return getAttributeIgnoreCase(name);
    }

    /**
     * Returns the first attribute whose name matches ignoring case, or null for a null or empty
     * name or for no match.
     */
    private Attribute getAttributeIgnoreCase(String name) {
        if (name == null || name.equals("")) {
            return null;
        }
        Attribute vo;
        for (int i = 0; i < attList.size(); i++) {
            vo = (Attribute) attList.get(i);
            if (vo.getName().equalsIgnoreCase(name)) {
                return vo;
            }
        }
        return null;
    }

    public String getAttributeValue(String name) {
        return getAttributeValueIgnoreCase(name);
    }

    private String getAttributeValueIgnoreCase(String name) {
        if (name == null || name.equals("")) {
            return null;
        }
        Attribute vo;
        for (int i = 0; i < attList.size(); i++) {
            vo = (Attribute) attList.get(i);
            if (vo.getName().equalsIgnoreCase(name)) {
                return vo.getValue();
            }
        }
        return null;
    }

    public String getAttributeValueReplaceNull(String name) {
        return getAttributeValueIgnoreCaseReplaceNull(name);
    }

    /**
     * Same lookup as getAttributeValue, but a missing attribute and a null or empty name both
     * become an empty string.
     */
    private String getAttributeValueIgnoreCaseReplaceNull(String name) {
        String value = getAttributeValueIgnoreCase(name);
        if (value == null) {
            return "";
        }
        return value;
    }

    public List<Attribute> getAttributes() {
        return getAttList();
    }

    /**
     * Null means no direct child has that name; otherwise this returns the text of the first child
     * that matches ignoring case.
     */
    public String getChildText(String pChildName) {
        Element vo = getChild(pChildName);
        if (vo == null) {
            return null;
        }
        return vo.getText();
    }

    /**
     * Scans direct children only, in list order, and returns the first whose name matches ignoring
     * case; a null name matches nothing.
     */
    public Element getChild(String childName) {
        Element vo;
        for (int i = 0; i < subList.size(); i++) {
            vo = (Element) subList.get(i);
            if (vo.getName().equalsIgnoreCase(childName)) {
                return vo;
            }
        }
        return null;
    }

    public String getObjString() {
        return getObjString(false);
    }

    /**
     * Clears objStr before recursing because setObjString only appends to it.
     */
    public String getObjString(boolean withSeq) {
        objStr = "";
        setObjString(this, withSeq);
        return objStr;
    }

    /**
     * Opens the tag with the attributes from getAttListStr, leaving out one named seq; with
     * withSeq, the seq field goes first. For seq 7 and one attribute id=n1 this gives <node
     * seq="7" id="n1" >, including the trailing space that getAttListStr leaves. An element with
     * children gets a newline after its opening tag and its own text is dropped; a childless
     * element writes its text only when that text is not blank. Every closing tag ends with a
     * newline.
     */
    private void setObjString(Element vo, boolean withSeq) {
        String attS = vo.getAttListStr("seq");
        if (withSeq) {
            if (!attS.trim().equals("")) {
                attS = " seq=\"" + vo.getSeq() + "\" " + attS;
            } else {
                attS = " seq=\"" + vo.getSeq() + "\"";
            }
        } else {
            if (!attS.trim().equals("")) {
                attS = " " + attS;
            } else {
                attS = "";
            }
        }
        objStr += "<" + vo.getName() + attS + ">";
        if (vo.getSubList().size() > 0) {
            objStr += "\n";
        } else {
            if (!vo.getText().trim().equals("")) {
                objStr += vo.getText();
            }
        }
        for (int i = 0; i < vo.getSubList().size(); i++) {
            setObjString((Element) vo.getSubList().get(i), withSeq);
        }
        objStr += "</" + vo.getName() + ">\n";
    }

    /**
     * Builds name="value" pairs in list order, each followed by a space. noInclude is a
     * comma-separated list of names to leave out, compared case-sensitively, unlike the
     * ignore-case ETM check below.
     */
    public String getAttListStr(String noInclude) {
        if (noInclude == null) {
            noInclude = "";
        }
        Vector v = new Vector();
        if (!noInclude.equals("")) {
            String key[] = StringConvert.split(noInclude, ",");
            for (int i = 0; i < key.length; i++) {
                v.add(key[i]);
            }
        }
        String result = "";
        for (int i = 0; i < attList.size(); i++) {
            Attribute attVO = (Attribute) attList.get(i);
            // internal ID/type markers, empty values and excluded names are not written out
            if (attVO.getName().startsWith(WfConstant.attIDStr)) {
                continue;
            }
            if (attVO.getName().equalsIgnoreCase(WfConstant.attStr)) {
                continue;
            }
            if (attVO.getValue().trim().equals("")) {
                continue;
            }
            if (v.contains(attVO.getName())) {
                continue;
            }
            result += attVO.getName() + "=\"" + attVO.getValue() + "\" ";
        }
        return result;
    }

    public boolean isRootElement() {
        return isRootElement;
    }

    public void removeAttribute(String name) {
        removeAttributeIgnoreCase(name);
    }

    /**
     * Matches are gathered first and removed afterwards so that removal does not shift indices
     * during the scan; every match ignoring case is removed.
     */
    private void removeAttributeIgnoreCase(String name) {
        if (name == null || name.trim().equals("")) {
            return;
        }
        ArrayList delV = new ArrayList();
        for (int i = 0; i < attList.size(); i++) {
            Attribute attVO = (Attribute) attList.get(i);
            if (attVO.getName().equalsIgnoreCase(name)) {
                delV.add(attVO);
            }
        }
        for (int i = 0; i < delV.size(); i++) {
            attList.remove(delV.get(i));
        }
    }

    public void removeChild(String childName) {
        removeSub(childName);
    }

    /**
     * Removes every direct child whose name matches ignoring case; a blank name does nothing.
     */
    public void removeSub(String subName) {
        if (subName == null || subName.trim().equals("")) {
            return;
        }
        Element sub;
        Vector delV = new Vector();
        for (int i = 0; i < subList.size(); i++) {
            sub = (Element) subList.get(i);
            if (sub.getName().equalsIgnoreCase(subName)) {
                delV.add(sub);
            }
        }
        for (int i = 0; i < delV.size(); i++) {
            subList.remove(delV.get(i));
        }
    }

    /**
     * When bestrow is true, updates the first attribute whose name matches ignoring case;
     * otherwise that attribute keeps its value. In both cases no duplicate is added. A new name is
     * appended, so it comes last in serialized output. A blank name or a null value is ignored,
     * but an empty value is stored.
     */
    public void setAtt(String name, String value, boolean bestrow) {
        if (name == null || name.trim().equals("")) {
            return;
        }
        if (value == null) {
            return;
        }
        Attribute att;
        for (int i = 0; i < attList.size(); i++) {
            att = (Attribute) attList.get(i);
            if (att.getName().equalsIgnoreCase(name)) {
                if (bestrow == true) {
                    att.setValue(value);
                }
                return;
            }
        }
        att = new Attribute();
        att.setName(name);
        att.setValue(value);
        attList.add(att);
    }

    public void setAttribute(String name, String value) {
        setAtt(name, value);
    }

    public void setAtt(String name, String value) {
        setAtt(name, value, true);
    }

    public void setRootElement(boolean isRootElement) {
        this.isRootElement = isRootElement;
    }
}
