/*
 * Serializable department record whose deptBeans list holds more DeptBean objects, so departments
 * nest into a tree of the same type. Every string accessor passes the value through
 * PublicData.returnFieldValue, both when setting and when getting. The list accessors store and
 * return the list as is.
 */
package Bean;

import Comman.PublicData;

import java.io.Serializable;
import java.util.ArrayList;

public class DeptBean implements Serializable {
/**
 * Starts as an empty list rather than null, so children can be added without a null check.
 * setDeptBeans replaces it with the caller's list, which may be null.
 */
public ArrayList<DeptBean> deptBeans=new ArrayList<DeptBean>();

public ArrayList<DeptBean> getDeptBeans() {
	return deptBeans;
}

public void setDeptBeans(final ArrayList<DeptBean> deptBeans) {
	this.deptBeans = deptBeans;
}

	public String getDEPT_CODE() {
		return PublicData.returnFieldValue(DEPT_CODE);
	}

	public void setDEPT_CODE(final String dEPT_CODE) {
		DEPT_CODE = PublicData.returnFieldValue(dEPT_CODE);
	}

	public String getDEPT_NAME() {
		return PublicData.returnFieldValue(DEPT_NAME);
	}

	public void setDEPT_NAME(final String dEPT_NAME) {
		DEPT_NAME = PublicData.returnFieldValue(dEPT_NAME);
	}

	public String getDEPT_PY() {
		return PublicData.returnFieldValue(DEPT_PY);
	}

	public void setDEPT_PY(final String dEPT_PY) {
		DEPT_PY = PublicData.returnFieldValue(dEPT_PY);
	}

	public String getDEPT_ENAME() {
		return PublicData.returnFieldValue(DEPT_ENAME);
	}

	public void setDEPT_ENAME(final String dEPT_ENAME) {
		DEPT_ENAME = PublicData.returnFieldValue(dEPT_ENAME);
	}

	public String getSDEPT_CODE() {
		return PublicData.returnFieldValue(SDEPT_CODE);
	}

	public void setSDEPT_CODE(final String sDEPT_CODE) {
		SDEPT_CODE = PublicData.returnFieldValue(sDEPT_CODE);
	}

	/**
	 * ChildDeptList is a plain string, separate from the deptBeans list. Nothing here keeps the
	 * two in step.
	 */
	public String getChildDeptList() {
		return PublicData.returnFieldValue(ChildDeptList);
	}

	public void setChildDeptList(final String childDeptList) {
		ChildDeptList = PublicData.returnFieldValue(childDeptList);
	}

	public String getIcon() {
		return PublicData.returnFieldValue(Icon);
	}

	public void setIcon(final String icon) {
		Icon = PublicData.returnFieldValue(icon);
	}

	public String getHotdeptsort() {
		return PublicData.returnFieldValue(hotdeptsort);
	}

	public void setHotdeptsort(final String hotdeptsort) {
		this.hotdeptsort = PublicData.returnFieldValue(hotdeptsort);
	}

/**
 * Declared after the accessors that use them. Serialization writes these fields together with the
 * nested deptBeans, so a deep tree is written recursively.
 */
public String Icon;
public String hotdeptsort;
	public String DEPT_CODE;
	public String DEPT_NAME;
	public String DEPT_PY;
	public String DEPT_ENAME;
	public String SDEPT_CODE;
	public String ChildDeptList;
}
