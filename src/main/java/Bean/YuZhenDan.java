/*
 * Plain holder for one form question; every field stays null until its setter is called.
 */
package Bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预诊单模板中的一道题：编号 Num、类型 Type（"1"/"4" 单选，"2" 多选，"3" 文本）、标题 Title、
 * 可选数 CanSelectNum，以及选项 ContentList（每项键 "Num"、"ItemContent"、"IsCanWriteText"；类型 "3" 没有）。
 */
public class YuZhenDan {
	private String Num;
	private String Type;
	private String Title;
	private String CanSelectNum;
	/**
	 * Each map is one option keyed by Num, ItemContent and IsCanWriteText; the getter returns this
	 * same list, so edits to it change the question.
	 */
	private ArrayList<HashMap<String, String>> ContentList;

	public String getNum() {
		return Num;
	}

	public void setNum(String num) {
		Num = num;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * CanSelectNum has only a setter here, so this class gives no way to read the stored value
	 * back.
	 */
	public void setCanSelectNum(String canSelectNum) {
		CanSelectNum = canSelectNum;
	}

	public ArrayList<HashMap<String, String>> getContentList() {
		return ContentList;
	}

	public void setContentList(ArrayList<HashMap<String, String>> contentList) {
		ContentList = contentList;
	}
}
