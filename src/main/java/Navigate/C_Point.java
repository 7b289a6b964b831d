/*
 * A navigation node with position, type and outgoing paths, plus the working fields Rank,
 * RouterPath and MinDist.
 */
package Navigate;

import java.util.ArrayList;

public class C_Point {

	public String C_PointID;// 点ID
	public int Rank = -1;// 层数
	public String C_SrcBuilding;// 所处构建id
	public int C_FloorNum;// 楼层数

	public String RouterPath = "";// 路径id字符串

	public int X;
	public int Y;
	public String C_PointType;// 点类型
	public double MinDist = 0;// 当前到该点的最小距离
	public boolean BeFind = false;
	public String C_Desc;// 该点备注
	public String C_Flag;// 状态
	public ArrayList<String> ArrivedFloors = new ArrayList<String>();// 电梯点可到达的楼层

	public String TypeMember;// 服务类型

	public ArrayList<C_Path> Paths = new ArrayList<C_Path>();// 从该点出发的路径

	/**
	 * Resets Rank, RouterPath and MinDist to their initial values before the point is reused in a
	 * new calculation.
	 */
	public void ClearCalcInfo() {
		Rank = -1;
		RouterPath = "";
		MinDist = 0;
	}

	public C_Point() {
	}

	public C_Point(String pointID, int floornum, String srcbuilding) {
		C_SrcBuilding = srcbuilding;
		C_PointID = pointID;
		C_FloorNum = floornum;
	}

	/**
	 * Sets Rank only while it is still -1: a point with no parent gets 0, and a child gets its
	 * parent's Rank plus one, so parent rank 2 gives 3.
	 */
	public void SetRank(C_Point parent) {
		if (Rank == -1) {
			if (parent != null) {
				Rank = parent.Rank + 1;
			} else {
				Rank = 0;
			}
		}
	}
}
