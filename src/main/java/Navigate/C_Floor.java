/*
 * A floor number with its points, held both as a list and in a Hashtable.
 */
package Navigate;

import java.util.ArrayList;
import java.util.Hashtable;

public class C_Floor {
	public int C_FloorNum;// 楼层数
	public ArrayList<C_Point> Floor_All_Points = new ArrayList<C_Point>();// 该楼层所有点列表
	
	public Hashtable Floor_Path_Route_Table = new Hashtable();
}
