package com.ixsarix.common.report.word.helper;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * @programme WORD的书签设置类
 *注意的问题：此类对word操作完毕后并未进行关闭操作，此点请在
 * 调用过程进行关闭操作
 */
public class WordBookMark {

  /* Document对象*/
  private Dispatch document = null;

  /**
   * 构造函数
   *
   * @param word ActiveXComponent对象
   */
  public WordBookMark(ActiveXComponent word) {

    // The document active at construction is kept; later calls act on it even if another document
    // becomes active.
    Dispatch activeDocument = word.getProperty("ActiveDocument").toDispatch();

    document = activeDocument;
  }
  /**
   * 获取所有的书签数据
   * @return Dispatch  BookMarks对象
   */
  public Dispatch getWordBookMarks(){
    Dispatch bookMarks = Dispatch.call(document,"Bookmarks").toDispatch();
    return bookMarks;
  }

  /**
   * 获取所有的书签的数量
   * @return int 书签数量
   */
  public int getBookMarksCount(){
    Dispatch bookMarks = getWordBookMarks();
    return Dispatch.get(bookMarks,"Count").getInt();
  }

  /**
   * 检查指定的书签是否存在
   * @param bookMarkName 书签名称
   * @return boolean true_存在，false_不存在
   */
  public boolean checkBookMarkExist(String bookMarkName){
    Dispatch bookMarks = getWordBookMarks();
    boolean isExist = Dispatch.call(bookMarks,"Exists",bookMarkName).getBoolean();
    return isExist;
  }
  /**
   * 查找书签区域
   * @param bookMarkName 书签名称
   * @return Dispatch Range对象
   */
  public Dispatch findBookMark(String bookMarkName){
    //检查书签是否存在
    if(!checkBookMarkExist(bookMarkName))return null;

    Dispatch bookMarks = getWordBookMarks();
    // Looked up by name, after Exists has confirmed it is present.
    Dispatch rangeItem =Dispatch.call(bookMarks,"Item",bookMarkName).toDispatch();
    //获取书签的编辑范围
    Dispatch range = Dispatch.call(rangeItem,"Range").toDispatch();
    return range;
  }

  /**
   * 删除指定的书签
   * @param bookMarkName 书签名称
   */
  public void deleteBookMark(String bookMarkName){
    // Does nothing when the name does not exist. Otherwise only the bookmark is removed, not its
    // text.
    if(checkBookMarkExist(bookMarkName)){
      Dispatch bookMarks = getWordBookMarks();
      Dispatch rangeItem =Dispatch.call(bookMarks,"Item",bookMarkName).toDispatch();
      Dispatch.call(rangeItem,"Delete");

    }
  }

  /**
   *设置指定书签的内容
   * @param bookMarkName 书签名称
   * @param content 书签内容
   * @return boolean true_填充成功，false_填充失败
   */
  public boolean setBookMarkContent(String bookMarkName,String content){
    Dispatch range = findBookMark(bookMarkName);
    // A missing bookmark leaves the document unchanged and returns false.
    if(range == null) return false;
    Dispatch.put(range,"Text",new Variant(content));
    return true;
  }

  /**
   * 获取给定书签的内容
   * @param bookMarkName 书签名称
   * @return String 书签内容
   */
  public String getBookMarkContent(String bookMarkName){
    Dispatch range = findBookMark(bookMarkName);
    if(range == null) return null;
    String content = Dispatch.get(range,"Text").toString();
    return content;

  }

  /**
   * 获取给定书签的起始位置
   * @param bookMarkName 书签名称
   * @return int 起始位置
   */
  public int getBookMarkStartPosi(String bookMarkName){
    Dispatch range = findBookMark(bookMarkName);
    // -1 marks a missing bookmark; real positions are never negative.
    if(range == null) return -1;
    int posi = Dispatch.get(range,"Start").getInt();
    return posi;
  }

  /**
   * 获取给定书签的终止位置
   * @param bookMarkName 书签名称
   * @return int 终止位置
   */
  public int getBookMarkEndPosi(String bookMarkName){
     Dispatch range = findBookMark(bookMarkName);
    if(range == null) return -1;
    int posi = Dispatch.get(range,"End").getInt();
    return posi;
  }

  /**
   * 拷贝指定位置的字符串
   * @param beginPosi 起始位置
   * @param endPosi 终止位置
   */
  public void copyContent(int beginPosi,int endPosi){
    Dispatch range = Dispatch.call(document, "Range", beginPosi, endPosi).toDispatch();
    Dispatch.call(range, "Copy");
  }
  /**
   * 拷贝指定区间的字符串
   * @param beginBookMark 起始书签
   * @param endBookMark 终止书签
   * @return boolean
   */
  public boolean copyContent(String beginBookMark,String endBookMark){
    Dispatch beginRange = findBookMark(beginBookMark);
    Dispatch endRange = findBookMark(endBookMark);
    // Returns false without copying if either bookmark is missing.
    if(beginRange == null || endRange == null)return false;

    int beginPosi = Dispatch.get(beginRange,"Start").getInt();
    // Both positions are bookmark starts, so the copied range runs from the first bookmark up to
    // the start of the second. For example, starts 10 and 25 copy Range(10, 25), without the
    // second bookmark's own text.
    int endPosi = Dispatch.get(endRange,"Start").getInt();
    copyContent(beginPosi,endPosi);
    return true;
  }
  /**
   * 插入书签
   * @param bookMarkText 书签名称
   * @param selection 当前的Selection对象
   */
  public void insertBookMark(String bookMarkText, Dispatch selection) {
    //获取书签的集合
    Dispatch bookMarks = getWordBookMarks();
    //增加一个书签
    Dispatch.call(bookMarks, "Add", bookMarkText, selection);
    // Unlike insertBookMarkNoD, the cursor then moves down one line.
    Dispatch.call(selection, "MoveDown");
  }

  /**
   * 插入书签
   * @param bookMarkText 书签名称
   * @param selection 当前的Selection对象
   */
  public void insertBookMarkNoD(String bookMarkText, Dispatch selection) {
    //获取书签的集合
    Dispatch bookMarks = getWordBookMarks();
    //增加一个书签
    Dispatch.call(bookMarks, "Add", bookMarkText, selection);
  }
}
