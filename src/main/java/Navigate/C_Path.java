/*
 * A one-way edge on one floor between two point IDs, with its length and its bend points.
 */
package Navigate;

import java.util.ArrayList;
import java.util.Iterator;

public class C_Path {
	// 目标点
	public C_Point C_DestPoint;

	public double C_FloorNum;// 楼层
	public String C_Point_ID_Start;// 当前点id
	public String C_Point_ID_End;// 目标点 id
	public double C_Distance;// 当前点到目标点的距离

	public ArrayList<C_Point> PointList = new ArrayList<C_Point>();
	
	/**
	 * Looks endid up in the route table of the cached floor with the same number. C_DestPoint
	 * stays null if that floor or point is absent, and errors are swallowed.
	 */
	public C_Path(double floornum, String startid, String endid, double distance) {
		C_FloorNum = floornum;
		C_Point_ID_Start = startid;
		C_Point_ID_End = endid;
		C_Distance = distance;
		try {
			for (C_Floor f : C_Caches.Floors) {
				if (f.C_FloorNum == C_FloorNum) {
					C_DestPoint = (C_Point) f.Floor_Path_Route_Table
							.get(endid);
					break;
				}
			}
		} catch (Exception ex) {

		}
	}

}
