/*
 * Holds the outcome of a navigation search: whether a route was found, the route as a JSON string,
 * a description, the total length, and the node and floor from which the next leg starts. The
 * fields are public and mirrored by plain getters and setters. CanFind is a boxed Boolean, so it
 * stays null until set.
 */
package Navigate;

public class C_NavResult {
	public Boolean CanFind;// 是否找到路径
	public String NavPaths;// 导航路径json
	public String RstInfo;// 导航结果描述
	public double TotalDistance; // 路径长度
	public String NextStartPointID;//目前该楼层已到达的节点
	public double NextStartFloor;//当前楼层
	public int CurFloorNum;
	public int getCurFloorNum() {
		return CurFloorNum;
	}
	public void setCurFloorNum(int curFloorNum) {
		CurFloorNum = curFloorNum;
	}
	public Boolean getCanFind() {
		return CanFind;
	}
	public void setCanFind(Boolean canFind) {
		CanFind = canFind;
	}
	public String getNavPaths() {
		return NavPaths;
	}
	public void setNavPaths(String navPaths) {
		NavPaths = navPaths;
	}
	public String getRstInfo() {
		return RstInfo;
	}
	public void setRstInfo(String rstInfo) {
		RstInfo = rstInfo;
	}
	public double getTotalDistance() {
		return TotalDistance;
	}
	public void setTotalDistance(double totalDistance) {
		TotalDistance = totalDistance;
	}
	public String getNextStartPointID() {
		return NextStartPointID;
	}
	public void setNextStartPointID(String nextStartPointID) {
		NextStartPointID = nextStartPointID;
	}
	public double getNextStartFloor() {
		return NextStartFloor;
	}
	public void setNextStartFloor(double nextStartFloor) {
		NextStartFloor = nextStartFloor;
	}
	

}
