/*
 * A link between points on two floors and buildings, with its distance and a point list.
 */
package Navigate;

import java.util.ArrayList;

public class C_CrossChannel {
	
	public int o_Floor;// 起始楼层
	public String o_PointID;// 起始点
	public String o_Bud;// 起始楼宇
	public int d_Floor;// 结束楼层
	public String d_PointID;
	public String d_Bud;
	public double Distance;// 距离	
	
	public ArrayList<C_Point> PointList = new ArrayList<C_Point>();
}
